// Part of the cache generator's stand-in content: the art start-up loads. The real art can't be
// had, so title.jpg is a plain dark picture, every named title and icon sprite a plain box in the
// sprite format Priority.loadIndexData decodes, and the three fonts p11_full, p12_full and b12_full
// are the JDK's sans-serif letters in the font format BaseRasteriser reads.

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Makes the title picture, the title and icon sprites and the fonts. A sprite file holds, frame
 * after frame, an order byte (0, row by row) and one palette index per pixel; then the palette's
 * 24-bit colours from index 1; then the frame size, the palette count, the frames' x and y offsets,
 * widths and heights as 16-bit values; and last the frame count. A font is a sprite group of 256
 * glyph frames in the sprite archive plus a file of the same group and file id in the font archive
 * with the 256 advance widths, the ascent and the line height, one byte each.
 */
final class SpriteContent {
	/** The title picture archive (title.jpg). */
	static final int TITLE_ARCHIVE = 10;
	/** The sprite archive. */
	static final int SPRITE_ARCHIVE = 8;
	/** The font metrics archive. */
	static final int FONT_ARCHIVE = 13;

	private static final int GOLD = 0xc8a050;
	private static final int DARK = 0x302820;
	private static final int GREY = 0x808080;

	private SpriteContent() {
	}

	/** One frame: width by height 0xRRGGBB pixels (0 is transparent) at (offsetX, offsetY). */
	static final class Frame {
		final int offsetX;
		final int offsetY;
		final int width;
		final int height;
		final int[] pixels;

		Frame(int offsetX, int offsetY, int width, int height, int[] pixels) {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.width = width;
			this.height = height;
			this.pixels = pixels;
		}
	}

	/** Encodes the frames of a frameWidth by frameHeight sprite group file. */
	static byte[] encode(int frameWidth, int frameHeight, Frame... frames) {
		Map<Integer, Integer> palette = new LinkedHashMap<>();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Frame frame : frames) {
			out.write(0);
			for (int color : frame.pixels) {
				if (color != 0 && !palette.containsKey(color)) {
					if (palette.size() == 255) {
						throw new IllegalArgumentException("more than 255 colours");
					}
					palette.put(color, palette.size() + 1);
				}
				out.write(color == 0 ? 0 : palette.get(color));
			}
		}
		for (int color : palette.keySet()) {
			out.write(color >> 16);
			out.write(color >> 8);
			out.write(color);
		}
		CacheGenerator.writeShort(out, frameWidth);
		CacheGenerator.writeShort(out, frameHeight);
		out.write(palette.size());
		for (Frame frame : frames) {
			CacheGenerator.writeShort(out, frame.offsetX);
		}
		for (Frame frame : frames) {
			CacheGenerator.writeShort(out, frame.offsetY);
		}
		for (Frame frame : frames) {
			CacheGenerator.writeShort(out, frame.width);
		}
		for (Frame frame : frames) {
			CacheGenerator.writeShort(out, frame.height);
		}
		CacheGenerator.writeShort(out, frames.length);
		return out.toByteArray();
	}

	/** A width by height box filled with fill (0: hollow) inside a 1-pixel border. */
	static Frame box(int width, int height, int fill, int border) {
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean edge = x == 0 || y == 0 || x == width - 1 || y == height - 1;
				pixels[x + y * width] = edge ? border : fill;
			}
		}
		return new Frame(0, 0, width, height, pixels);
	}

	/** A sprite file of count boxes of one size, the colours taken in turn. */
	static byte[] boxes(int count, int width, int height, int... fills) {
		Frame[] frames = new Frame[count];
		for (int index = 0; index < count; index++) {
			frames[index] = box(width, height, fills[index % fills.length], GOLD);
		}
		return encode(width, height, frames);
	}

	/** The compass: a grey box with a red bar from its centre to its top edge, where north is. */
	static Frame compass() {
		Frame frame = box(33, 33, GREY, GOLD);
		for (int y = 2; y < 16; y++) {
			for (int x = 15; x < 18; x++) {
				frame.pixels[x + y * 33] = 0xc00000;
			}
		}
		return frame;
	}

	/** A size by size diamond outline, the shape of a rune. */
	static Frame rune(int size, int color) {
		int[] pixels = new int[size * size];
		int half = size / 2;
		for (int y = 0; y < size; y++) {
			int x = Math.abs(half - y);
			pixels[x + y * size] = color;
			pixels[size - 1 - x + y * size] = color;
		}
		return new Frame(0, 0, size, size, pixels);
	}

	/**
	 * Adds the start-up art to the generator: title.jpg, the sprites the loading stages check and
	 * load, and the three fonts.
	 */
	static void addTo(CacheGenerator generator) {
		generator.putFile(TITLE_ARCHIVE, "title.jpg", "", titlePicture());
		put(generator, "logo", boxes(1, 300, 80, DARK));
		put(generator, "logo_deadman_mode", boxes(1, 300, 80, 0x400000));
		put(generator, "titlebox", boxes(1, 360, 200, DARK));
		put(generator, "titlebutton", boxes(1, 147, 41, 0x504030));
		Frame[] runes = new Frame[12];
		for (int index = 0; index < runes.length; index++) {
			runes[index] = rune(64, GOLD);
		}
		put(generator, "runes", encode(64, 64, runes));
		put(generator, "title_mute", encode(36, 36, box(36, 36, DARK, GOLD), box(36, 36, 0x800000, GOLD)));
		put(generator, "options_radio_buttons,0", boxes(1, 13, 13, GREY));
		put(generator, "options_radio_buttons,2", boxes(1, 13, 13, 0x00c000));
		put(generator, "sl_back", boxes(4, 88, 19, 0x404040, 0x504020, 0x203050, 0x402040));
		put(generator, "sl_flags", boxes(16, 16, 11, 0x2040c0, 0xc02020, 0x20a020, 0xe0e0e0));
		put(generator, "sl_arrows", boxes(4, 15, 15, GREY, 0xe0e0e0));
		put(generator, "sl_stars", boxes(2, 11, 11, 0xc0c0c0, 0xe0c000));
		put(generator, "sl_button", boxes(1, 100, 35, 0x504030));
		put(generator, "compass", encode(33, 33, compass()));
		put(generator, "mapedge", boxes(1, 146, 151, 0));
		put(generator, "mapscene", boxes(100, 4, 4, GREY));
		put(generator, "mapfunction", boxes(100, 15, 15, 0xe0c000));
		put(generator, "hitmarks", boxes(8, 24, 23, 0xc00000, 0x0000c0, 0x00a000, 0x808000));
		put(generator, "headicons_pk", boxes(8, 24, 24, 0xc00000));
		put(generator, "headicons_prayer", boxes(16, 24, 24, 0xe0e0e0));
		put(generator, "headicons_hint", boxes(2, 24, 24, 0xe0c000));
		put(generator, "mapmarker", boxes(2, 15, 15, 0xc00000));
		put(generator, "cross", boxes(8, 16, 16, 0xe0e000, 0xe0e000, 0xe0e000, 0xe0e000, 0xe00000, 0xe00000, 0xe00000, 0xe00000));
		put(generator, "mapdots", boxes(6, 4, 4, 0xe00000, 0xe0e000, 0xe0e0e0, 0x00e000, 0x0000e0, 0xe000e0));
		put(generator, "scrollbar", boxes(2, 16, 16, 0x504030));
		put(generator, "mod_icons", boxes(2, 11, 11, 0xc0c0c0, 0xe0c000));
		addFont(generator, "p11_full", new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		addFont(generator, "p12_full", new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		addFont(generator, "b12_full", new Font(Font.SANS_SERIF, Font.BOLD, 12));
	}

	/** Puts sprite as group name, file "", in the sprite archive; returns the group's id. */
	private static int put(CacheGenerator generator, String name, byte[] sprite) {
		return generator.putFile(SPRITE_ARCHIVE, name, "", sprite);
	}

	/** The 765 by 503 title picture as a JPEG: dark brown, lighter towards the bottom. */
	static byte[] titlePicture() {
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 503; y++) {
			int shade = 16 + y * 32 / 503;
			for (int x = 0; x < 765; x++) {
				image.setRGB(x, y, shade << 16 | shade * 3 / 4 << 8 | shade / 2);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/**
	 * Adds font's glyph group to the sprite archive and its metrics to the font archive under the
	 * same group and file ids, which is how the client finds them (ArrayUtil.loadSpriteData).
	 */
	private static void addFont(CacheGenerator generator, String name, Font font) {
		byte[][] parts = font(font);
		int group = put(generator, name, parts[0]);
		generator.putFile(FONT_ARCHIVE, group, 0, parts[1]);
	}

	/**
	 * Draws the 256 Windows-1252 characters of font, without smoothing, as glyph frames; returns
	 * the sprite file and the metrics file.
	 */
	static byte[][] font(Font font) {
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = scratch.createGraphics().getFontMetrics(font);
		int cellHeight = metrics.getAscent() + metrics.getDescent();
		int cellWidth = metrics.getMaxAdvance() + 2;
		Frame[] frames = new Frame[256];
		byte[] widths = new byte[258];
		for (int code = 0; code < 256; code++) {
			String text = new String(new byte[] {(byte) code}, CacheGenerator.CHARSET);
			boolean printable = code >= 32 && text.charAt(0) != '\ufffd' && font.canDisplay(text.charAt(0));
			frames[code] = new Frame(0, 0, 0, 0, new int[0]);
			if (!printable) {
				continue;
			}
			widths[code] = (byte) metrics.stringWidth(text);
			BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = cell.createGraphics();
			graphics.setFont(font);
			graphics.setColor(Color.WHITE);
			graphics.drawString(text, 0, metrics.getAscent());
			graphics.dispose();
			frames[code] = trimmed(cell);
		}
		widths[256] = (byte) metrics.getAscent();
		widths[257] = (byte) metrics.getHeight();
		return new byte[][] {encode(cellWidth, cellHeight, frames), widths};
	}

	/** The inked part of cell as a white frame at its place in the cell. */
	private static Frame trimmed(BufferedImage cell) {
		int left = cell.getWidth();
		int top = cell.getHeight();
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < cell.getHeight(); y++) {
			for (int x = 0; x < cell.getWidth(); x++) {
				if ((cell.getRGB(x, y) >>> 24) >= 128) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return new Frame(0, 0, 0, 0, new int[0]);
		}
		int width = right - left + 1;
		int height = bottom - top + 1;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[x + y * width] = (cell.getRGB(left + x, top + y) >>> 24) >= 128 ? 0xffffff : 0;
			}
		}
		return new Frame(left, top, width, height, pixels);
	}
}
