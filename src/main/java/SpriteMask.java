class SpriteMask {
	int width;
	int height;
	boolean contains(int arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
