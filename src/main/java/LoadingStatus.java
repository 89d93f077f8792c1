class LoadingStatus {
	static void update(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J20");
	}
}
