class CompassRenderer {
	static void draw(LocType arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
}
