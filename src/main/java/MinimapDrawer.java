/**
 * Draws the icons and dots on the minimap (ObjectDefinition2.drawMinimapTile).
 */
class MinimapDrawer {
	/**
	 * Draws sprite centred dx map pixels east and dy north of the local player on the minimap
	 * whose corner is at (x, y), turned and zoomed as the map is, inside the minimap's shape. A
	 * sprite whose centre falls outside the shape is not drawn, nor is a null sprite.
	 *
	 * @param x the minimap's left
	 * @param y the minimap's top
	 * @param dx the map pixels east of the local player
	 * @param dy the map pixels north of the local player
	 * @param sprite the icon
	 * @param mask the minimap's shape
	 * @param guard a dummy
	 */
	static void drawIcon(int x, int y, int dx, int dy, CacheBlock sprite, RangeTable mask, int guard) {
		if (sprite == null) {
			return;
		}
		// The map turns with the camera plus the minimap's own offset; & 2047 wraps the sum into 0
		// to 2047 for the tables.
		int angle = client.minimapAngleOffset * 1679730889 + client.cameraAngle * -1494353725 & 2047;
		// Zoom shrinks sin and cos. At zoom 0 the divisor is 256, so the table value is kept; at
		// zoom 256 it halves, drawing icons closer to the centre.
		int sin = 256 * WidgetRoot.sineTable[angle] / (client.minimapZoom * 67048233 + 256);
		int cos = 256 * WidgetRoot.cosineTable[angle] / (client.minimapZoom * 67048233 + 256);
		int width = mask.index * -2079172787;
		int height = mask.width * -465395487;
		// The >> 16 brings the fixed-point products back to pixels; dy is subtracted because rows
		// grow downward while dy grows north.
		int centerX = width / 2 + (dx * cos + dy * sin >> 16);
		int centerY = height / 2 - (dy * cos - dx * sin >> 16);
		// Only the centre is tested here, so an icon at the shape's edge is drawn in part, pixel
		// by pixel.
		if (!mask.isWithin(centerX, centerY)) {
			return;
		}
		int left = centerX - sprite.originX / 2 + sprite.frameId;
		int top = centerY - sprite.originY / 2 + sprite.lookup;
		for (int row = 0; row < sprite.height; row++) {
			int maskRow = top + row;
			// Whole rows outside the shape's height or the clip rectangle are skipped; columns are
			// checked one by one below.
			if (maskRow < 0 || maskRow >= height || y + maskRow < Draw.clipTop || y + maskRow >= Draw.clipBottom) {
				continue;
			}
			for (int column = 0; column < sprite.width; column++) {
				int maskColumn = left + column;
				int color = sprite.pixels[column + row * sprite.width];
				// Colour 0 is treated as transparent and leaves the minimap's pixel as it was.
				if (color != 0 && mask.isWithin(maskColumn, maskRow) && x + maskColumn >= Draw.clipLeft && x + maskColumn < Draw.clipRight) {
					Draw.pixels[x + maskColumn + (y + maskRow) * Draw.width] = color;
				}
			}
		}
	}
}
