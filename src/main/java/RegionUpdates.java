class RegionUpdates {
	static void readRegionUpdate(PacketBuffer arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
}
