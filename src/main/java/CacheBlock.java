/**
 * An RGB sprite: width by height pixels of 0xRRGGBB, where 0 is transparent, placed at
 * (frameId, lookup) inside an originX by originY frame. The drawing methods take the frame's
 * top-left corner and draw into Draw's target inside its clip.
 */
class CacheBlock extends Draw {
	/** The frame's width. */
	int originX;
	/** The frame's height. */
	int originY;
	/** Column of the stored pixels inside the frame. */
	int frameId;
	/** Row of the stored pixels inside the frame. */
	int lookup;
	/**
	 * pixels holds width * height values row by row, covering only the stored area, which sits
	 * inside the frame.
	 */
	int width;
	int height;
	int[] pixels;

	/**
	 * Leaves every field unset; copy fills them in itself.
	 */
	CacheBlock() {
	}

	/** A blank (transparent) sprite of the given size, filling its frame. */
	CacheBlock(int width, int height) {
		this.pixels = new int[width * height];
		this.width = width;
		this.height = height;
		this.originX = width;
		this.originY = height;
	}

	/** Draws the sprite with its frame's corner at (x, y); transparent pixels are skipped. */
	void draw(int x, int y) {
		blit(x, y, true, 256, 0, 0);
	}

	/** Draws every pixel, black ones too, with the frame's corner at (x, y). */
	void drawOpaque(int x, int y) {
		blit(x, y, false, 256, 0, 0);
	}

	/** Draws the sprite blended over the target with the given alpha (0 to 256). */
	void drawAlpha(int x, int y, int alpha) {
		blit(x, y, true, alpha, 0, 0);
	}

	/** Draws the sprite with each pixel mixed towards color by alpha (0 to 256). */
	void drawTinted(int x, int y, int alpha, int color) {
		blit(x, y, true, 256, color, alpha);
	}

	/**
	 * Copies the stored pixels to (x + frameId, y + lookup) inside the clip, skipping 0 when
	 * transparent is set, mixing each towards tintColor by tintAlpha, then over the target by
	 * alpha.
	 */
	private void blit(int x, int y, boolean transparent, int alpha, int tintColor, int tintAlpha) {
		int startX = x + this.frameId;
		int startY = y + this.lookup;
		// The stored area at (startX, startY) is cut to the clip, so rows and columns outside it
		// never reach the arrays.
		int left = Math.max(startX, clipLeft);
		int top = Math.max(startY, clipTop);
		int right = Math.min(startX + this.width, clipRight);
		int bottom = Math.min(startY + this.height, clipBottom);
		for (int row = top; row < bottom; row++) {
			// source + column indexes the stored pixel: source already subtracts startX, so column
			// startX maps to the row's first pixel.
			int source = (row - startY) * this.width - startX;
			int dest = row * Draw.width;
			for (int column = left; column < right; column++) {
				int color = this.pixels[source + column];
				if (transparent && color == 0) {
					continue;
				}
				if (tintAlpha > 0) {
					// Tinting comes first, so alpha blends the tinted colour over the target; with
					// alpha 256 or more the pixel is written outright.
					color = blend(tintColor, color, tintAlpha);
				}
				Draw.pixels[dest + column] = alpha >= 256 ? color : blend(color, Draw.pixels[dest + column], alpha);
			}
		}
	}

	/** Draws the whole frame stretched to w by h at (x, y). */
	void drawScaled(int x, int y, int w, int h) {
		drawScaledAlpha(x, y, w, h, 256);
	}

	/** Draws the whole frame stretched to w by h at (x, y), blended with alpha (0 to 256). */
	void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + w, clipRight);
		int bottom = Math.min(y + h, clipBottom);
		for (int row = top; row < bottom; row++) {
			// Maps the row back into the frame at originY / h frame rows per row, then into the
			// stored area: with originY 32 drawn at h 64, row 10 shows frame row 5.
			int sourceY = (row - y) * this.originY / h - this.lookup;
			if (sourceY < 0 || sourceY >= this.height) {
				continue;
			}
			for (int column = left; column < right; column++) {
				int sourceX = (column - x) * this.originX / w - this.frameId;
				if (sourceX < 0 || sourceX >= this.width) {
					continue;
				}
				int color = this.pixels[sourceX + sourceY * this.width];
				// Transparent 0 pixels are always skipped here.
				if (color != 0) {
					int dest = column + row * Draw.width;
					Draw.pixels[dest] = alpha >= 256 ? color : blend(color, Draw.pixels[dest], alpha);
				}
			}
		}
	}

	/**
	 * Draws a component's sprite turned clockwise by angle (2048ths of a turn) with its frame's
	 * centre at (centerX, centerY), scaled by zoom / 4096.
	 */
	void drawRotated(int centerX, int centerY, int angle, int zoom) {
		// The box side is the frame's diagonal at the zoom plus 2, so the turned frame fits at any
		// angle: a 30 by 40 frame at 4096 gives 50 + 2 = 52.
		int size = (int) Math.ceil(Math.hypot(this.originX, this.originY) * zoom / 4096) + 2;
		// zoom >> 4 turns 4096ths into 256ths, and the floor of 1 keeps drawTurned from dividing
		// by zero.
		drawTurned(centerX - size / 2, centerY - size / 2, size, size, this.originX / 2, this.originY / 2, angle * Math.PI / 1024, Math.max(1, zoom >> 4), null, null);
	}

	/**
	 * Fills the w by h box at (x, y) with the frame turned clockwise by angle radians and scaled
	 * by zoom / 256, frame point (anchorX, anchorY) showing at the box's centre.
	 */
	void drawRotated(int x, int y, int w, int h, int anchorX, int anchorY, double angle, int zoom) {
		drawTurned(x, y, w, h, anchorX, anchorY, angle, zoom, null, null);
	}

	/**
	 * As drawRotated, with angle in 2048ths of a turn, and only inside the shape given row by row
	 * (row r of the box covers lengths[r] pixels from starts[r]).
	 */
	void drawRotatedMasked(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] lengths) {
		drawTurned(x, y, w, h, anchorX, anchorY, angle * Math.PI / 1024, zoom, starts, lengths);
	}

	private void drawTurned(int x, int y, int w, int h, int anchorX, int anchorY, double angle, int zoom, int[] starts, int[] lengths) {
		// Each destination pixel is turned back by the angle and scaled by 256 / zoom into frame
		// coordinates around the anchor, so every box pixel samples at most one stored pixel and
		// none is left as a gap.
		double sin = Math.sin(angle) * 256 / zoom;
		double cos = Math.cos(angle) * 256 / zoom;
		for (int row = 0; row < h; row++) {
			int destY = y + row;
			if (destY < clipTop || destY >= clipBottom) {
				continue;
			}
			// Without a mask a row covers the whole box width; with one, starts and lengths count
			// from the box's left edge.
			int from = starts == null ? 0 : starts[row];
			int to = starts == null ? w : from + lengths[row];
			// h / 2 and w / 2 are integer halves, so the box centre rounds down for odd sizes.
			double offsetY = row - h / 2;
			for (int column = from; column < to; column++) {
				int destX = x + column;
				if (destX < clipLeft || destX >= clipRight) {
					continue;
				}
				double offsetX = column - w / 2;
				int sourceX = (int) Math.floor(anchorX + offsetX * cos + offsetY * sin) - this.frameId;
				int sourceY = (int) Math.floor(anchorY - offsetX * sin + offsetY * cos) - this.lookup;
				if (sourceX >= 0 && sourceX < this.width && sourceY >= 0 && sourceY < this.height) {
					int color = this.pixels[sourceX + sourceY * this.width];
					if (color != 0) {
						Draw.pixels[destX + destY * Draw.width] = color;
					}
				}
			}
		}
	}

	/** Mirrors the sprite left to right inside its frame. */
	void flipHorizontally() {
		for (int row = 0; row < this.height; row++) {
			// Swaps from both ends towards the middle; an odd width leaves the centre pixel in
			// place.
			for (int left = row * this.width, right = left + this.width - 1; left < right; left++, right--) {
				int swap = this.pixels[left];
				this.pixels[left] = this.pixels[right];
				this.pixels[right] = swap;
			}
		}
		// The stored area mirrors within the frame too: in a frame 20 wide, 6 stored columns from
		// 2 get a new offset of 12.
		this.frameId = this.originX - this.width - this.frameId;
	}

	/** Mirrors the sprite top to bottom inside its frame. */
	void flipVertically() {
		int[] flipped = new int[this.pixels.length];
		for (int row = 0; row < this.height; row++) {
			System.arraycopy(this.pixels, row * this.width, flipped, (this.height - 1 - row) * this.width, this.width);
		}
		this.pixels = flipped;
		// As in flipHorizontally: in a frame 20 high, 6 stored rows from 2 get a new offset of 12.
		this.lookup = this.originY - this.height - this.lookup;
	}

	/**
	 * Grows the stored pixels by amount on each side, as far as the frame allows, so that an
	 * outline has room; the picture stays where it was.
	 */
	void pad(int amount) {
		// Each side is clamped to the frame: offset 1 with amount 2 gives left 0, so only 1 column
		// is added on that side.
		int left = Math.max(0, this.frameId - amount);
		int top = Math.max(0, this.lookup - amount);
		int right = Math.min(this.originX, this.frameId + this.width + amount);
		int bottom = Math.min(this.originY, this.lookup + this.height + amount);
		resize(left, top, right - left, bottom - top);
	}

	/** Puts the stored pixels into a w by h area whose corner sits at (left, top) in the frame. */
	private void resize(int left, int top, int w, int h) {
		int[] resized = new int[w * h];
		for (int row = 0; row < this.height; row++) {
			// Each stored row lands at its old frame place less the new corner; the new area must
			// hold the old one, which pad and refresh give while the stored pixels lie inside the
			// frame.
			System.arraycopy(this.pixels, row * this.width, resized, this.frameId - left + (row + this.lookup - top) * w, this.width);
		}
		this.pixels = resized;
		this.width = w;
		this.height = h;
		this.frameId = left;
		this.lookup = top;
	}

	/** Colours each transparent pixel that touches the picture at a side with color. */
	void outline(int color) {
		// Reads from the old pixels and writes to a copy, so new outline pixels do not feed the
		// same pass; a pixel on the stored area's edge cannot be outlined outside it, which is
		// what pad is for.
		int[] outlined = this.pixels.clone();
		for (int row = 0; row < this.height; row++) {
			for (int column = 0; column < this.width; column++) {
				int index = column + row * this.width;
				if (this.pixels[index] == 0 && (column > 0 && this.pixels[index - 1] != 0 || column < this.width - 1 && this.pixels[index + 1] != 0
						|| row > 0 && this.pixels[index - this.width] != 0 || row < this.height - 1 && this.pixels[index + this.width] != 0)) {
					outlined[index] = color;
				}
			}
		}
		this.pixels = outlined;
	}

	/** Colours each transparent pixel below and right of a picture pixel with color. */
	void shadow(int color) {
		// Backwards, so each pixel looks at a neighbour that is not yet shadowed itself.
		for (int row = this.height - 1; row > 0; row--) {
			// Both loops stop before 0 because the neighbour checked is up and to the left, so row
			// 0 and column 0 are never shadowed.
			for (int column = this.width - 1; column > 0; column--) {
				int index = column + row * this.width;
				if (this.pixels[index] == 0 && this.pixels[index - this.width - 1] != 0) {
					this.pixels[index] = color;
				}
			}
		}
	}

	/** Stores the whole frame, so that width and height are the frame's and the offsets 0. */
	void refresh() {
		if (this.width != this.originX || this.height != this.originY) {
			// Growing to the whole frame with its corner at (0, 0) keeps every pixel at its frame
			// place.
			resize(0, 0, this.originX, this.originY);
		}
	}

	/** Returns a new sprite of the whole frame (see refresh) with the same picture. */
	CacheBlock copy() {
		CacheBlock copy = new CacheBlock();
		copy.originX = this.originX;
		copy.originY = this.originY;
		copy.frameId = this.frameId;
		copy.lookup = this.lookup;
		copy.width = this.width;
		copy.height = this.height;
		// The cloned array lets refresh work on the copy alone, leaving this sprite as it is.
		copy.pixels = this.pixels.clone();
		copy.refresh();
		return copy;
	}

	/** Adds the deltas to each channel of every picture pixel, each kept in 0 to 255. */
	void shiftColors(int redDelta, int greenDelta, int blueDelta) {
		for (int index = 0; index < this.pixels.length; index++) {
			int color = this.pixels[index];
			if (color != 0) {
				// Each channel is clamped on its own: 0x102030 with a red delta of -0x20 gives
				// 0x002030.
				int red = Math.max(0, Math.min(255, (color >> 16 & 255) + redDelta));
				int green = Math.max(0, Math.min(255, (color >> 8 & 255) + greenDelta));
				int blue = Math.max(0, Math.min(255, (color & 255) + blueDelta));
				// A picture pixel that comes out black stays visible as 1.
				this.pixels[index] = Math.max(1, red << 16 | green << 8 | blue);
			}
		}
	}
}
