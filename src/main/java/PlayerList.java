class PlayerList {
	static int playerCount;
	static Object[] cachedAppearances;
	static int[] movementTypes;
	static int pendingUpdateCount;
	static int[] activePlayerIndices;
	static int[] skipFlags;
	static int externalPlayerCount;
	static int[] externalPlayerIndices;
	static int[] pendingUpdateIndices;
	static int count;
	static int[] indices;
	static ClippedRasteriser overheadFont;
	static void rebuildRegion(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
