/**
 * Keeps the scene's ground-item pile for one tile in step with client.groundItems on the plane now
 * shown. It picks up to three items of distinct ids from the tile's list and hands them, with the
 * ground height at the tile centre and a tag, to StringMatcher.nameTable.
 */
class GroundItemHelper {
	/**
	 * Rebuilds the pile the scene draws for the ground items on a tile of the current plane, from
	 * the tile's list in client.groundItems: the item listed last on top, with up to two others of
	 * other ids under it. A tile without items loses its pile.
	 *
	 * @param x the tile x
	 * @param y the tile y
	 * @param guard a dummy
	 */
	static void updateTile(int x, int y, byte guard) {
		int plane = InterfaceRenderer.frameCounter * 1207919055;
		LinkedNodeList items = client.groundItems[plane][x][y];
		// A missing list and an empty one both give null here and remove the pile.
		VarbitManager top = items == null ? null : (VarbitManager) items.last();
		if (top == null) {
			StringMatcher.nameTable.removeGroundItemPile(plane, x, y);
			return;
		}
		VarbitManager middle = null;
		VarbitManager bottom = null;
		// Items whose id matches the top or middle item are skipped, and once bottom is set the
		// rest are ignored. Ids A, B, A, C with C last give top C, middle A, bottom B.
		for (VarbitManager item = (VarbitManager) items.first(); item != null; item = (VarbitManager) items.next()) {
			int id = item.definitionId * 2117377441;
			if (id == top.definitionId * 2117377441 || middle != null && id == middle.definitionId * 2117377441) {
				continue;
			}
			if (middle == null) {
				middle = item;
			} else if (bottom == null) {
				bottom = item;
			}
		}
		// Sampled at the tile centre: tile x 10 gives 10 * 128 + 64 = 1344.
		int height = StreamVisitor.getTileHeight(x * 128 + 64, y * 128 + 64, plane, 0);
		// The tag names the tile and kind 3, a ground item, for the tile menu (CommandHandler.buildTileMenu).
		StringMatcher.nameTable.addGroundItemPile(plane, x, y, height, top, middle, bottom, x + (y << 7) + 0x60000000);
	}
}
