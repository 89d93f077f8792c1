class SpriteWidthData {
	static int[] widths;
}
