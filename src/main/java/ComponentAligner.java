class ComponentAligner {
	static void align(LocType arg0, int arg1, int arg2, byte arg3) {
		throw new UnsupportedOperationException("J1");
	}
}
