class CharOrdering {
	static int encodeCaseKey(char arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J16");
	}
}
