class MinimapRenderer {
	static void draw(LocType arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	static void drawMarker(int arg0, int arg1, int arg2, int arg3, CacheBlock arg4, RangeTable arg5, int arg6) {
		throw new UnsupportedOperationException("J14");
	}
}
