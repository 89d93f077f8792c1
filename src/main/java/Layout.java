class Layout {
	static boolean definitionsReady;
	static int[] spriteMetrics;
	static int[] frameHeights;
	static ThreadHandle loginMethod;
	static String username;
	static String password;
	static FileIndex archive;
	static boolean overlayActive;
	static int screenOffsetX;
	static int idleTicks;
	static int loginState;
	static int panelOffsetX;
	static String messageTitle;
	static String messageLine1;
	static String messageLine2;
	static String messageLine3;
	static int focusedField;
	static LoginType loginType;
	static boolean trustDevice;
	static UrlCodec usernameChars;
	static UrlCodec codeChars;
	static int[] rowLengths;
	static Object ui;
	static int xOffset;
	static int hoveredWorld;
	static int[] heights;
	static int offsetX;
	static int loginBoxX;
	static boolean worldSelectOpen;
	static CacheBlock leftBackground;
	static int loadingPercent;
	static String loadingText;
	static CacheBlock titleBox;
	static ProjectileRenderer buttonSprite;
	static String alertTitle;
	static boolean rememberDevice;
	static Sprite checkedBox;
	static Sprite uncheckedBox;
	static int flameCycles;
	static int flameOffset;
	static int flameTintTimer;
	static int flameShadeTimer;
	static int[] flameWave;
	static int wavePhase;
	static int sparkCount;
	static boolean loaded;
	static Object cacheA;
	static Object cacheB;
	static Object cacheF;
	static Object cacheD;
	static Object cacheE;
	static void runScriptEvent(Widget2 arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	static void runEvent(Widget2 arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	static void runScript(Widget2 arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J5");
	}
}
