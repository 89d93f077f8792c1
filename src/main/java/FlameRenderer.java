class FlameRenderer {
	static int[] blurBuffer;
	static void setRune(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
}
