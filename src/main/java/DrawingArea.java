class DrawingArea {
	static void drawBox(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J5");
	}
	static void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J5");
	}
}
