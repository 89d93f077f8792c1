class MenuEntries {
	static void insertMenuItem(Object arg0, String arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J11");
	}
}
