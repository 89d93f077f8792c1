class VarpHandler {
	static void onVarpChanged(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
