class Font {
	int lineHeight;
	void drawLines(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
		throw new UnsupportedOperationException("J12");
	}
	void draw(String arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	void drawCentered(String arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	void drawRight(String arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	int getWidth(Object arg0) {
		throw new UnsupportedOperationException("J12");
	}
	void drawWave(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	void drawWaveVertical(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	void drawShake(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J12");
	}
	int getTextWidth(String arg0, int arg1) {
		throw new UnsupportedOperationException("J10");
	}
	int getLineCount(String arg0, int arg1) {
		throw new UnsupportedOperationException("J10");
	}
}
