class CharExpansion {
	static char secondChar(char arg0, int arg1) {
		throw new UnsupportedOperationException("J16");
	}
}
