class MenuPosition {
	static int menuX;
	static boolean requiresMenu(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J11");
	}
}
