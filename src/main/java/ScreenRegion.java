/**
 * Marks for redraw the component rectangles of the last frame that overlap a given area.
 */
class ScreenRegion {
	/**
	 * Flags for redraw every component rectangle of the last frame that overlaps an area, as
	 * when the menu that covered it closes.
	 *
	 * @param x the area's left
	 * @param y the area's top
	 * @param width the area's width
	 * @param height the area's height
	 * @param guard a dummy
	 */
	static void redrawArea(int x, int y, int width, int height, byte guard) {
		for (int index = 0; index < client.rectCount * 1704861165; index++) {
			// The comparisons are strict, so a rectangle that only touches the area is left alone:
			// one whose right edge is exactly x does not overlap.
			if (client.rectXs[index] + client.rectWidths[index] > x && client.rectXs[index] < x + width && client.rectYs[index] + client.rectHeights[index] > y && client.rectYs[index] < y + height) {
				client.rectDirty[index] = true;
			}
		}
	}
}
