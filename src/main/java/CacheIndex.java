class CacheIndex {
	static byte[][] terrainData;
	static boolean loadGroup(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	static boolean isAvailable(int arg0, int arg1) {
		throw new UnsupportedOperationException("J3");
	}
	static boolean isLoaded(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	static boolean isValidIndex(int arg0, int arg1) {
		throw new UnsupportedOperationException("J4");
	}
	static boolean isGroupLoaded(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
}
