class IgnoredPlayer {
	String name;
	String previousName;
	static void readPlayerInit(PacketBuffer arg0, short arg1) {
		throw new UnsupportedOperationException("J12");
	}
	IgnoredPlayer() {
	}
}
