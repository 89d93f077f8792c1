class ComponentResizer {
	static void resize(LocType arg0, int arg1, int arg2, boolean arg3, int arg4) {
		throw new UnsupportedOperationException("J1");
	}
}
