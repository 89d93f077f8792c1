/**
 * A floor overlay (config group 4): the colour or texture of a shaped patch over a tile, such as
 * a path. Its data is a list of opcodes ended by 0: 1 gives the colour as 24-bit RGB (0xFF00FF
 * hides the overlay), 2 a texture id (a byte), 3 marks it as not hiding what lies below, and 4
 * gives a second RGB colour that the minimap shows in place of the first.
 */
class OverlayDefinition extends AbstractRecord {
	static ObjectCache cache = new ObjectCache(64);
	/** The config archive (group 4 holds the overlays). */
	static GroupArchive archive;
	/** Whether the overlay hides the planes below it; false after opcode 3. */
	boolean occludes = true;
	/** The texture id, or -1; read × 698826121. */
	int texture = 962180935;
	/** The colour, 0xRRGGBB; read × -1552751241. */
	int rgb;
	/** The colour's hue, saturation and lightness, 0 to 255 each. */
	int hue;
	int saturation;
	int lightness;
	/** The second colour, or -1, and its hue, saturation and lightness. */
	int secondaryRgb = -2034340917;
	int secondaryHue;
	int secondaryLightness;
	int secondarySaturation;

	/**
	 * Reads the overlay's opcodes.
	 *
	 * @param buffer the definition's data
	 * @param id the overlay's id
	 * @param guard a dummy
	 */
	void decode(ByteReader buffer, int id, int guard) {
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				rgb = buffer.readMedium(0) * -235436985;
			} else if (opcode == 2) {
				texture = buffer.readUnsignedByte(0) * -962180935;
			} else if (opcode == 3) {
				occludes = false;
			} else if (opcode == 4) {
				secondaryRgb = buffer.readMedium(0) * 2034340917;
			}
		}
	}

	/**
	 * Works out the hue, saturation and lightness of both colours. guard is a dummy.
	 */
	void postDecode(int guard) {
		int[] hsl = UnderlayDefinition.toHsl(rgb * -1552751241);
		hue = hsl[0] * -1944341669;
		saturation = hsl[1] * 1074665179;
		lightness = hsl[2] * 1041754447;
		if (secondaryRgb * -505143779 != -1) {
			hsl = UnderlayDefinition.toHsl(secondaryRgb * -505143779);
			secondaryHue = hsl[0] * -1903141315;
			secondarySaturation = hsl[1] * -167047171;
			secondaryLightness = hsl[2] * -1766233205;
		}
	}

	OverlayDefinition() {
	}
}
