class TextFormatter {
	/**
	 * Chat text made safe to draw: the same as TextSanitizer.sanitize.
	 *
	 * @param text the text
	 */
	static String formatChatText(String text) {
		return TextSanitizer.sanitize(text);
	}
}
