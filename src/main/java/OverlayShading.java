class OverlayShading {
	static int shade(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
}
