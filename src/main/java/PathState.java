class PathState {
	static int[][] visited;
	static int[][] cost;
	static int[] queueX;
	static int[] queueY;
	static int resultX;
	static int resultY;
	static short[] matchIndices;
	/**
	 * Forgets the players and NPCs of an earlier session before a fresh login reads its own: every
	 * player and NPC slot, the local player and every player's saved appearance are cleared. guard
	 * is a dummy.
	 */
	static void reset(byte guard) {
		java.util.Arrays.fill(client.players, null);
		java.util.Arrays.fill(client.npcs, null);
		java.util.Arrays.fill(EntitySyncDecoder.entityBuffers, null);
		IntArrayCacheEntry.hostInstance = null;
	}
}
