/*
 * Logs in, waits for state 30 and inspects the scene held in StringMatcher.nameTable. It reads the
 * floor's minimap colour for grass and for the path, the wall tags on five tiles, the crate's
 * object tag, the flowers' decor tag, and the hill's heights in SceneBuilder2.heightMap. Region
 * tiles are shifted by OFFSET into scene tiles throughout.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

/**
 * Against the stand-ins, a login's region packet leads to a built scene: the stand-in map's
 * floors, path, wall, crate and flowers stand on the tiles the map put them on, and the client
 * enters the world (game state 30).
 */
class WorldSceneTest {

	/** The scene tile of a tile of region 50_50: the scene starts 32 tiles west and south of it. */
	static final int OFFSET = 32;

	@Test
	void regionPacketBuildsTheScene() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the region is built and the world shows");

		Scene scene = StringMatcher.nameTable;
		// Grass away from the path is green on the minimap; the path along y = 22 is brown.
		int grass = minimapColour(scene, 30, 10);
		int path = minimapColour(scene, 30, 22);
		// Green above red for grass; the path below needs red above green for brown.
		assertEquals(true, (grass >> 8 & 0xff) > (grass >> 16 & 0xff), "the grass is green: " + Integer.toHexString(grass));
		assertEquals(true, (path >> 16 & 0xff) > (path >> 8 & 0xff), "the path is brown: " + Integer.toHexString(path));
		// The locs, by the id in their tags.
		for (int y = 26; y <= 30; y++) {
			int tag = scene.getWallUid(0, OFFSET + 26, OFFSET + y);
			// A tag of 0 means no wall; otherwise bits 14 and up, masked to 15 bits, hold the
			// loc's id.
			assertEquals(true, tag != 0 && (tag >> 14 & 0x7fff) == MapContent.WALL, "wall at 26, " + y);
		}
		assertEquals(0, scene.getWallUid(0, OFFSET + 27, OFFSET + 26), "no wall beside it");
		assertEquals(MapContent.CRATE, scene.getObjectTag(0, OFFSET + 24, OFFSET + 24) >> 14 & 0x7fff, "the crate");
		assertEquals(MapContent.FLOWERS, scene.getDecorPacked(0, OFFSET + 20, OFFSET + 24) >> 14 & 0x7fff, "the flowers");
		// The hill's top is higher (more negative) than its foot.
		int top = SceneBuilder2.heightMap[0][OFFSET + MapContent.HILL_X][OFFSET + MapContent.HILL_Y];
		int foot = SceneBuilder2.heightMap[0][OFFSET + MapContent.HILL_X + MapContent.HILL_RADIUS + 2][OFFSET + MapContent.HILL_Y];
		// Heights grow more negative upward, so the top must be over 200 higher than a tile two
		// past the hill's radius.
		assertEquals(true, top < foot - 200, "the hill rises: " + top + " against " + foot);
		client.instance.destroy();
	}

	/** The minimap colour of the whole-tile floor on a tile of the region (CanvasConfig.limit). */
	static int minimapColour(Scene scene, int x, int y) {
		// Tiles are indexed plane, x, y, and the null check fails the test with the tile named
		// rather than a NullPointerException.
		CanvasConfig floor = scene.tiles[0][OFFSET + x][OFFSET + y].handler;
		assertNotNull(floor, "a floor at " + x + ", " + y);
		return floor.limit * 81597809;
	}
}
