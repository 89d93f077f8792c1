class ColorTags {
	static String colorTag(int arg0, int arg1) {
		throw new UnsupportedOperationException("J11");
	}
}
