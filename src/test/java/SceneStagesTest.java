/*
 * advanceLoadState is called twice from stage 0, and the decoded stage must read 20 and then 30.
 * After that Scene.visibleTiles, indexed by pitch band, yaw band and the tile's x and y around the
 * camera, is checked for every pitch band at yaw bands 0 and 16.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The scene and 3D view loading stages advance; the view map sees ahead, not behind. */
class SceneStagesTest {

	/** The loading stage, as advanceLoadState decodes it. */
	private static int stage() {
		return client.loadStage * -1757284593;
	}

	@Test
	void sceneAndViewStagesAdvance() {
		// Starting from stage 0, the first call runs the scene stage.
		client.loadStage = 0;
		GameStateLoader.advanceLoadState(0);
		assertEquals(20, stage(), "the scene stage advances");
		GameStateLoader.advanceLoadState(0);
		assertEquals(30, stage(), "the 3D view stage advances");

		// Looking north (yaw band 0) the tile ten north of the camera shows and the tile ten south
		// does not; looking south (yaw band 16) it is the other way round.
		for (int pitchBand = 0; pitchBand < 9; pitchBand++) {
			for (int yawBand = 0; yawBand <= 16; yawBand += 16) {
				// The camera sits at index 25 and north is +y, so 35 is ten tiles north, 15 is ten
				// south, and 50 - ahead is the tile ten the other way.
				int ahead = yawBand == 0 ? 35 : 15;
				assertTrue(Scene.visibleTiles[pitchBand][yawBand][25][ahead], "ahead, bands " + pitchBand + ", " + yawBand);
				assertFalse(Scene.visibleTiles[pitchBand][yawBand][25][50 - ahead], "behind, bands " + pitchBand + ", " + yawBand);
			}
		}
	}
}
