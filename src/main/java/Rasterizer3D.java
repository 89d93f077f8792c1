/**
 * The 3D triangle filler. It draws into Draw's target (Draw.pixels, Draw.width) inside the 3D
 * clip, which updateClip takes from Draw's clip, and projects around the centre point
 * (centerX, centerY) with the perspective scale zoom.
 */
class Rasterizer3D {
	/** The perspective scale: a point at depth d and offset v lands v * zoom / d pixels from the centre. */
	static int zoom = 512;
	/** The 3D centre, in pixels of the target. */
	static int centerX;
	static int centerY;
	/** The 3D clip: the first column and row drawn, and the first ones past it. */
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;
	/** Whether the next triangle reaches past the clip's left or right side, so its rows must be cut. */
	static boolean clipEdges;

	/** Takes Draw's clip as the 3D clip and puts the centre in the middle of it. */
	static void updateClip() {
		clipLeft = Draw.clipLeft;
		clipTop = Draw.clipTop;
		clipRight = Draw.clipRight;
		clipBottom = Draw.clipBottom;
		// This runs after the clip is copied, so a centre set with setCenter before an updateClip
		// call is replaced by the clip's middle.
		resetCenter();
	}

	/**
	 * Moves the 3D centre.
	 *
	 * @param x the centre's column in the target
	 * @param y the centre's row in the target
	 */
	static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	/** Puts the 3D centre back in the middle of the 3D clip. */
	static void resetCenter() {
		// Integer halving: a clip from column 0 to 765 puts the centre at column 382.
		centerX = (clipLeft + clipRight) / 2;
		centerY = (clipTop + clipBottom) / 2;
	}

	/**
	 * Marks whether the next triangle, with corners at columns x1, x2 and x3, reaches past the
	 * left or right side of the clip.
	 */
	static void setTriangleClip(int x1, int x2, int x3) {
		clipEdges = x1 < clipLeft || x2 < clipLeft || x3 < clipLeft || x1 > clipRight || x2 > clipRight || x3 > clipRight;
	}

	/**
	 * Fills a triangle with one colour.
	 *
	 * @param y1 the first corner's row
	 * @param y2 the second corner's row
	 * @param y3 the third corner's row
	 * @param x1 the first corner's column
	 * @param x2 the second corner's column
	 * @param x3 the third corner's column
	 * @param rgb the colour, as 0xRRGGBB
	 */
	static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int rgb) {
		// Uses clipEdges as last set; call setTriangleClip first when the corners may reach past
		// the clip's sides.
		fill(y1, y2, y3, x1, x2, x3, rgb, rgb, rgb);
	}

	/**
	 * Fills a triangle whose colour goes smoothly from each corner's colour to the others'. It
	 * marks for itself whether the triangle reaches past the clip's sides (setTriangleClip).
	 *
	 * @param y1 the first corner's row
	 * @param y2 the second corner's row
	 * @param y3 the third corner's row
	 * @param x1 the first corner's column
	 * @param x2 the second corner's column
	 * @param x3 the third corner's column
	 * @param hsl1 the first corner's colour, as packed HSL (an index of RenderTables.colorPalette)
	 * @param hsl2 the second corner's colour
	 * @param hsl3 the third corner's colour
	 */
	static void drawShadedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int hsl1, int hsl2, int hsl3) {
		int[] palette = RenderTables.colorPalette;
		setTriangleClip(x1, x2, x3);
		fill(y1, y2, y3, x1, x2, x3, palette[hsl1], palette[hsl2], palette[hsl3]);
	}

	/**
	 * Fills a triangle row by row, the colour of each pixel mixed from the corners' RGB colours by
	 * how near it lies to each. The rows are cut to the clip's top and bottom, and to its sides when
	 * clipEdges is set.
	 */
	private static void fill(int y1, int y2, int y3, int x1, int x2, int x3, int rgb1, int rgb2, int rgb3) {
		// Twice the signed area; zero means the corners lie on one line and nothing is filled.
		long area = (long) (x2 - x1) * (y3 - y1) - (long) (x3 - x1) * (y2 - y1);
		if (area == 0) {
			return;
		}
		// Rows are held to the clip: top at clipTop and bottom at clipBottom - 1, both drawn. A
		// triangle from row -20 to 600 in a clip from 0 to 503 fills rows 0 to 502.
		int top = Math.max(Math.min(y1, Math.min(y2, y3)), clipTop);
		int bottom = Math.min(Math.max(y1, Math.max(y2, y3)), clipBottom - 1);
		// With one colour on all corners, the per-pixel weights are skipped.
		boolean flat = rgb1 == rgb2 && rgb2 == rgb3;
		int[] pixels = Draw.pixels;
		for (int row = top; row <= bottom; row++) {
			// The columns where the row crosses the triangle's edges, in 1/65536 pixels.
			long left = Long.MAX_VALUE;
			long right = Long.MIN_VALUE;
			for (int edge = 0; edge < 3; edge++) {
				int ax = edge == 0 ? x1 : edge == 1 ? x2 : x3;
				int ay = edge == 0 ? y1 : edge == 1 ? y2 : y3;
				int bx = edge == 0 ? x2 : edge == 1 ? x3 : x1;
				int by = edge == 0 ? y2 : edge == 1 ? y3 : y1;
				// Horizontal edges are skipped, which also keeps the division below from being by
				// zero. A row through a corner meets both edges there and gets the same column
				// twice.
				if (ay == by || row < Math.min(ay, by) || row > Math.max(ay, by)) {
					continue;
				}
				// Example: an edge from (0, 0) to (10, 10) meets row 5 at 5 << 16.
				long cross = ((long) ax << 16) + ((long) (bx - ax) * (row - ay) << 16) / (by - ay);
				left = Math.min(left, cross);
				right = Math.max(right, cross);
			}
			// Left stays above right only when no edge spans this row.
			if (left > right) {
				continue;
			}
			// Adding 32767 before the shift rounds to the nearest column, with halves going down:
			// 5.5 gives 5 and 5.6 gives 6. The fill runs from start up to, but not including, end.
			int start = (int) (left + 32767 >> 16);
			int end = (int) (right + 32767 >> 16);
			// Only the sides need cutting here, because the rows were already held to the clip's
			// top and bottom.
			if (clipEdges) {
				start = Math.max(start, clipLeft);
				end = Math.min(end, clipRight);
			}
			int offset = row * Draw.width;
			for (int column = start; column < end; column++) {
				if (flat) {
					pixels[offset + column] = rgb1;
					continue;
				}
				// Barycentric weights of the pixel, scaled to 256 in all.
				long weight2 = ((long) (column - x1) * (y3 - y1) - (long) (x3 - x1) * (row - y1)) * 256 / area;
				long weight3 = ((long) (x2 - x1) * (row - y1) - (long) (column - x1) * (y2 - y1)) * 256 / area;
				// Clamping keeps each weight in 0 to 256 and the three summing to 256, so no
				// channel sum passes 255 * 256 and spills into the next channel after the shift.
				// Example: in the triangle (0, 0), (10, 0), (0, 10) with area 100, the pixel at
				// (10, 0) gets weight2 = 256 and takes the second corner's colour.
				int w2 = (int) Math.max(0, Math.min(256, weight2));
				int w3 = (int) Math.max(0, Math.min(256 - w2, weight3));
				int w1 = 256 - w2 - w3;
				pixels[offset + column] = ((rgb1 >> 16 & 255) * w1 + (rgb2 >> 16 & 255) * w2 + (rgb3 >> 16 & 255) * w3 >> 8) << 16
						| ((rgb1 >> 8 & 255) * w1 + (rgb2 >> 8 & 255) * w2 + (rgb3 >> 8 & 255) * w3 >> 8) << 8
						| (rgb1 & 255) * w1 + (rgb2 & 255) * w2 + (rgb3 & 255) * w3 >> 8;
			}
		}
	}
}
