class RenderTables {
	static int[] cosineTable;
	static int[] colorPalette;
	static ModelCache textures;
}
