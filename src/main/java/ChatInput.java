/**
 * The chatbox's typed line and message list in the game. Each cycle the keys that KeyboardHandler
 * queued (ImageRenderer.pollQueue) edit the typed line; Enter sends it: a line that starts with
 * "::" is a command (CommandHandler.processDebugCommand, which also passes it to the server), any
 * other line goes out as public chat (WidgetUtil.sendPublicChat). The chatbox interface shows the
 * newest messages of the chat history (ClientStateCache.addEntry) on its message lines and the
 * typed line under them.
 */
class ChatInput {
	/** The chatbox interface, opened on the game frame's chat area. */
	static final int CHATBOX = 2;
	/** The chatbox's first message line (the newest message shows on the last line). */
	static final int FIRST_MESSAGE_LINE = CHATBOX << 16 | 2;
	/** The number of message lines the chatbox shows. */
	static final int MESSAGE_LINES = 6;
	/** The chatbox's line that shows what is being typed. */
	static final int TYPED_LINE = CHATBOX << 16 | 8;
	/** The longest line that can be typed. */
	static final int MAX_LENGTH = 80;

	/** The line typed so far. */
	static String typedLine = "";
	/** The newest message when the message lines were last filled. */
	static AbstractRecord shownNewest;
	/** The public chat mode when the message lines were last filled. */
	static int shownMode;

	/**
	 * Every member is static, and the private constructor keeps other classes from making an
	 * instance.
	 */
	private ChatInput() {
	}

	/**
	 * Takes the keys typed since the last cycle: a character that chat text may hold is added to
	 * the typed line while it is shorter than MAX_LENGTH, Backspace (key code 85) takes the last
	 * character off, and Enter (84) sends the line and empties it. Then the chatbox shows the line
	 * and the newest messages.
	 */
	static void processKeys() {
		// Loops until the queue is empty, so every key since the last cycle is applied in order;
		// each true return leaves one key's code in ScriptRunner.activeCount and its character in
		// MouseSampler.lastKeyChar.
		while (ImageRenderer.pollQueue((byte) 1)) {
			int keyCode = ScriptRunner.activeCount * -1846527451;
			char keyChar = MouseSampler.lastKeyChar;
			if (keyCode == 85) {
				// Backspace on an empty line is ignored.
				if (typedLine.length() > 0) {
					typedLine = typedLine.substring(0, typedLine.length() - 1);
				}
			} else if (keyCode == 84) {
				// Emptied before send runs, so the typed line is already clear when showLines
				// draws it.
				String line = typedLine;
				typedLine = "";
				send(line);
			} else if (CacheConstants.isValidChar(keyChar, 0) && typedLine.length() < MAX_LENGTH) {
				typedLine += keyChar;
			}
		}
		// Runs every cycle, with or without keys, so new messages and chat mode changes show
		// without typing.
		showLines();
	}

	/**
	 * Sends a typed line: nothing when it is empty, a command without its "::" when it starts
	 * with "::", else the line as public chat in the default colour with no effect.
	 *
	 * @param line the typed line
	 */
	static void send(String line) {
		if (line.length() == 0) {
			return;
		}
		if (line.startsWith("::")) {
			// For "::abc" the command is "abc"; "::" alone gives an empty command.
			CommandHandler.processDebugCommand(line.substring(2), -1873832447);
		} else {
			WidgetUtil.sendPublicChat(line, 0, 0);
		}
	}

	/**
	 * Shows the typed line, with the local player's name and a caret, on the chatbox's typed line,
	 * and, when the newest message or the public chat mode is another than the last time, the
	 * newest messages on its message lines (as format gives them; a message it hides takes no
	 * line). Does nothing while the chatbox interface is not loaded.
	 */
	static void showLines() {
		LocType typed = LocType.getById(TYPED_LINE);
		if (typed == null) {
			return;
		}
		Player player = IntArrayCacheEntry.hostInstance;
		// Before the local player exists, or while its name is null, the line begins with ": ".
		String name = player != null && player.name != null ? player.name : "";
		// The caret is added after escape, so escape never touches it.
		setText(typed, BaseRasteriser.escape(name + ": " + typedLine) + "*");
		AbstractRecord entry = ClientStateCache.recentList.sentinel.next;
		// The message lines are rebuilt only when the newest entry or the chat mode changed since
		// the last fill; the typed line above is set on every call.
		if (entry == shownNewest && client.publicChatMode == shownMode) {
			return;
		}
		shownNewest = entry;
		shownMode = client.publicChatMode;
		for (int line = MESSAGE_LINES - 1; line >= 0; line--) {
			String text = "";
			// Skips every message that format turns into "", so hidden public chat takes no line;
			// once the history runs out, the remaining lines get "".
			while (entry != ClientStateCache.recentList.sentinel && text.length() == 0) {
				text = format((ActiveModel) entry);
				entry = entry.next;
			}
			// A missing line component is skipped, but the message picked for it is still used up.
			LocType component = LocType.getById(FIRST_MESSAGE_LINE + line);
			if (component != null) {
				setText(component, text);
			}
		}
	}

	/**
	 * The line a chat message shows as: "From NAME: text" for a private message received (types 3
	 * and 7), "To NAME: text" for one sent (6), "[CHANNEL] NAME: text" for a clan message (9),
	 * "NAME: text" for another message with a name and the text alone for one without. Public
	 * chat (types 1, 2, 90 and 91) follows the public chat mode as overhead text does
	 * (ColorState.drawEntities): modes 0, 3 and 4 show it, mode 1 only from friends (the name
	 * checked without its rank icon tag), others hide it, and then the line is "".
	 *
	 * @param message the message
	 */
	static String format(ActiveModel message) {
		// A nameless message is shown bare whatever its type, so the public chat filter below
		// never hides it.
		if (message.name == null || message.name.length() == 0) {
			return message.text;
		}
		switch (message.type) {
		case 3:
		case 7:
			return "From " + message.name + ": " + message.text;
		case 6:
			return "To " + message.name + ": " + message.text;
		case 9:
			return "[" + message.prefix + "] " + message.name + ": " + message.text;
		case 1:
		case 2:
		case 90:
		case 91:
			int mode = client.publicChatMode * -1200327811;
			// In mode 1 the name is cut after its first '>', so a name with an icon tag in front
			// still matches a friend; a name with no '>' gives indexOf -1 and is checked whole.
			if (mode == 1 ? !NameCheck.isNameListed(message.name.substring(message.name.indexOf('>') + 1), false, -1236547307) : mode != 0 && mode != 3 && mode != 4) {
				return "";
			}
		}
		return message.name + ": " + message.text;
	}

	/** Gives a text component new text, and marks it to be drawn again when the text changed. */
	static void setText(LocType component, String text) {
		// Equal text is left alone so the component is not marked for drawing again each cycle,
		// since showLines sets the typed line every cycle; a null textA always takes the new text.
		if (!text.equals(component.textA)) {
			component.textA = text;
			LocDefinition2.markVisibleBy(component, (byte) 5);
		}
	}
}
