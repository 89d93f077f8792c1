class Draw extends AbstractRecord {
	int stride;
	int clipTop;
	int clipBottom;
	int clipLeft;
	int clipRight;
	int[] pixels;
	static void fillMasked(int arg0, int arg1, int arg2, int[] arg3, int[] arg4) {
		throw new UnsupportedOperationException("J8");
	}
	void adjustColors(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J4");
	}
	static void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J6");
	}
	static void drawRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J11");
	}
	static void setClip(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J14");
	}
	static void fillShape(int arg0, int arg1, int arg2, int[] arg3, int[] arg4) {
		throw new UnsupportedOperationException("J14");
	}
	static void fillGradient(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J6");
	}
	static void setRaster(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J20");
	}
	void draw(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
}
