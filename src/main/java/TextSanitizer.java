class TextSanitizer {
	static String sanitize(String arg0) {
		throw new UnsupportedOperationException("J15");
	}
}
