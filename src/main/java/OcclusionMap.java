class OcclusionMap {
	static int[][][] flags;
}
