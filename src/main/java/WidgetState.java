/**
 * Forwards to TileSprite.resetPendingWorld with 0 and ignores both parameters, so force changes
 * nothing here.
 */
class WidgetState {
	/**
	 * Drops the interface state tied to the root interface that is being replaced: an active
	 * component selection (target mode) ends, as TileSprite.resetPendingWorld ends it.
	 *
	 * @param force as the root-interface packets pass it (false)
	 * @param guard a dummy
	 */
	static void clearWidgetState(boolean force, int guard) {
		TileSprite.resetPendingWorld(0);
	}
}
