class BasePalette {
	static int[] colors;
}
