class SmoothNoise {
	static int noise(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
}
