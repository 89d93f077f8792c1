class WorldState {
	static int plane;
	static Object findById(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
