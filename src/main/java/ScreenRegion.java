class ScreenRegion {
	static void redrawArea(int arg0, int arg1, int arg2, int arg3, byte arg4) {
		throw new UnsupportedOperationException("J11");
	}
}
