class LevelColors {
	static String colorForDelta(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
}
