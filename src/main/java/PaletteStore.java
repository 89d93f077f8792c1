class PaletteStore {
	static Object paletteCache;
}
