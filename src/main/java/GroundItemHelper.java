class GroundItemHelper {
	static void updateTile(int arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J17");
	}
}
