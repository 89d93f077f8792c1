class FontHolder {
	static ClippedRasteriser font;
}
