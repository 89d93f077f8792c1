/** Texts of the title screen, the world list, menus and game messages. */
class Camera {
	/** Follows a count shown in millions, as in 12M. */
	static final String millionsSuffix = "M";
	/** Follows a count shown in thousands, as in 250K. */
	static final String thousandsSuffix = "K";
	/** Game message when no player by the name is near; the name follows. */
	static final String notFoundPrefix = "Nobody near is called ";
	/** The lines of login reply 21: the server asks for a wait, then the login starts again. */
	static String messageTop = "The server asks you to wait.";
	/**
	 * Second line of the wait reply; this line and messageTop are not final, so other code may
	 * replace them.
	 */
	static String messageMiddle = "Logging in again in:";
	/**
	 * Its leading space keeps it apart from the count before it, as in 5 seconds.
	 */
	static String countdownSuffix = " seconds";
	/** Shown over the game view while a new region loads. */
	static final String loadingText = "Loading - please wait.";
	/** Shown over the game view while the client logs in again after the connection was lost. */
	static final String reconnectText = "Connection lost.<br>Please wait - logging in again.";
	/** The menu option that walks to the clicked spot. */
	static final String defaultOption = "Walk here";
	/** The menu option that uses the selected item on something. */
	static final String useOption = "Use";
	/** The menu option that describes a thing. */
	static final String examineOption = "Examine";
	/** The menu option that picks up an item from the ground. */
	static final String takeOption = "Take";
	/** The heading of the right-click menu. */
	static final String panelTitle = "Choose an option";
	/** Between a menu row's action and its target. */
	static final String rowSeparator = " ";
	/** An NPC option with this text is left out of its menu. */
	static final String hiddenOption = "hidden";
	/** The tooltip of an interface button that has none of its own. */
	static final String defaultOptionText = "Ok";
	/** The tooltip of a toggle or radio button that has none of its own. */
	static final String toggleOptionText = "Select";
	/** The tooltip of a continue-dialogue button that has none of its own. */
	static final String pauseOptionText = "Continue";
	/** Before an NPC's combat level in its menu target, as in (level-12). */
	static final String levelPrefix = "level-";
	/** The NPC option that the attack menu rules apply to. */
	static final String attackOption = "Attack";
	/** The notice before logging in to a world with a special rule set (world flag 0x2000000). */
	static final String worldNoticeLine1 = "This world has its own special rules.";
	/**
	 * Second line of the special-rules notice.
	 */
	static final String worldNoticeLine2 = "Read its notice on the website first.";
	/**
	 * Last line; every world notice and warning ends on this same question.
	 */
	static final String worldNoticeLine3 = "Log in anyway?";
	/** The warning before logging in to a world that is both player-versus-player and high risk. */
	static final String dualWarningLine1 = "Other players can attack you anywhere here,";
	/**
	 * Second line of the combined warning.
	 */
	static final String dualWarningLine2 = "and you lose all your items when you die.";
	/**
	 * The same closing question as the other world notices.
	 */
	static final String dualWarningLine3 = "Log in anyway?";
	/** The warning before logging in to a player-versus-player world. */
	static final String firstWarningLine1 = "Other players can attack you";
	/**
	 * Second line of the player-versus-player warning.
	 */
	static final String firstWarningLine2 = "almost anywhere on this world.";
	/**
	 * The same closing question as the other world notices.
	 */
	static final String firstWarningLine3 = "Log in anyway?";
	/** The title of the world warnings. */
	static final String warningTitle = "Warning!";
	/** The warning before logging in to a high-risk world. */
	static final String secondWarningLine1 = "This is a high-risk world:";
	/**
	 * Second line of the high-risk warning; the end of dualWarningLine2 repeats it.
	 */
	static final String secondWarningLine2 = "you lose all your items when you die.";
	/**
	 * The same closing question as the other world notices.
	 */
	static final String secondWarningLine3 = "Log in anyway?";
	/** The lines over the username and password fields. */
	static final String loginPromptLine1 = "Enter your username and password.";
	/**
	 * Empty, so the prompt takes the first line only.
	 */
	static final String loginPromptLine2 = "";
	/**
	 * Empty, as is the second line.
	 */
	static final String loginPromptLine3 = "";
	/** The lines of the account recovery screen. */
	static final String recoveryPromptLine1 = "Forgotten your password?";
	/**
	 * Second line of the recovery prompt.
	 */
	static final String recoveryPromptLine2 = "Enter your username to start";
	/**
	 * Third line; the recovery prompt fills all three lines.
	 */
	static final String recoveryPromptLine3 = "recovering your account.";
	/** The message when the username field is left empty. */
	static final String emptyUsernameLine1 = "";
	/**
	 * The message sits on the middle line, with the first and third empty.
	 */
	static final String emptyUsernameLine2 = "Please enter your username.";
	/**
	 * Empty, like the first line.
	 */
	static final String emptyUsernameLine3 = "";
	/** The message when the password field is left empty. */
	static final String emptyPasswordLine1 = "";
	/**
	 * Middle line, the same layout as the empty-username message.
	 */
	static final String emptyPasswordLine2 = "Please enter your password.";
	/**
	 * Empty, like the first line.
	 */
	static final String emptyPasswordLine3 = "";
	/** The message while the login goes on. */
	static final String connectingLine1 = "";
	/**
	 * Middle line, the same one-line layout as the empty-field messages.
	 */
	static final String connectingLine2 = "Connecting to the server...";
	/**
	 * Empty, like the first line.
	 */
	static final String connectingLine3 = "";
	/** The message when the authenticator code is not six digits. */
	static final String invalidCodeLine1 = "";
	/**
	 * Middle line, the same layout as the other one-line messages.
	 */
	static final String invalidCodeLine2 = "The code must have six digits.";
	/**
	 * Empty, like the first line.
	 */
	static final String invalidCodeLine3 = "";
	/** The name a members' item shows on a free world. */
	static final String membersItemName = "Members' item";
	/** The world list's title. */
	static final String titleText = "Select a world";
	/** Beside the members' star in the world list. */
	static final String upperStarLabel = "Members' world";
	/** Beside the free star in the world list. */
	static final String lowerStarLabel = "Free world";
	/** The world list's sortable columns: world number, players, location, type. */
	static final String firstColumnLabel = "World";
	/**
	 * Second column: each world's player count, or unavailableLabel or fullLabel in its place.
	 */
	static final String secondColumnLabel = "Players";
	/**
	 * Third column: each world's location.
	 */
	static final String thirdColumnLabel = "Location";
	/**
	 * Fourth column: each world's type, the last of the sortable columns.
	 */
	static final String fourthColumnLabel = "Type";
	/** The button that closes the world list. */
	static final String buttonLabel = "Cancel";
	/** In place of the player count of a world that is down. */
	static final String unavailableLabel = "OFF";
	/** In place of the player count of a world with no room left. */
	static final String fullLabel = "FULL";
}
