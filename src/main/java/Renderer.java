class Renderer {
	static int renderY;
	static IndexedSprite[] starSprites;
	static Object renderCache;
	static boolean namesMatch(String arg0, String arg1, String arg2, String arg3, int arg4) {
		throw new UnsupportedOperationException("J16");
	}
	/**
	 * Flags for redraw every interface rectangle that overlaps the area at x, y of the given width
	 * and height; one that only touches an edge is left. guard is a dummy.
	 */
	static void markDirty(int x, int y, int width, int height, byte guard) {
		for (int index = 0; index < client.regionCount * 1704861165; ++index) {
			if (client.regionXs[index] + client.regionWidths[index] > x && client.regionXs[index] < x + width
					&& client.regionYs[index] + client.regionHeights[index] > y && client.regionYs[index] < y + height) {
				client.regionDirty[index] = true;
			}
		}
	}
}
