class TextColors {
	static void drawCrosses(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
	static boolean colorTag(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	static String tag(int arg0, int arg1) {
		throw new UnsupportedOperationException("J11");
	}
}
