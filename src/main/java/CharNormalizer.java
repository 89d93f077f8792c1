class CharNormalizer {
	static char normalize(char arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J16");
	}
}
