class BodyColors {
	static short[][] palettes;
}
