class FontHolder {
	static Font font;
}
