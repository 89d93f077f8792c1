class NoiseMap {
	static int[] values;
	static int sample(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
}
