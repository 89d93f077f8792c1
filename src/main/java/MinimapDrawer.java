class MinimapDrawer {
	static void drawIcon(int arg0, int arg1, int arg2, int arg3, Object arg4, RangeTable arg5, int arg6) {
		throw new UnsupportedOperationException("J14");
	}
}
