/*
 * After login and game state 30 the loop is stopped, and the local player's world tile is taken
 * from its first path entry plus the scene-to-world base. DefinitionLoader.walkTo is called on
 * region tile (27, 28). The walk packet is read from client.outBuffer: a length byte at index 1,
 * then 4-byte turning points from index 3, each x and y a big-endian short. The route is walked
 * between them a tile at a time, and no step may cross the wall's column while on its rows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * With the stand-in world built, a walk to the tile just east of the wall goes through the
 * client's route code (DefinitionLoader.walkTo, BlockLoader.findPath over the plane's collision
 * map), and the route its walk packet carries goes around the wall's end, not through it.
 */
class WalkRouteTest {

	@Test
	void routeGoesAroundTheWall() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the region is built and the world shows");
		// The game loop stops, so that the output buffer is this test's alone.
		LoginTest.stopLoop();

		// 3200 - 32 = 3168 turns scene tiles into world tiles.
		int base = 3200 - WorldSceneTest.OFFSET;
		int x = IntArrayCacheEntry.hostInstance.readStack[0] + base;
		int y = IntArrayCacheEntry.hostInstance.writeStack[0] + base;
		client.outBuffer.position = 0;
		DefinitionLoader.walkTo(WorldSceneTest.OFFSET + 27, WorldSceneTest.OFFSET + 28);
		byte[] data = client.outBuffer.data;
		int length = client.outBuffer.position * 780546663;
		assertTrue(length > 6, "a walk packet is written");
		// The length byte counts everything after the opcode and itself.
		assertEquals(length - 2, data[1] & 0xff, "its length byte");
		// Step along the turning points a tile at a time: no step may cross the wall (the west
		// side of x = 26, y = 26 to 30, in region tiles).
		for (int offset = 3; offset < length; offset += 4) {
			int toX = (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
			int toY = (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
			while (x != toX || y != toY) {
				int nextX = x + Integer.signum(toX - x);
				int nextY = y + Integer.signum(toY - y);
				// A crossing is a step between x < 3226 and x >= 3226, the wall's west edge.
				boolean crosses = (x - 3200 < 26) != (nextX - 3200 < 26);
				// It counts only if either end of the step is on rows 26 to 30, where the wall
				// stands.
				boolean alongWall = y - 3200 >= 26 && y - 3200 <= 30 || nextY - 3200 >= 26 && nextY - 3200 <= 30;
				assertTrue(!(crosses && alongWall), "the step from " + x + "," + y + " to " + nextX + "," + nextY + " goes through the wall");
				x = nextX;
				y = nextY;
			}
		}
		// 3227 and 3228 are region tile (27, 28) in world tiles: 3200 + 27 and 3200 + 28.
		assertEquals(3227, x, "the route ends on the tile clicked");
		assertEquals(3228, y);
	}
}
