class ComponentLookup {
	static LocType get(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
