class Rasterizer {
	static void setClip(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J5");
	}
	static void resetClip() {
		throw new UnsupportedOperationException("J5");
	}
}
