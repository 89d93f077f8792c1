class Raster {
	static int clipTop;
	static int clipBottom;
	static void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	static void setClip(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
	static void narrowClip(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillVerticalGradient(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillHorizontalGradient(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillDiagonalGradient(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillRadialGradient(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillRectAlpha(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	static void drawRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	static void drawRectAlpha(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	static void drawLine(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	static void drawVerticalLine(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J1");
	}
	static void drawHorizontalLine(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J1");
	}
}
