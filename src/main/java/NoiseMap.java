class NoiseMap {
	static int[] values;
}
