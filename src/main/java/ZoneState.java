class ZoneState {
	static int zoneY;
	static void readPlayerUpdate(PacketBuffer arg0, int arg1, Player arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
}
