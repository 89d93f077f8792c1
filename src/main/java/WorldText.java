class WorldText {
	static String activeDescription;
}
