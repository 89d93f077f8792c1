class PlayerUpdateState {
	static int[] pendingUpdateIndices;
	static int pendingUpdateCount;
	static int[] packedRegions;
	static int[] savedOrientations;
	static int[] savedFacingEntities;
	static byte[] movementModes;
}
