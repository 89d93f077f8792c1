class BodyColors {
	/**
	 * The colours each of the 5 colour choices of a player's look can take (PlayerAppearance). The
	 * client's tables are not known, so each is empty: a look keeps its models' own colours.
	 */
	static short[][] palettes = new short[5][0];
}
