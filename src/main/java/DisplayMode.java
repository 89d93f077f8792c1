class DisplayMode {
	int id;
	static long currentTimeMillis(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
	static void refreshSidebar(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
