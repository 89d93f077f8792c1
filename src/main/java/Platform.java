class Platform {
	/** The operating system's name in lower case, as "windows 10" or "linux". */
	static String osName = System.getProperty("os.name", "").toLowerCase();
	static CacheBlock[] hitMarks;
	static String normalizeName(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J16");
	}
}
