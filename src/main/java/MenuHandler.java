class MenuHandler {
	static boolean touchMode;
	static void openMenu(int arg0, int arg1, byte arg2) {
		throw new UnsupportedOperationException("J11");
	}
}
