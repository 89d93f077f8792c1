class WorldState {
	static Object findById(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
