/**
 * Draws the cross that marks the last world click, stepping its sprite as cycles pass.
 */
class TextColors {
	/**
	 * Draws the cross that marks the last click in the world, for the 400 cycles after it: one of
	 * the four yellow cross sprites (DefinitionCache.spriteCache 0 to 3) for a walk, or red (4 to
	 * 7) for an action, each shown for 100 cycles in turn. client.crossX and crossY are the
	 * click's canvas position, crossState 1 yellow and 2 red (0 none), and crossCycle counts up by
	 * the cycles elapsed.
	 *
	 * @param viewLeft the viewport's left edge
	 * @param viewTop the viewport's top edge
	 * @param guard a dummy
	 */
	static void drawCrosses(int viewLeft, int viewTop, int guard) {
		if (client.crossState == 0 || DefinitionCache.spriteCache == null) {
			return;
		}
		// Counted before the check, so the cross vanishes on the first frame its 400 cycles are
		// spent.
		client.crossCycle += client.elapsedCycles * 1743435793;
		if (client.crossCycle >= 400) {
			client.crossState = 0;
			return;
		}
		// Red adds 4 to the sprite index and each 100 cycles moves one frame on: red at cycle 250
		// draws sprite 4 + 2 = 6.
		int frame = (client.crossState == 2 ? 4 : 0) + client.crossCycle / 100;
		// Drawn 8 pixels up and left of the click's canvas position.
		DefinitionCache.spriteCache[frame].draw(client.crossX - 8, client.crossY - 8);
	}
}
