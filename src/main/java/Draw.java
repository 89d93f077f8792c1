/**
 * The 2D raster: one int[] target of 0xRRGGBB pixels (width by height, row after row) with a clip
 * rectangle, and the fills, gradients, lines and alpha blends drawn into it. clipLeft and clipTop
 * are the first column and row drawn, clipRight and clipBottom the first ones not drawn. The
 * sprites and fonts extend it and draw into the same target.
 */
class Draw extends AbstractRecord {
	/** The target pixels. */
	static int[] pixels;
	/** The target's width, which is also the step from one row to the next. */
	static int width;
	/** The target's height. */
	static int height;
	/**
	 * Until setRaster or resetClip runs, all four bounds are 0, so every fill draws nothing.
	 */
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;

	/** Makes pixels (width by height) the target and opens the clip to all of it. */
	static void setRaster(int[] targetPixels, int targetWidth, int targetHeight) {
		// The array is kept, not copied, so later drawing lands in the caller's pixels.
		pixels = targetPixels;
		width = targetWidth;
		height = targetHeight;
		resetClip();
	}

	/** Opens the clip to the whole target. */
	static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/** Sets the clip to left..right by top..bottom (right and bottom excluded), cut to the target. */
	static void setClip(int left, int top, int right, int bottom) {
		// Only the target's edges are enforced. An inverted clip such as left 10 and right 5 makes
		// every loop empty.
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, width);
		clipBottom = Math.min(bottom, height);
	}

	/** Cuts the clip down to its overlap with left..right by top..bottom. */
	static void narrowClip(int left, int top, int right, int bottom) {
		// The clip can only shrink here; only setClip or resetClip widen it again.
		clipLeft = Math.max(clipLeft, left);
		clipTop = Math.max(clipTop, top);
		clipRight = Math.min(clipRight, right);
		clipBottom = Math.min(clipBottom, bottom);
	}

	/** Mixes color over background: alpha 256 gives color, 0 gives background. */
	static int blend(int color, int background, int alpha) {
		// Red and blue are mixed together under mask 0xff00ff and green apart, so no channel
		// carries into another; >>> keeps the top bit from reading as a sign. For example 0xff0000
		// over 0x0000ff at alpha 128 gives 0x7f007f. Alpha is taken as 0 to 256.
		int inverse = 256 - alpha;
		return ((color & 0xff00ff) * alpha + (background & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (background & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	/** Fills the w by h rectangle at (x, y) with color. */
	static void fillRect(int x, int y, int w, int h, int color) {
		fillRectAlpha(x, y, w, h, color, 256);
	}

	/** Blends color with the given alpha (0 to 256) over the w by h rectangle at (x, y). */
	static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		// The rectangle is cut to the clip, so a width or height of 0 or less draws nothing.
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + w, clipRight);
		int bottom = Math.min(y + h, clipBottom);
		for (int row = top; row < bottom; row++) {
			int offset = row * width;
			for (int column = left; column < right; column++) {
				// Full alpha writes the colour directly, skipping blend.
				pixels[offset + column] = alpha >= 256 ? color : blend(color, pixels[offset + column], alpha);
			}
		}
	}

	/** Draws the 1-pixel outline of the w by h rectangle at (x, y). */
	static void drawRect(int x, int y, int w, int h, int color) {
		drawRectAlpha(x, y, w, h, color, 256);
	}

	/** Blends the 1-pixel outline of the w by h rectangle at (x, y) with the given alpha. */
	static void drawRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		// The side strips leave out the top and bottom rows, so the corners are not blended twice.
		fillRectAlpha(x, y, w, 1, color, alpha);
		fillRectAlpha(x, y + h - 1, w, 1, color, alpha);
		fillRectAlpha(x, y + 1, 1, h - 2, color, alpha);
		fillRectAlpha(x + w - 1, y + 1, 1, h - 2, color, alpha);
	}

	/** Draws length pixels rightwards from (x, y). */
	static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRectAlpha(x, y, length, 1, color, 256);
	}

	/** Draws length pixels downwards from (x, y). */
	static void drawVerticalLine(int x, int y, int length, int color) {
		fillRectAlpha(x, y, 1, length, color, 256);
	}

	/** Draws a line from (startX, startY) to (endX, endY), both ends included. */
	static void drawLine(int startX, int startY, int endX, int endY, int color) {
		int dx = endX - startX;
		int dy = endY - startY;
		// One pixel is drawn per step along the longer axis, steps + 1 in all. From (0,0) to (4,2)
		// it draws (0,0), (1,1), (2,1), (3,2), (4,2).
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int step = 0; step <= steps; step++) {
			// Rounded to the nearest pixel along the longer axis.
			int px = startX + (steps == 0 ? 0 : Math.floorDiv(dx * step * 2 + steps, steps * 2));
			int py = startY + (steps == 0 ? 0 : Math.floorDiv(dy * step * 2 + steps, steps * 2));
			// Each pixel is clipped on its own, so a line partly outside the clip keeps its
			// visible part.
			if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
				pixels[px + py * width] = color;
			}
		}
	}

	/** Fills the w by h rectangle at (x, y) from topColor at the top row to bottomColor at the bottom. */
	static void fillGradient(int x, int y, int w, int h, int topColor, int bottomColor) {
		// Both ends are fully opaque.
		fillVerticalGradient(x, y, w, h, topColor, bottomColor, 256, 256);
	}

	/** Top-to-bottom gradient of colour and alpha (alphas 0 to 256). */
	static void fillVerticalGradient(int x, int y, int w, int h, int startColor, int endColor, int startAlpha, int endAlpha) {
		fillBlended(x, y, w, h, startColor, endColor, startAlpha, endAlpha, 0);
	}

	/** Left-to-right gradient of colour and alpha. */
	static void fillHorizontalGradient(int x, int y, int w, int h, int startColor, int endColor, int startAlpha, int endAlpha) {
		fillBlended(x, y, w, h, startColor, endColor, startAlpha, endAlpha, 1);
	}

	/** Gradient from the top-left corner to the bottom-right one. */
	static void fillDiagonalGradient(int x, int y, int w, int h, int startColor, int endColor, int startAlpha, int endAlpha) {
		fillBlended(x, y, w, h, startColor, endColor, startAlpha, endAlpha, 2);
	}

	/** Gradient from the centre (start) out to the corners (end). */
	static void fillRadialGradient(int x, int y, int w, int h, int startColor, int endColor, int startAlpha, int endAlpha) {
		fillBlended(x, y, w, h, startColor, endColor, startAlpha, endAlpha, 3);
	}

	/**
	 * Fills the rectangle, each pixel taking colour and alpha a fraction of the way from the start
	 * values to the end values; mode 0 measures the fraction down, 1 across, 2 along the diagonal
	 * and 3 out from the centre.
	 */
	private static void fillBlended(int x, int y, int w, int h, int startColor, int endColor, int startAlpha, int endAlpha, int mode) {
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + w, clipRight);
		int bottom = Math.min(y + h, clipBottom);
		// The distance from the centre to a corner, so the radial fraction reaches 1 at the
		// corners.
		double radius = Math.hypot(w / 2.0, h / 2.0);
		for (int row = top; row < bottom; row++) {
			for (int column = left; column < right; column++) {
				int dx = column - x;
				int dy = row - y;
				double fraction;
				if (mode == 0) {
					// Runs 0 on the top row to 1 on the bottom one; a height of 1 gives 0 instead
					// of dividing by zero.
					fraction = h > 1 ? (double) dy / (h - 1) : 0;
				} else if (mode == 1) {
					fraction = w > 1 ? (double) dx / (w - 1) : 0;
				} else if (mode == 2) {
					// dx + dy over w + h - 2 gives 0 at the top-left pixel and 1 at the
					// bottom-right one.
					fraction = w + h > 2 ? (double) (dx + dy) / (w + h - 2) : 0;
				} else {
					// Measured from pixel centres (the +0.5), so the gradient is symmetric about
					// the rectangle's middle.
					fraction = radius > 0 ? Math.hypot(dx + 0.5 - w / 2.0, dy + 0.5 - h / 2.0) / radius : 0;
				}
				// Capped at 1, then scaled to 0..256: a fraction of 0.5 gives 128.
				int step = (int) (Math.min(fraction, 1) * 256);
				// endColor is blended over startColor, so step 0 gives startColor and 256 gives
				// endColor.
				int color = blend(endColor, startColor, step);
				// Alpha runs between its ends the same way: start 256, end 0 and step 64 give 192.
				int alpha = (endAlpha * step + startAlpha * (256 - step)) >> 8;
				int offset = column + row * width;
				// Every pixel is blended, even at alpha 256, unlike fillRectAlpha.
				pixels[offset] = blend(color, pixels[offset], alpha);
			}
		}
	}

	/**
	 * Fills a shape given row by row: row r (from y down) covers lengths[r] pixels from
	 * x + starts[r].
	 */
	static void fillShape(int x, int y, int color, int[] starts, int[] lengths) {
		// starts and lengths are parallel arrays, and starts sets the row count, so lengths must
		// be at least as long. Rows go through fillRectAlpha and are clipped; a length of 0 or
		// less draws nothing on its row.
		for (int row = 0; row < starts.length; row++) {
			fillRectAlpha(x + starts[row], y + row, lengths[row], 1, color, 256);
		}
	}
}
