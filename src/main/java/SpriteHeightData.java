class SpriteHeightData {
	static int[] heights;
}
