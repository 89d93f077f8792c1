class ArrayFiller {
	static void zero(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
}
