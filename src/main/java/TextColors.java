class TextColors {
	static void drawCrosses(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
