class TextSanitizer {
	static String sanitize(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
}
