class ActorMotion {
	static void updatePendingMove(PacketQueue arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
}
