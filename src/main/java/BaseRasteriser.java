/*
 * Draws and measures bitmap text. Every entry point funnels into the private layout, which walks
 * the string once, keeping a running colour, shadow and pen x, and either paints glyphs or only
 * measures. stringWidth is layout with painting off, so centring and right alignment make a
 * measuring walk before the drawing one. Box drawing first splits the text with wrap, which
 * measures each candidate line, then places each line by its width. Painting goes through the
 * subclass's drawClipped.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * A bitmap font drawn into Draw's target. A font is two files of the same name: a sprite group in
 * the sprite archive whose frame n is the glyph of Windows-1252 character n (any non-zero pixel is
 * ink; the palette is not used), and a metrics file of 258 bytes: the 256 advance widths, the
 * ascent (from the top of the glyph frame to the baseline) and the line height. Text may hold
 * tags: {@code <col=rrggbb>} and {@code </col>} colour, {@code <shad=rrggbb>}, {@code <shad>} and
 * {@code </shad>} shadow, {@code <img=n>} draws modIcons[n], {@code <lt>} and {@code <gt>} stand for
 * '<' and '>', and {@code <br>} breaks the line where text is drawn in a box. Unknown tags are
 * skipped. The subclass does the clipped mask drawing.
 */
abstract class BaseRasteriser extends Draw {
	/** The icons {@code <img=n>} draws, n counting from 0. */
	static IndexedSprite[] modIcons;
	/** Pixels from the top of a line to its baseline. */
	int ascent;
	/** Pixels from one line's baseline to the next. */
	int lineHeight;
	/** Pixels each character moves the pen on. */
	int[] advances = new int[256];
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	int[] glyphWidths;
	int[] glyphHeights;
	byte[][] glyphs;

	/** A font from its metrics file and the glyph tables of the last decoded sprite group. */
	BaseRasteriser(byte[] metrics) {
		// Takes tables that other classes left in static fields, so it has to run right after the
		// font's sprite group is decoded and before another decode replaces them.
		this(metrics, SpriteArchive.frameIds, Definition.lookup, VarbitManager.varbitIndexes, Layout.heights, PlayerSyncHandler.indexMap, SpriteArchive.pixelData);
	}

	/**
	 * A font from its metrics file and its glyph frames' offsets, sizes, palette (not used) and
	 * pixel indexes.
	 */
	BaseRasteriser(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
		// metrics must hold at least 258 bytes; a shorter array throws
		// ArrayIndexOutOfBoundsException here or when the ascent and line height are read.
		for (int index = 0; index < 256; index++) {
			this.advances[index] = metrics[index] & 255;
		}
		this.ascent = metrics[256] & 255;
		this.lineHeight = metrics[257] & 255;
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = pixels;
	}

	/** Draws the w by h mask at (x, y) in color where its bytes are non-zero. */
	abstract void drawClipped(byte[] mask, int x, int y, int w, int h, int color);

	/** Blends color with alpha (0 to 256) where the mask's bytes are non-zero. */
	abstract void drawClippedScaled(byte[] mask, int x, int y, int w, int h, int color, int alpha);

	abstract void drawClippedShadow(byte[] mask, int x, int y, int w, int h, int color);

	abstract void drawClippedTint(byte[] mask, int x, int y, int w, int h, int color);

	abstract void drawClippedMask(byte[] mask, int x, int y, int w, int h, int color);

	abstract void drawClippedAlphaMask(byte[] mask, int x, int y, int w, int h, int color);

	abstract void drawClippedScaledAlpha(byte[] mask, int x, int y, int w, int h, int color, int alpha);

	abstract void drawClippedScaledMask(byte[] mask, int x, int y, int w, int h, int color, int alpha);

	/**
	 * Writes color to dest wherever the mask is non-zero: h rows of w, each row followed by
	 * destStep pixels and srcStep mask bytes skipped.
	 */
	static void copyMasked(int[] dest, byte[] mask, int color, int srcIndex, int destIndex, int w, int h, int destStep, int srcStep) {
		// srcStep and destStep are added after each row of w; for example, a 5-wide mask drawn
		// into a 100-wide target with destStep 95 puts each row straight under the last.
		for (int row = 0; row < h; row++) {
			for (int column = 0; column < w; column++) {
				if (mask[srcIndex++] != 0) {
					dest[destIndex] = color;
				}
				destIndex++;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/** As copyMasked, blending color over dest with alpha (0 to 256). */
	static void blendMasked(int[] dest, byte[] mask, int color, int srcIndex, int destIndex, int w, int h, int destStep, int srcStep, int alpha) {
		for (int row = 0; row < h; row++) {
			for (int column = 0; column < w; column++) {
				if (mask[srcIndex++] != 0) {
					dest[destIndex] = blend(color, dest[destIndex], alpha);
				}
				destIndex++;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/** The width text takes, tags left out and icons counted. */
	int stringWidth(String text) {
		// null measures as 0; the walk starts the pen at 0, so the end x it returns is the width,
		// and colour and shadow go unused because nothing is painted.
		return text == null ? 0 : layout(text, 0, 0, 0, -1, false);
	}

	/**
	 * Draws text from x with its baseline at y in color; shadow is the colour drawn one pixel
	 * down and right underneath, or -1 for none.
	 */
	void draw(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			layout(text, x, y, color, shadow, true);
		}
	}

	/** Draws text centred on x. */
	void drawCentered(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			// The text is measured first; a width of 31 centred on x 100 starts at 85, since
			// integer division drops the half.
			layout(text, x - stringWidth(text) / 2, y, color, shadow, true);
		}
	}

	/** Draws text ending at x. */
	void drawRight(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			layout(text, x - stringWidth(text), y, color, shadow, true);
		}
	}

	/**
	 * Walks text from x, reading its tags, and draws it when paint is set; returns the pen's x at
	 * the end.
	 */
	private int layout(String text, int x, int y, int color, int shadow, boolean paint) {
		return layout(text, x, y, color, shadow, paint, 0, 0, 0);
	}

	/**
	 * Walks text as layout does, moving each glyph drawn by an overhead effect: 1 waves it up and
	 * down, 2 left and right, 3 shakes it up and down less as elapsed grows (none from 56 on);
	 * 0 leaves it in place.
	 *
	 * @param cycle the cycle the waves move with
	 * @param elapsed the cycles the text has shown, for the shake
	 */
	private int layout(String text, int x, int y, int color, int shadow, boolean paint, int effect, int cycle, int elapsed) {
		int drawn = 0;
		// codes[index] is read at the same index as text.charAt(index), so the encoding has to
		// give exactly one byte per character.
		byte[] codes = Priority.encodeWindows1252(text, (byte) -128);
		int currentColor = color;
		int currentShadow = shadow;
		for (int index = 0; index < text.length(); index++) {
			int code = codes[index] & 255;
			// A '<' with no later '>' is not a tag: end is -1, and the '<' is drawn as a glyph.
			int end = text.charAt(index) == '<' ? text.indexOf('>', index) : -1;
			if (end != -1) {
				String tag = text.substring(index + 1, end);
				index = end;
				// lt and gt fall through to draw a glyph with code replaced; every other tag ends
				// in continue and moves the pen only for an icon.
				if (tag.equals("lt")) {
					code = '<';
				} else if (tag.equals("gt")) {
					code = '>';
				} else {
					if (tag.startsWith("col=")) {
						// A bad hex value such as col=zz keeps the current colour instead of
						// failing.
						currentColor = parseHex(tag.substring(4), currentColor);
					} else if (tag.equals("/col")) {
						// Closing returns to the colour passed in, not the one before it, so
						// nested col tags do not stack.
						currentColor = color;
					} else if (tag.startsWith("shad=")) {
						currentShadow = parseHex(tag.substring(5), currentShadow);
					} else if (tag.equals("shad")) {
						// <shad> turns on a black (0) shadow; -1, not 0, is the value that means
						// no shadow.
						currentShadow = 0;
					} else if (tag.equals("/shad")) {
						currentShadow = shadow;
					} else if (tag.startsWith("img=")) {
						IndexedSprite icon = icon(tag.substring(4));
						if (icon != null) {
							if (paint) {
								// The icon's top goes at the top of the line, y minus ascent,
								// since y is the baseline.
								icon.drawClippedSprite(x, y - this.ascent);
							}
							// The pen moves by targetWidth even when nothing is painted, so
							// measuring counts icons; a missing icon adds no width.
							x += icon.targetWidth;
						}
					}
					continue;
				}
			}
			if (paint && code < this.glyphs.length) {
				int glyphX = x + this.glyphOffsetsX[code];
				int glyphY = y - this.ascent + this.glyphOffsetsY[code];
				// The int cast rounds toward zero; with effect 1 a glyph moves at most 5 pixels,
				// and the phase steps on by half a radian for each glyph drawn.
				if (effect == 1) {
					glyphY += (int) (Math.sin(drawn / 2.0D + cycle / 5.0D) * 5.0D);
				} else if (effect == 2) {
					glyphX += (int) (Math.sin(drawn / 2.0D + cycle / 5.0D) * 5.0D);
				} else if (effect == 3) {
					// The shake's size is 7 minus elapsed/8, floored at 0: elapsed 16 allows at
					// most 5 pixels, and from 56 on the glyphs stay still.
					glyphY += (int) (Math.sin(drawn / 1.5D + cycle) * Math.max(0.0D, 7.0D - elapsed / 8.0D));
				}
				drawn++;
				if (currentShadow != -1) {
					drawClipped(this.glyphs[code], glyphX + 1, glyphY + 1, this.glyphWidths[code], this.glyphHeights[code], currentShadow);
				}
				drawClipped(this.glyphs[code], glyphX, glyphY, this.glyphWidths[code], this.glyphHeights[code], currentColor);
			}
			x += this.advances[code];
		}
		return x;
	}

	/** The hexadecimal colour in text, or fallback when it is not one. */
	private static int parseHex(String text, int fallback) {
		// Radix 16 accepts a leading minus, so shad=-1 gives -1, which means no shadow; a value
		// too large for an int, such as ffffffff, throws and falls back.
		try {
			return Integer.parseInt(text, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The mod icon whose index text holds, or null. */
	private static IndexedSprite icon(String text) {
		try {
			int index = Integer.parseInt(text);
			// An out-of-range or negative index, or an unset modIcons, gives null, so the tag
			// draws nothing.
			return modIcons != null && index >= 0 && index < modIcons.length ? modIcons[index] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Splits text at its {@code <br>} tags, then between words so that no line is wider than
	 * maxWidth (0 or less: no limit). A single word wider than that keeps a line to itself.
	 */
	private List<String> wrap(String text, int maxWidth) {
		List<String> lines = new ArrayList<>();
		// The limit -1 keeps trailing empty pieces, so text ending in <br> gives a final empty
		// line and double spaces give empty words.
		for (String part : text.split("<br>", -1)) {
			String line = null;
			for (String word : part.split(" ", -1)) {
				if (line == null) {
					line = word;
				} else if (maxWidth > 0 && stringWidth(line + " " + word) > maxWidth) {
					lines.add(line);
					line = word;
				} else {
					line = line + " " + word;
				}
			}
			lines.add(line);
		}
		return lines;
	}

	/** The width of the widest line text wraps to in maxWidth. */
	int getTextWidth(String text, int maxWidth) {
		int widest = 0;
		for (String line : wrap(text, maxWidth)) {
			widest = Math.max(widest, stringWidth(line));
		}
		return widest;
	}

	/** The number of lines text wraps to in maxWidth. */
	int getLineCount(String text, int maxWidth) {
		return wrap(text, maxWidth).size();
	}

	/**
	 * Draws text wrapped to the w by h box at (x, y). xAlign puts lines at the left (0), centre (1)
	 * or right (2), yAlign the block at the top (0), middle (1) or bottom (2); lineSpacing is the
	 * distance between baselines, 0 for the font's line height.
	 */
	void drawInBox(String text, int x, int y, int w, int h, int color, int shadow, int xAlign, int yAlign, int lineSpacing) {
		if (text == null) {
			return;
		}
		List<String> lines = wrap(text, w);
		int spacing = lineSpacing == 0 ? this.lineHeight : lineSpacing;
		// For example, three lines at spacing 12 with a line height of 13 make a block of 2 × 12 +
		// 13 = 37 pixels; yAlign 1 in a 50-high box then moves the first baseline down by (50 −
		// 37) / 2 = 6.
		int blockHeight = (lines.size() - 1) * spacing + this.lineHeight;
		int baseline = y + this.ascent + (yAlign == 1 ? (h - blockHeight) / 2 : yAlign == 2 ? h - blockHeight : 0);
		for (String line : lines) {
			int lineWidth = stringWidth(line);
			// A line wider than w, such as a single long word, gets a negative offset when centred
			// or right-aligned and starts left of x.
			int lineX = x + (xAlign == 1 ? (w - lineWidth) / 2 : xAlign == 2 ? w - lineWidth : 0);
			layout(line, lineX, baseline, color, shadow, true);
			baseline += spacing;
		}
	}

	/** Overhead chat text centred on x that waves up and down as cycle goes on. */
	void drawWave(String text, int x, int y, int color, int shadow, int cycle) {
		if (text != null) {
			layout(text, x - stringWidth(text) / 2, y, color, shadow, true, 1, cycle, 0);
		}
	}

	/** Overhead chat text centred on x that waves left and right as cycle goes on. */
	void drawWaveVertical(String text, int x, int y, int color, int shadow, int cycle) {
		if (text != null) {
			layout(text, x - stringWidth(text) / 2, y, color, shadow, true, 2, cycle, 0);
		}
	}

	/** Overhead chat text centred on x that shakes, less and less as elapsed (cycles shown) grows. */
	void drawShake(String text, int x, int y, int color, int shadow, int cycle, int elapsed) {
		if (text != null) {
			layout(text, x - stringWidth(text) / 2, y, color, shadow, true, 3, cycle, elapsed);
		}
	}

	/** Text with '<' and '>' turned into {@code <lt>} and {@code <gt>}, so it draws as typed. */
	static String escape(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char c = text.charAt(index);
			// Only '<' and '>' are rewritten, so layout reads the result as plain text; an
			// existing <lt> becomes <lt>lt<gt>.
			if (c == '<') {
				escaped.append("<lt>");
			} else if (c == '>') {
				escaped.append("<gt>");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
