class LocalPlayerUpdate {
	static void updateLocalPlayer(PacketBuffer arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
