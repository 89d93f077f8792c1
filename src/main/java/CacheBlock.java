class CacheBlock extends Draw {
	int originX;
	int originY;
	int frameId;
	int lookupIndex;
	int width;
	int height;
	int[] pixels;
	int lookupValue;
	int lookup;
	void flipHorizontally() {
		throw new UnsupportedOperationException("J12");
	}
	void flipVertically() {
		throw new UnsupportedOperationException("J12");
	}
	void pad(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
	void outline(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
	void shadow(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
	CacheBlock copy() {
		throw new UnsupportedOperationException("J12");
	}
	void drawTinted(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J6");
	}
	void draw(int arg0, int arg1) {
		throw new UnsupportedOperationException("J6");
	}
	CacheBlock() {
	}
	CacheBlock(int arg0, int arg1) {
		throw new UnsupportedOperationException("J7");
	}
	void drawAt(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
	void drawOpaque(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
	void refresh() {
		throw new UnsupportedOperationException("J4");
	}
	void shiftColors(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J4");
	}
	void drawRotated(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, double arg6, int arg7) {
		throw new UnsupportedOperationException("J14");
	}
	void drawRotatedMasked(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int[] arg8, int[] arg9) {
		throw new UnsupportedOperationException("J14");
	}
	void drawMap(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int[] arg8, int[] arg9) {
		throw new UnsupportedOperationException("J14");
	}
}
