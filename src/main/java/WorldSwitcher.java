class WorldSwitcher {
	static void switchWorld(World arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
