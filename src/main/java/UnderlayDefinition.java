/**
 * A floor underlay (config group 1): a ground colour that the map builder blends over the tiles
 * around each tile. Its data is a list of opcodes ended by 0: opcode 1 gives the colour as a
 * 24-bit RGB value. Readers sum the four colour fields over a window of tiles and take the hue
 * as brightness / chroma, weighted so that greyer colours count for less.
 */
class UnderlayDefinition extends AbstractRecord {
	static ObjectCache cache = new ObjectCache(64);
	/** The config archive (group 1 holds the underlays). */
	static GroupArchive archive;
	/** The RGB colour read from the data. */
	int rgb;
	/** The hue (0 to 255) times chroma, divided by 256; read × -562650573. */
	int brightness;
	/** The saturation, 0 to 255; read × -242223357. */
	int saturation;
	/** The lightness, 0 to 255; read × 1792397087. */
	int hue;
	/** The weight of the hue in the blend, at least 1; read × -232885777. */
	int chroma;

	/**
	 * Reads the underlay's opcodes.
	 *
	 * @param buffer the definition's data
	 * @param id the underlay's id
	 * @param guard a dummy
	 */
	void decode(ByteReader buffer, int id, int guard) {
		// Opcodes run until a 0; any opcode but 1 reads no bytes here.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				// Three bytes giving the colour as 0xRRGGBB.
				rgb = buffer.readMedium(0);
			}
		}
	}

	/**
	 * Turns the RGB colour into the blended fields. guard is a dummy.
	 */
	void postDecode(int guard) {
		int[] hsl = toHsl(rgb);
		// Chroma is raised to at least 1 so a grey colour still carries some weight and no weight
		// is 0.
		int weight = Math.max(1, hsl[3]);
		// Pure red has hue 0 and chroma 510, so brightness is 0; pure blue has hue 170, so (170 ×
		// 510) >> 8 = 338.
		brightness = (hsl[0] * weight >> 8) * 894249211;
		saturation = hsl[1] * -1432507477;
		hue = hsl[2] * 556854495;
		chroma = weight * -505094897;
	}

	/**
	 * Returns the hue, saturation and lightness of an RGB colour, each 0 to 255, and its chroma:
	 * how far the colour stands from grey, 0 to 255 times the saturation scale of 4.
	 *
	 * @param rgb the colour, 0xRRGGBB
	 */
	static int[] toHsl(int rgb) {
		// Dividing by 256 rather than 255 keeps each value times 256 below 256, save a saturation
		// of 1, which the min below caps at 255.
		double red = (rgb >> 16 & 0xff) / 256.0D;
		double green = (rgb >> 8 & 0xff) / 256.0D;
		double blue = (rgb & 0xff) / 256.0D;
		double min = Math.min(red, Math.min(green, blue));
		double max = Math.max(red, Math.max(green, blue));
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		// A grey has equal channels and keeps hue and saturation 0.
		if (max != min) {
			saturation = lightness < 0.5D ? (max - min) / (max + min) : (max - min) / (2.0D - max - min);
			if (red == max) {
				// With red highest and blue above green, this comes out negative, which the wrap
				// below turns round the colour circle.
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else {
				hue = 4.0D + (red - green) / (max - min);
			}
		}
		hue /= 6.0D;
		if (hue < 0.0D) {
			hue += 1.0D;
		}
		// Pure red gives channels 0.996, 0 and 0, lightness 0.498, saturation 1 and hue 0, so
		// chroma is 0.498 and the result is {0, 255, 127, 510}.
		double chroma = lightness > 0.5D ? saturation * (1.0D - lightness) : saturation * lightness;
		// The & 0xff keeps the hue within 0 to 255 even when the wrap above rounds to exactly 1.
		return new int[] {(int) (hue * 256.0D) & 0xff, Math.min(255, (int) (saturation * 256.0D)), Math.min(255, (int) (lightness * 256.0D)), (int) (chroma * 1024.0D)};
	}

	UnderlayDefinition() {
	}
}
