/*
 * Logs in through LoginTest, then polls the client's drawn frame until a 20-pixel run of the wall
 * colour 0xeeeeee shows where the map's wall should be. It checks first for a run going north,
 * then for one going east once the camera yaw is forced to a quarter turn. The frame is read from
 * TileSprite.sharedLoader.pixels as a raster 765 pixels wide, and the client is destroyed at the
 * end.
 */
import org.junit.jupiter.api.Test;

/**
 * Logged in to the stand-ins, the game frame's minimap (content type 1338: the image that
 * SpriteLoader.prepare paints with ResourceGroup.paintTile, drawn by
 * ObjectDefinition2.drawMinimapTile) shows the wall's line where the map puts it, and turns with
 * the camera.
 */
class MinimapTest {

	/** Whether the frame the client drew shows the wall's colour on 20 pixels from (x, y) in steps of (dx, dy). */
	static boolean wall(int x, int y, int dx, int dy) {
		int[] frame = TileSprite.sharedLoader.pixels;
		for (int step = 0; step < 20; step++) {
			// The mask keeps only RGB, and the index is x + y * 765 for the 765-wide frame; one
			// pixel off colour fails the whole run, e.g. wall(660, 51, 0, 1) checks column 660,
			// rows 51 to 70, which is 34 to 15 pixels above the centre row 85.
			if ((frame[x + dx * step + (y + dy * step) * 765] & 0xffffff) != 0xeeeeee) {
				return false;
			}
		}
		return true;
	}

	@Test
	void minimapShowsTheWallWhereTheMapPutsItAndTurnsWithTheCamera() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		// The minimap's centre (646, 85) is the player's tile, 3222, 3222, and a tile is 4 pixels:
		// the wall on the west edges of 3226, 3226 to 3230 is the column 14 pixels east of it, from
		// 15 to 34 pixels north.
		LoginTest.await(() -> wall(660, 51, 0, 1), "the wall's line runs north on the minimap");
		// With the camera turned a quarter (yaw 512), the line runs east, 14 pixels south. The yaw
		// is set at each look, as the cycle's camera step writes it back.
		LoginTest.await(() -> {
			client.cameraAngle = 512 * -1462863893;
			return wall(661, 99, 1, 0);
		}, "the wall's line turns with the camera");
		client.instance.destroy();
	}
}
