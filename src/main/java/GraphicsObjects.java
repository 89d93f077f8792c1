class GraphicsObjects {
	void draw(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
	void endDraw() {
		throw new UnsupportedOperationException("J12");
	}
}
