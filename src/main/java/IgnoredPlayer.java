class IgnoredPlayer {
	String name;
	String previousName;
	/**
	 * Reads the player list's first state: the same as PlayerSyncHandler.readInitialPlayers.
	 *
	 * @param buffer the packet
	 * @param guard PlayerSyncHandler.readInitialPlayers's guard
	 */
	static void readPlayerInit(PacketBuffer buffer, short guard) {
		PlayerSyncHandler.readInitialPlayers(buffer, guard);
	}
	IgnoredPlayer() {
	}
}
