class Platform {
	/** The operating system's name in lower case, as "windows 10" or "linux". */
	static String osName = System.getProperty("os.name", "").toLowerCase();
	static CacheBlock[] hitMarks;
	/**
	 * The form the name lists compare a name by (case aside): the spaces and underscores at its ends
	 * dropped and each run of them inside it made one underscore; null for a null name or one that
	 * holds nothing else.
	 *
	 * @param name the name
	 * @param format the client's name format (client.nameFormat), which this form does not vary by
	 * @param guard a dummy
	 */
	static String normalizeName(String name, int format, int guard) {
		if (name == null) {
			return null;
		}
		String normalized = name.replaceAll("[ _]+", "_").replaceAll("^_|_$", "");
		return normalized.isEmpty() ? null : normalized;
	}
}
