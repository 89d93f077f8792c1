class DisplayModes {
	static DisplayMode[] values(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
