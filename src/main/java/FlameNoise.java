class FlameNoise {
	static int[] values;
}
