/*
 * Decodes sprites encoded by SpriteContent, loaded with Priority.loadIndexData, through two client
 * decoders, and draws them and a font into small targets filled with 7, checking single pixels. It
 * also checks Draw's clip and line drawing. setClip is cut to the target, narrowClip intersects
 * with the current clip, and resetClip restores the whole target. CacheBlock's draw, drawOpaque
 * and drawScaled are checked for clipping at each edge. Each test makes its own target, since Draw
 * draws into the last raster set.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/** Sprites and fonts decoded from the cache's format, and the raster's clipping. */
class RasterTest {

	/** A w by h target of colour 7, made Draw's target. */
	private static int[] target(int w, int h) {
		int[] pixels = new int[w * h];
		// Filling with 7 keeps untouched pixels apart from transparent 0 and from every drawn
		// colour.
		java.util.Arrays.fill(pixels, 7);
		Draw.setRaster(pixels, w, h);
		return pixels;
	}

	@Test
	void spriteDecodesAndDrawsAtItsOffset() {
		// A 3 by 2 frame at (2, 1) in an 8 by 6 frame; its second pixel is transparent.
		SpriteContent.Frame frame = new SpriteContent.Frame(2, 1, 3, 2, new int[] {0xff0000, 0, 0x00ff00, 1, 2, 3});
		Priority.loadIndexData(SpriteContent.encode(8, 6, frame), (short) 9874);
		CacheBlock sprite = Sprite.createFrame(-1258263625);
		int[] pixels = target(10, 10);
		// Drawn at (1, 1) with the frame's offset (2, 1), the frame's corner lands at (3, 2): red
		// at (3, 2), the 0 skipped at (4, 2), green at (5, 2), and the second row's last value 3
		// at (5, 3).
		sprite.draw(1, 1);
		assertEquals(0xff0000, pixels[3 + 2 * 10]);
		assertEquals(7, pixels[4 + 2 * 10], "transparent pixel keeps the target");
		assertEquals(0x00ff00, pixels[5 + 2 * 10]);
		assertEquals(3, pixels[5 + 3 * 10]);

		Priority.loadIndexData(SpriteContent.encode(8, 6, frame), (short) 9874);
		IndexedSprite indexed = ConfigLoader.createConfig(-1509883317);
		pixels = target(10, 10);
		indexed.drawClippedSprite(1, 1);
		assertEquals(0xff0000, pixels[3 + 2 * 10]);
		assertEquals(7, pixels[4 + 2 * 10]);
	}

	@Test
	void fontTagsChangeColourAndWidth() {
		byte[][] font = SpriteContent.font(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		Priority.loadIndexData(font[0], (short) 9874);
		ClippedRasteriser rasteriser = new ClippedRasteriser(font[1], SpriteArchive.frameIds, Definition.lookup, VarbitManager.varbitIndexes, Layout.heights, PlayerSyncHandler.indexMap, SpriteArchive.pixelData);
		int[] pixels = target(40, 20);
		rasteriser.draw("<col=ff0000>I</col>I", 2, 15, 0x00ff00, -1);
		// The x at which the second letter starts: the 2-pixel start plus one "I".
		int split = 2 + rasteriser.stringWidth("I");
		int left = 0;
		int right = 0;
		for (int index = 0; index < pixels.length; index++) {
			if (pixels[index] == 0xff0000) {
				left++;
				assertEquals(true, index % 40 < split, "red ink only in the first letter");
			} else if (pixels[index] == 0x00ff00) {
				right++;
			}
		}
		// Both letters are the same glyph, so equal counts of exact red and green pixels show each
		// was drawn whole, in its own colour.
		assertEquals(true, left > 0 && left == right, "both letters drawn, the tagged one red");

		IndexedSprite icon = new IndexedSprite();
		icon.targetWidth = 13;
		// An icon 13 wide registered as mod icon 0 makes <img=0> add 13 to the string's width.
		BaseRasteriser.modIcons = new IndexedSprite[] {icon};
		assertEquals(rasteriser.stringWidth("ab") + 13, rasteriser.stringWidth("a<img=0>b"));
		// The escaped "<x" must measure a literal "<" plus "x", so the tag opener is drawn rather
		// than read as a tag.
		assertEquals(rasteriser.stringWidth("<"), rasteriser.stringWidth(BaseRasteriser.escape("<x")) - rasteriser.stringWidth("x"));
	}

	@Test
	void fillsStayInsideTheClip() {
		int[] pixels = target(10, 10);
		// The clip (-5, 2) to (6, 50) is cut to (0, 2) to (6, 10): row 1 stays 7, row 9 is filled,
		// and column 6 is outside because the right edge is exclusive.
		Draw.setClip(-5, 2, 6, 50);
		Draw.fillRect(-3, -3, 20, 20, 1);
		assertEquals(7, pixels[0 + 1 * 10], "row above the clip");
		assertEquals(1, pixels[0 + 9 * 10], "clip cut to the target, not past it");
		assertEquals(7, pixels[6 + 5 * 10], "right edge excluded");
		// Intersected with (0, 2) to (6, 10) this gives (3, 2) to (6, 4): (3, 2) takes 2, while
		// (2, 2) and (3, 4), the exclusive bottom row, keep 1.
		Draw.narrowClip(3, 0, 10, 4);
		Draw.fillRect(0, 0, 10, 10, 2);
		assertEquals(2, pixels[3 + 2 * 10]);
		assertEquals(1, pixels[2 + 2 * 10]);
		assertEquals(1, pixels[3 + 4 * 10]);
		Draw.resetClip();
		// A line far wider than the target is cut to it and still reaches the last column, 9.
		Draw.drawLine(-20, 5, 30, 5, 3);
		assertEquals(3, pixels[9 + 5 * 10]);
		Draw.drawLine(9, 8, 6, 7, 4);
		assertEquals(4, pixels[6 + 7 * 10], "a line drawn up and left reaches its end");
	}

	@Test
	void spritesClipAtEachEdge() {
		CacheBlock sprite = new CacheBlock(4, 4);
		for (int index = 0; index < 16; index++) {
			sprite.pixels[index] = 100 + index;
		}
		int[] pixels = target(6, 6);
		Draw.setClip(1, 1, 5, 5);
		// At (-1, -2) with the clip's corner at (1, 1), that pixel takes source column 2, row 3,
		// value 114; the sprite ends at x = 2, so (3, 1) keeps 7.
		sprite.draw(-1, -2);
		assertEquals(7, pixels[0 + 1 * 6], "left of the clip");
		assertEquals(7, pixels[1 + 0 * 6], "above the clip");
		assertEquals(100 + 2 + 3 * 4, pixels[1 + 1 * 6], "source column 2, row 3 at the clip's corner");
		assertEquals(7, pixels[3 + 1 * 6], "past the sprite's right edge");
		// At (3, 3), (3, 3) takes source (0, 0) = 100 and (4, 4) takes source (1, 1) = 105, while
		// (5, 5) lies on the clip's exclusive edge.
		sprite.drawOpaque(3, 3);
		assertEquals(100, pixels[3 + 3 * 6]);
		assertEquals(100 + 1 + 4, pixels[4 + 4 * 6]);
		assertEquals(7, pixels[5 + 5 * 6]);
		// An 8 by 8 draw at (-8, -8) ends at x and y 0, above and left of the clip, so pixel 0
		// keeps 7.
		sprite.drawScaled(-8, -8, 8, 8);
		assertEquals(7, pixels[0]);
	}
}
