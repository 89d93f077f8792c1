class GroupLoader {
	static boolean isLoaded(int arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
}
