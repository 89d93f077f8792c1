class TextFormatter {
	static String formatChatText(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
