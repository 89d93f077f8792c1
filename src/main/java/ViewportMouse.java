class ViewportMouse {
	static void update(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J10");
	}
}
