class NoiseScratch {
	static int[] indexTable;
}
