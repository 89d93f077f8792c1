class SmallFontHolder {
	static ClippedRasteriser font;
}
