/**
 * A table indexed first by colour choice and then by the player's pick, with each entry's hue in
 * the top 6 bits, saturation in the next 3 and lightness in the low 7. The rows differ in length:
 * 6 hair, 7 torso, 6 legs, 5 feet and 6 skin colours. Hues of 32 or more come out negative after
 * the cast: 40 << 10 | 5 << 7 | 50 = 41650, stored as -23886.
 */
class BodyColors {
	/**
	 * The colours each of the 5 colour choices of a player's look can take (PlayerAppearance), as
	 * packed HSL (hue << 10 | saturation << 7 | lightness): hair, torso, legs, feet and skin. Entry
	 * 0 is the choice's own source colour (PlayerAppearance.keys), so the first pick keeps the
	 * models' colours; no entry is another choice's source, so one choice never recolours another.
	 * Skin has 6 tones, under the 8 FileIndex.isValidState allows.
	 */
	static short[][] palettes = {
		{(short) (8 << 10 | 4 << 7 | 30), (short) (0 << 10 | 0 << 7 | 12), (short) (10 << 10 | 5 << 7 | 78),
				(short) (4 << 10 | 6 << 7 | 48), (short) (0 << 10 | 0 << 7 | 64), (short) (0 << 10 | 0 << 7 | 108)},
		{(short) (40 << 10 | 5 << 7 | 50), (short) (1 << 10 | 6 << 7 | 45), (short) (21 << 10 | 5 << 7 | 40),
				(short) (11 << 10 | 6 << 7 | 70), (short) (50 << 10 | 4 << 7 | 45), (short) (0 << 10 | 0 << 7 | 100),
				(short) (0 << 10 | 0 << 7 | 20)},
		{(short) (40 << 10 | 2 << 7 | 30), (short) (8 << 10 | 4 << 7 | 25), (short) (21 << 10 | 3 << 7 | 30),
				(short) (0 << 10 | 0 << 7 | 25), (short) (0 << 10 | 0 << 7 | 90), (short) (11 << 10 | 3 << 7 | 60)},
		{(short) (5 << 10 | 3 << 7 | 20), (short) (0 << 10 | 0 << 7 | 8), (short) (8 << 10 | 3 << 7 | 45),
				(short) (0 << 10 | 0 << 7 | 70), (short) (1 << 10 | 5 << 7 | 30)},
		{(short) (5 << 10 | 3 << 7 | 80), (short) (6 << 10 | 3 << 7 | 100), (short) (5 << 10 | 4 << 7 | 65),
				(short) (5 << 10 | 4 << 7 | 50), (short) (5 << 10 | 4 << 7 | 35), (short) (6 << 10 | 3 << 7 | 20)},
	};
}
