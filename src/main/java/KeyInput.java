/**
 * Keeps the held-key flags and draws item icons for the inventory. getItemSprite first looks its
 * packed key up in ItemEntry.stream. On a miss it points the shared Draw raster at a fresh sprite
 * and renders the item's model there. It then adds the outline, shadow and amount, puts back the
 * raster and clip it saved, and caches the result. drawQuantity draws onto whatever raster is
 * current, so it must run while the sprite is the target.
 */
class KeyInput {
	/** Held keys by client key code (see KeyboardHandler); 81 Shift and 82 Control are read. */
	static boolean[] pressedKeys = new boolean[128];
	/**
	 * An item's 36 by 32 inventory icon: its model for the stack (ItemEntry.countVariant) drawn
	 * at the item's angles and zoom, with an outline, a shadow and the stack's amount. Icons are
	 * kept in ItemEntry.stream until the brightness changes; null while the model is not loaded.
	 *
	 * @param itemId the item
	 * @param quantity the stack's size
	 * @param outline 0 none, 1 a black outline, 2 a white one (the selected item)
	 * @param shadow the colour of the shadow at the lower right, 0 for none
	 * @param quantityMode 0 never shows the amount, 1 always, 2 unless it is 1
	 * @param noted a dummy; every caller passes false
	 * @param guard a dummy
	 */
	static CacheBlock getItemSprite(int itemId, int quantity, int outline, int shadow, int quantityMode, boolean noted, int guard) {
		// Packs the arguments into one key: the item id in bits 0-15, the outline from bit 16, the
		// quantity mode from bit 18, bit 20 set when there is any shadow, and the quantity from
		// bit 21. For example, item 4151, outline 2, mode 1, a shadow and quantity 5 give 4151 +
		// 131072 + 262144 + 1048576 + 10485760 = 11931703.
		long key = itemId | (long) outline << 16 | (long) quantityMode << 18 | (shadow != 0 ? 1L << 20 : 0L) | (long) quantity << 21;
		CacheBlock sprite = (CacheBlock) ItemEntry.stream.get(key);
		if (sprite != null) {
			return sprite;
		}
		ItemEntry item = SequenceBuffer.loadDefinition(itemId, (short) 9421);
		RenderModel model = item.createModel(quantity, guard);
		// A null model returns before anything is drawn or cached, so the next call tries again.
		if (model == null) {
			return null;
		}
		sprite = new CacheBlock(36, 32);
		// Draw's raster and clip are shared globals; they are saved here and restored at the end
		// so the caller's drawing target is kept.
		int[] savedPixels = Draw.pixels;
		int savedWidth = Draw.width;
		int savedHeight = Draw.height;
		int savedLeft = Draw.clipLeft;
		int savedTop = Draw.clipTop;
		int savedRight = Draw.clipRight;
		int savedBottom = Draw.clipBottom;
		Draw.setRaster(sprite.pixels, 36, 32);
		Draw.resetClip();
		Rasterizer3D.updateClip();
		// Puts the 3D projection's centre at (16, 16) in the sprite.
		Rasterizer3D.setCenter(16, 16);
		int zoom = item.zoom * 922874469;
		int pitch = item.rotationX * -713307925;
		int offsetY = item.offsetY * -1235757323;
		// Splits the zoom along the pitch; the >> 16 removes the tables' 16-bit fixed-point scale
		// from the product.
		int zoomSin = zoom * WidgetRoot.sineTable[pitch] >> 16;
		int zoomCos = zoom * WidgetRoot.cosineTable[pitch] >> 16;
		// Bounds come first because the render call below reads model.height.
		model.calculateBounds();
		model.render(0, item.rotationY * 1828818663, item.rotationZ, pitch, item.offsetX * 238588947, zoomSin + model.height * -374201515 / 2 + offsetY, zoomCos + offsetY);
		if (outline == 1) {
			sprite.outline(1);
		} else if (outline == 2) {
			sprite.outline(0xffffff);
		}
		if (shadow != 0) {
			sprite.shadow(shadow);
		}
		// && binds before ||, so this means mode 1, or mode 2 with a quantity other than 1.
		if (quantityMode == 1 || quantityMode == 2 && quantity != 1) {
			// The outline made a new pixel array.
			Draw.setRaster(sprite.pixels, 36, 32);
			drawQuantity(quantity);
		}
		// Restores the saved target; Rasterizer3D.updateClip then follows the restored clip, as it
		// followed the sprite's after resetClip.
		Draw.setRaster(savedPixels, savedWidth, savedHeight);
		Draw.setClip(savedLeft, savedTop, savedRight, savedBottom);
		Rasterizer3D.updateClip();
		ItemEntry.stream.put(sprite, key);
		return sprite;
	}

	/**
	 * Writes an amount at the icon's top left in the small font (ArchiveGlobals.rasteriser), as
	 * ActionUtil.formatNumber colours it: yellow up to 99999, thousands (K) in white up to
	 * 9999999, and millions (M) in green from there.
	 */
	private static void drawQuantity(int quantity) {
		ClippedRasteriser font = ArchiveGlobals.rasteriser;
		// Integer division truncates: 99999 shows as 99999, 1500000 as 1500 with the thousands
		// suffix, and 12345678 as 12 with the millions suffix.
		if (quantity < 100000) {
			font.draw(Integer.toString(quantity), 0, 9, 0xffff00, 1);
		} else if (quantity < 10000000) {
			font.draw(quantity / 1000 + Camera.thousandsSuffix, 0, 9, 0xffffff, 1);
		} else {
			font.draw(quantity / 1000000 + Camera.millionsSuffix, 0, 9, 0x00ff80, 1);
		}
	}
}
