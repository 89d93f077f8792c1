class ExternalPlayerUpdate {
	static boolean updateExternalPlayer(PacketBuffer arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
