/** Texts of the login box and the world button. */
class GameStrings {
	/** Buttons and labels of the login box. */
	static final String cancelLabel = "Cancel";
	/**
	 * All these are compile-time constants, so javac inlines them where they are used, and a
	 * change needs those classes rebuilt too.
	 */
	static final String loadingLabel = "Loading...";
	static final String usernameLabel = "User: ";
	static final String passwordLabel = "Password: ";
	static final String welcomeTitle = "Welcome";
	static final String newUserLabel = "New user";
	static final String existingUserLabel = "Existing user";
	static final String confirmLabel = "Continue";
	static final String loginLabel = "Log in";
	static final String loginFooter = "Forgotten your password? Click here.";
	/** Login box 3, after a wrong username or password. */
	static final String infoTitle = "Login failed";
	/**
	 * infoLine1 and infoLine2 are the two lines under infoTitle, in this order.
	 */
	static final String infoLine1 = "The username or password is not right.";
	static final String infoLine2 = "Check them, or recover your account.";
	static final String infoButton1 = "Try again";
	static final String infoButton2 = "Forgotten password?";
	/** Login box 4, the authenticator code. */
	static final String authenticatorTitle = "Authenticator";
	static final String pinLabel = "Code: ";
	/**
	 * trustLine1 and trustLine2 read as one label split over two lines.
	 */
	static final String trustLine1 = "Trust this computer";
	static final String trustLine2 = "for 30 days:";
	static final String authenticatorHelp = "Lost your authenticator? Click here.";
	/** Login box 5, account recovery. */
	static final String recoveryTitle = "Recover your account";
	static final String recoveryLabel = "Username: ";
	static final String recoverLabel = "Recover";
	static final String backLabel = "Back";
	/** The world button under the login box, followed by the current world. */
	static final String worldLabel = "World";
	/**
	 * worldSwitchHint and worldSelectHint are two alternative hints for the same world button.
	 */
	static final String worldSwitchHint = "Click to switch";
	static final String worldSelectHint = "Click to choose";
}
