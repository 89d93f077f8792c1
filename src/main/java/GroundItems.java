class GroundItems {
	static void updateGroundItems(int arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
