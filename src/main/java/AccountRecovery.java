/** The account recovery that login box 5 offers, and the texts of its reply (login box 6). */
class AccountRecovery {
	/** The lines login box 6 shows once the recovery page has opened. */
	static final String openedLine1 = "The account recovery page has opened";
	static final String openedLine2 = "in your browser. Follow its steps,";
	static final String openedLine3 = "then log in with your new password.";

	/**
	 * Starts the recovery of the account named in the login box. An empty name is refused with
	 * the empty-username message; otherwise the account web site's recovery page opens
	 * (AnimationPlayer.openUrl) for the name, and login box 6 says so. guard is a dummy.
	 */
	static void submit(int guard) {
		// The trimmed name is written back into Layout.username, so the login box keeps it; a name
		// made only of spaces becomes empty and is refused below.
		Layout.username = Layout.username.trim();
		if (Layout.username.isEmpty()) {
			TextCodec.setCredentials(Camera.emptyUsernameLine1, Camera.emptyUsernameLine2, Camera.emptyUsernameLine3, (byte) 0);
			return;
		}

		// The name is URL-encoded as UTF-8 so that spaces and reserved characters survive in the
		// query; for example "a b" becomes "a+b".
		AnimationPlayer.openUrl(ImageRenderer.buildUrl("secure", true, (short) 0) + "m=account-recovery/name="
				+ java.net.URLEncoder.encode(Layout.username, java.nio.charset.StandardCharsets.UTF_8), true, false, 0);
		// Only this path sets the opened lines; the empty-name path returns before loginState
		// changes.
		TextCodec.setCredentials(openedLine1, openedLine2, openedLine3, (byte) 0);
		Layout.loginState = 6 * -757402399;
	}
}
