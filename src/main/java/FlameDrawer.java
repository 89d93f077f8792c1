class FlameDrawer {
	static void draw(byte arg0) {
		throw new UnsupportedOperationException("J5");
	}
}
