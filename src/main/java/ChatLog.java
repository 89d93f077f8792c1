class ChatLog {
	static void addChatMessage(int arg0, Object arg1, String arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
}
