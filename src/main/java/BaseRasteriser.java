class BaseRasteriser extends AbstractRecord {
	int width;
	int clipTop;
	int clipBottom;
	int clipLeft;
	int clipRight;
	int pixels;
	static IndexedSprite[] modIcons;
	int ascent;
	static String cleanName(String arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void drawText(String arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J11");
	}
	void drawCentered(String arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J5");
	}
	void drawLeft(Object arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J6");
	}
	int stringWidth(String arg0) {
		throw new UnsupportedOperationException("J5");
	}
	void draw(String arg0, Object arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J5");
	}
	static String escape(String arg0) {
		throw new UnsupportedOperationException("J5");
	}
	void drawInBox(Object arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
		throw new UnsupportedOperationException("J5");
	}
	void blendMasked(int arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
		throw new UnsupportedOperationException("J4");
	}
	void copyMasked(int arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
		throw new UnsupportedOperationException("J4");
	}
	void drawClippedScaled(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClipped(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedShadow(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedTint(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedMask(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedAlphaMask(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedScaledAlpha(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J1");
	}
	void drawClippedScaledMask(byte[] arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J1");
	}
	BaseRasteriser(byte[] arg0) {
		throw new UnsupportedOperationException("J1");
	}
	BaseRasteriser(byte[] arg0, int[] arg1, int[] arg2, int[] arg3, int[] arg4, int[] arg5, byte[][] arg6) {
		throw new UnsupportedOperationException("J1");
	}
	BaseRasteriser() {
	}
}
