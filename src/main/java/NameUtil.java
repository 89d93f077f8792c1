class NameUtil {
	static String normalizeName(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
