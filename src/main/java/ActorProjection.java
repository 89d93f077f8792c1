class ActorProjection {
	static void project(PacketQueue arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
