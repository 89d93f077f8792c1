class ChatLog {
	/**
	 * Adds a message to the chat history: the same as Definition.invokeSafe.
	 *
	 * @param type the chat type
	 * @param name the sender's name, or ""
	 * @param text the message
	 * @param guard Definition.invokeSafe's dummy
	 */
	static void addChatMessage(int type, String name, String text, int guard) {
		Definition.invokeSafe(type, name, text, guard);
	}
}
