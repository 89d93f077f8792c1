class SpotAnimRenderer {
	static void draw(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
