class NameUtil {
	/**
	 * The form name lists sort and compare a name by: the same as Platform.normalizeName.
	 *
	 * @param name the name
	 * @param format the client's name format
	 * @param guard a dummy
	 */
	static String normalizeName(String name, int format, int guard) {
		return Platform.normalizeName(name, format, guard);
	}
}
