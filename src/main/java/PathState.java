class PathState {
	/**
	 * BlockLoader.findPath's search over the 128 by 128 tiles around its start: how each tile was
	 * reached (0 not yet), its step count, and the ring queue of tiles to look at (4096 long, as
	 * the search wraps it).
	 */
	static int[][] visited = new int[128][128];
	static int[][] cost = new int[128][128];
	static int[] queueX = new int[4096];
	static int[] queueY = new int[4096];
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
