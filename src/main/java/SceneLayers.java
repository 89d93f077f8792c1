/**
 * Adds players to the scene for each drawing pass and fills script values into component text.
 * drawLayer decides which listed players a pass covers and hands each one to addPlayer, which
 * drops unshown or off-map players before placing the rest on the current plane. interpolate is
 * separate: it runs the component's scripts for each %1 to %5 marker.
 */
class SceneLayers {
	/**
	 * Puts one pass's players into the scene for this frame: LOCAL the local player, WITH_LOCAL
	 * every other listed player, WITHOUT_LOCAL every listed player. BASE, laid before the others,
	 * holds none of them: each listed player goes in with one of the other passes.
	 *
	 * @param layer the pass
	 * @param guard a dummy
	 */
	static void drawLayer(EntityLayer layer, byte guard) {
		int localIndex = client.localPlayerIndex * -1374700221;
		if (layer == EntityLayer.LOCAL) {
			// The local player is taken from IntArrayCacheEntry.hostInstance, not looked up in
			// client.players.
			addPlayer(IntArrayCacheEntry.hostInstance, localIndex);
		} else if (layer != EntityLayer.BASE) {
			int count = EntitySyncDecoder.pendingIndex * -278384711;
			for (int slot = 0; slot < count; slot++) {
				int index = EntitySyncDecoder.entityTags[slot];
				if (layer == EntityLayer.WITHOUT_LOCAL || index != localIndex) {
					addPlayer(client.players[index], index);
				}
			}
		}
	}

	/**
	 * Puts a player into the scene on the current plane at its fine position, as
	 * ArchiveDefinition.addSceneEntities puts an NPC: reaching 60 beyond its tiles, on the ground
	 * height there, tagged with its index as a player (type 0). A player not yet shown (no
	 * appearance) or off the 104 by 104 tile map stays out.
	 *
	 * @param player the player, or null
	 * @param index its index
	 */
	static void addPlayer(Player player, int index) {
		if (player == null || !player.isVisible(0)) {
			return;
		}
		int x = player.retryCount * -1071095075;
		int y = player.bufferOffset * 1042197395;
		// Shifting right by 7 turns a fine position into a tile, 128 fine units a tile: x 13311 is
		// tile 103, the last one kept, and 13312 is tile 104, which is dropped.
		if (x < 0 || y < 0 || x >> 7 >= 104 || y >> 7 >= 104) {
			return;
		}
		int plane = InterfaceRenderer.frameCounter * 1207919055;
		// offset is half a tile for each tile past the first: size 1 gives 0 and size 2 gives 64.
		// The ground height is then read at the middle of a 2 by 2 player, and its reach grows to
		// 124.
		int offset = player.getSize((byte) 0) * 64 - 64;
		StringMatcher.nameTable.addEntity(plane, x, y, StreamVisitor.getTileHeight(x + offset, y + offset, plane, 0), 60 + offset, player, player.flagBits * 762366543, index << 14, player.moving);
	}

	/**
	 * Replaces each %1 to %5 in text with the value of the component's script 1 to 5
	 * (ScriptRunner.evaluateOps).
	 *
	 * @param text the text
	 * @param widget the component whose scripts give the values
	 * @param guard a dummy
	 */
	static String interpolate(String text, LocType widget, int guard) {
		// Text with no % at all comes back unchanged, and no script is run.
		if (text.indexOf('%') == -1) {
			return text;
		}
		for (int script = 0; script < 5; script++) {
			String marker = "%" + (script + 1);
			int at = text.indexOf(marker);
			while (at != -1) {
				// The script runs again for each occurrence, so a marker that appears twice
				// evaluates it twice.
				String value = LocDefinition2.formatCount(ScriptRunner.evaluateOps(widget, script, -1598068282), (byte) -1);
				text = text.substring(0, at) + value + text.substring(at + marker.length());
				// The search goes on after the inserted value, so text put in is never scanned
				// again for this marker.
				at = text.indexOf(marker, at + value.length());
			}
		}
		return text;
	}
}
