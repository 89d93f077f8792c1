class FlameBuffer {
	static int[] tmpIndices;
}
