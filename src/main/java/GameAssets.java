class GameAssets {
	static LocDefinition getDefinition(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
