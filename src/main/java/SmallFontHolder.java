class SmallFontHolder {
	static Font font;
}
