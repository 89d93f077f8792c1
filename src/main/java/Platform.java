class Platform {
	static String osName;
	static CacheBlock[] hitMarks;
	static String normalizeName(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J16");
	}
}
