class Layout {
	/** The username typed in the login box (at most 320 characters). */
	static String username = "";
	/** The password typed in the login box (at most 20 characters), drawn masked. */
	static String password = "";
	static FileIndex archive;
	/**
	 * The login box's screen (read × -1579856095): 0 welcome, 1 world warning, 2 username and
	 * password, 3 login failed, 4 authenticator code, 5 account recovery, 6 recovery reply.
	 */
	static int loginState;
	/** The title of the world warning (login state 1). */
	static String messageTitle = "";
	/** The three message lines shown above the login fields. */
	static String messageLine1 = "";
	static String messageLine2 = "";
	static String messageLine3 = "";
	/** The login field with the caret (read × -2018108465): 0 username, 1 password. */
	static int focusedField;
	static LoginType loginType;
	/** Whether the authenticator code is to be remembered for this computer (the check box). */
	static boolean trustDevice = true;
	/** The characters that can be typed into the username and password. */
	static final String usernameChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
	/** The characters that can be typed into the authenticator code. */
	static final String codeChars = "0123456789";
	/** The title screen's left edge on the canvas (read × -1268078983). */
	static int xOffset;
	/** The world under the mouse in the world list (read × -1170385015), or -1. */
	static int hoveredWorld = 1325379911;
	static int[] heights;
	/** The login box's left edge on the canvas (read × -41443695). */
	static int loginBoxX;
	/** Whether the world list covers the title screen. */
	static boolean worldSelectOpen;
	/** The title picture's left half, also drawn under the left flames. */
	static CacheBlock leftBackground;
	static CacheBlock titleBox;
	static IndexedSprite buttonSprite;
	static IndexedSprite checkedBox;
	static IndexedSprite uncheckedBox;
	/** Ticks the title flames have still to advance (read × 551284127). */
	static int flameCycles;
	static int flameOffset;
	static int flameTintTimer;
	static int flameShadeTimer;
	static int[] flameWave;
	static int wavePhase;
	static int sparkCount;
	/** Whether showTitleScreen has loaded the title screen's art. */
	static boolean loaded;
	static Object cacheA;
	static Object cacheB;
	static Object cacheF;
	static Object cacheD;
	static Object cacheE;
	static void runEvent(Widget2 arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
