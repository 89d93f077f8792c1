class MenuSize {
	static int menuWidth;
	static void invalidate(LocType arg0, byte arg1) {
		throw new UnsupportedOperationException("J11");
	}
}
