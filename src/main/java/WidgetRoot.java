/**
 * Statics of the 3D rasterizer: the trigonometry tables, the texture provider and the brightness
 * of the colour palette.
 */
class WidgetRoot {
	/** Sine of angle * 2pi / 2048 for each of the 2048 angles, scaled by 65536. */
	static int[] sineTable = new int[2048];
	/** Cosine of angle * 2pi / 2048 for each of the 2048 angles, scaled by 65536. */
	static int[] cosineTable = new int[2048];
	/** The texture provider that models and the scene take their textures from. */
	static ModelProvider activeRenderer;

	static {
		// 2048 steps make one turn, so angle * PI / 1024 runs from 0 to just under 2 PI; angle 512
		// gives sine 65536 and cosine 0.
		for (int angle = 0; angle < 2048; angle++) {
			sineTable[angle] = (int) (65536.0D * Math.sin(angle * Math.PI / 1024.0D));
			cosineTable[angle] = (int) (65536.0D * Math.cos(angle * Math.PI / 1024.0D));
		}
	}

	/**
	 * Makes textures the texture provider.
	 *
	 * @param textures the texture provider over the texture archive
	 */
	static void setScene(ModelCache textures) {
		// Replaces the provider for every later lookup; nothing here keeps the previous one.
		activeRenderer = textures;
	}

	/**
	 * Builds RenderTables.colorPalette, the RGB colour of each packed HSL colour (hue in the top 6
	 * bits, saturation in the next 3, lightness in the low 7), with each channel raised to the
	 * power brightness: below 1 brightens, 1 leaves the colours as they are.
	 *
	 * @param brightness the exponent applied to each channel, from 0 to 1
	 */
	static void applyZoom(double brightness) {
		int[] palette = new int[65536];
		for (int hsl = 0; hsl < 65536; hsl++) {
			// Each part takes the middle of its band: hsl 0 gives hue 1/128, saturation 1/16 and
			// lightness 0, so even the lowest codes keep some hue and saturation.
			double hue = (hsl >> 10 & 63) / 64.0D + 1.0D / 128.0D;
			double saturation = (hsl >> 7 & 7) / 8.0D + 1.0D / 16.0D;
			double lightness = (hsl & 127) / 128.0D;
			double upper;
			// upper is the largest channel: lightness 0.25 with saturation 0.5625 gives 0.25 *
			// 1.5625 = 0.390625.
			if (lightness < 0.5D) {
				upper = lightness * (1.0D + saturation);
			} else {
				upper = lightness + saturation - lightness * saturation;
			}
			// lower mirrors upper around lightness, so the two average to it: here 0.5 - 0.390625
			// = 0.109375.
			double lower = 2.0D * lightness - upper;
			int red = channel(hueToChannel(lower, upper, hue + 1.0D / 3.0D), brightness);
			int green = channel(hueToChannel(lower, upper, hue), brightness);
			int blue = channel(hueToChannel(lower, upper, hue - 1.0D / 3.0D), brightness);
			// Packs 0xRRGGBB into the low 24 bits; the top byte stays 0.
			palette[hsl] = red << 16 | green << 8 | blue;
		}
		// The new table replaces the old one only after every entry is filled.
		RenderTables.colorPalette = palette;
	}

	/**
	 * One RGB channel (0 to 1) of a colour with the given hue, between lower and upper.
	 *
	 * @param lower the smallest channel value of the colour
	 * @param upper the largest channel value of the colour
	 * @param hue the hue moved by this channel's offset; it is wrapped into 0 to 1
	 */
	private static double hueToChannel(double lower, double upper, double hue) {
		// The channel offsets keep hue between about -0.33 and 1.33, so one step of 1 brings it
		// into 0 to 1.
		if (hue < 0.0D) {
			hue += 1.0D;
		} else if (hue > 1.0D) {
			hue -= 1.0D;
		}
		if (6.0D * hue < 1.0D) {
			return lower + (upper - lower) * 6.0D * hue;
		}
		if (2.0D * hue < 1.0D) {
			return upper;
		}
		if (3.0D * hue < 2.0D) {
			return lower + (upper - lower) * (2.0D / 3.0D - hue) * 6.0D;
		}
		return lower;
	}

	/**
	 * A channel value (0 to 1) raised to brightness, as 0 to 255.
	 *
	 * @param value the channel value
	 * @param brightness the exponent
	 */
	private static int channel(double value, double brightness) {
		// A full channel gives 256, which min clamps to 255; 0.5 at brightness 1 gives 128.
		return Math.min(255, (int) (Math.pow(value, brightness) * 256.0D));
	}
}
