/**
 * Holds static render state and two helpers: one tells whether two names stand for one player,
 * preferring their normalized forms, and one flags for redraw the client regions that overlap an
 * area.
 */
class Renderer {
	static int renderY;
	static IndexedSprite[] starSprites;
	static Object renderCache;
	/**
	 * Whether two names stand for one player: their normalized forms (Platform.normalizeName) equal
	 * without regard to case, or, where either has none, the names themselves.
	 *
	 * @param name the first name
	 * @param normalized its normalized form, or null
	 * @param otherName the second name
	 * @param otherNormalized its normalized form, or null
	 * @param guard a dummy
	 */
	static boolean namesMatch(String name, String normalized, String otherName, String otherNormalized, int guard) {
		if (normalized != null && otherNormalized != null) {
			return normalized.equalsIgnoreCase(otherNormalized);
		}
		// Reached when either normalized form is null; a null first name never matches, while
		// "abc" and "ABC" do.
		return name != null && name.equalsIgnoreCase(otherName);
	}
	/**
	 * Flags for redraw every interface rectangle that overlaps the area at x, y of the given width
	 * and height; one that only touches an edge is left. guard is a dummy.
	 */
	static void markDirty(int x, int y, int width, int height, byte guard) {
		for (int index = 0; index < client.regionCount * 1704861165; ++index) {
			// Overlap is strict on every side: a region at x 0 of width 10 ends before column 10,
			// so an area starting at 10 leaves it unflagged.
			if (client.regionXs[index] + client.regionWidths[index] > x && client.regionXs[index] < x + width
					&& client.regionYs[index] + client.regionHeights[index] > y && client.regionYs[index] < y + height) {
				client.regionDirty[index] = true;
			}
		}
	}
}
