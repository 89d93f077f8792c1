class TextSanitizer {
	/**
	 * Chat text from another player made safe to draw: its tag brackets escaped, the same as
	 * BaseRasteriser.escape (which the other copy of the player update calls).
	 */
	static String sanitize(String text) {
		return BaseRasteriser.escape(text);
	}
}
