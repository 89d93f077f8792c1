// Part of the cache generator's stand-in content: the map of the one region the stand-in game server
// (stubs/GameServer.java) starts players in. The real maps can't be had, so the region is blank: every
// tile of its 4 planes ends at once with a generated height and has no floor, and it holds no locs.

/** Adds region 50_50's terrain group "m50_50" and loc group "l50_50" to the maps archive. */
final class MapContent {
	/** The maps archive (CanvasConfig.cachedFont, which EntitySyncDecoder.loadMapRegions reads). */
	static final int MAPS_ARCHIVE = 5;
	/** The region's x and y (tiles 3200 to 3263 both ways): gameserver.spawn's default tile is in it. */
	static final int REGION_X = 50, REGION_Y = 50;

	private MapContent() {
	}

	/**
	 * Adds the terrain, one byte 0 (end of tile, generated height) for each of the 4 x 64 x 64
	 * tiles (SceneBuilder2.decodeTile), and the locs, a single 0 (no loc ids).
	 */
	static void addTo(CacheGenerator generator) {
		generator.putFile(MAPS_ARCHIVE, "m" + REGION_X + "_" + REGION_Y, "", new byte[4 * 64 * 64]);
		generator.putFile(MAPS_ARCHIVE, "l" + REGION_X + "_" + REGION_Y, "", new byte[] {0});
	}
}
