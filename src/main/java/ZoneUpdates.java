class ZoneUpdates {
	static int cameraZ;
	static String separator;
	static void processZonePacket(byte arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
