class GraphicsObjects {
	static void draw(Object arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
	void draw(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	void endDraw() {
		throw new UnsupportedOperationException("J12");
	}
}
