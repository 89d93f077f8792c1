/*
 * Each test builds a Scene from parts that record their names when rendered, draws it from the
 * middle of tile (10, 5) with a given top plane, and compares the names in order. The first test
 * checks that far is drawn before near, that a wall comes after the object on its tile, and that
 * an entity added with addEntity shows in one draw only. The second sets a bridge setting in
 * SceneBuilder2.tileSettings and runs applyShadingAlt. It checks that the walls of planes 1 and 2
 * move down a plane, and that a draw up to plane 0 shows the ground and the bridge.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The scene draws back to front from the camera, and a bridge's tiles move a plane down. */
class SceneDrawTest {

	/** What the scene drew, in order. */
	final List<String> drawn = new ArrayList<>();

	/** A renderable that notes its name when the scene draws it. */
	Widget part(String name) {
		return new Widget() {
			@Override
			void render(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
				drawn.add(name);
			}
		};
	}

	/** Draws a scene from the middle of tile (10, 5), looking north and a little down. */
	void drawFromSouth(Scene scene, int topPlane) {
		int[] cameraHeights = new int[9];
		// All nine camera heights are the same 600, so every height the viewport setup takes is
		// equal.
		java.util.Arrays.fill(cameraHeights, 600);
		Scene.setViewport(cameraHeights, 500, 800, 512, 334);
		// Fine coordinates are tile * 128 + 64, here 1344 and 704; endDraw ends the frame before
		// the next draw.
		scene.draw(10 * 128 + 64, -600, 5 * 128 + 64, 128, 0, topPlane);
		scene.endDraw();
	}

	@Test
	void fartherThingsAreDrawnFirstAndEntitiesLastOneFrame() {
		Scene scene = new Scene(4, 104, 104, new int[4][105][105]);
		// The camera is on y = 5 looking north, so the object on tile (10, 20) is farther than the
		// one on (10, 12).
		scene.addObject(0, 10, 12, 0, 1, 1, part("near"), 0, 1, 10);
		scene.addObject(0, 10, 20, 0, 1, 1, part("far"), 0, 2, 10);
		// A wall on the south side of the near tile stands in front of the object on it.
		scene.addWall(0, 10, 12, 0, part("near wall"), null, 8, 0, 3, 0);
		// The actor on tile (10, 16) lies between the two objects, so it is expected between them
		// in the order.
		scene.addEntity(0, 10 * 128 + 64, 16 * 128 + 64, 0, 60, part("actor"), 0, 4, true);
		drawFromSouth(scene, 3);
		assertEquals(List.of("far", "actor", "near", "near wall"), drawn);
		drawn.clear();
		drawFromSouth(scene, 3);
		assertEquals(List.of("far", "near", "near wall"), drawn, "the actor was placed for one frame");
	}

	@Test
	void aBridgeMovesDownAPlaneOverItsGround() {
		SceneBuilder2.unloadScene();
		SceneBuilder2.tileSettings = new byte[4][104][104];
		// Setting 2 on plane 1 at (10, 12) is what applyShadingAlt takes as a bridge, as the moved
		// walls it asserts show.
		SceneBuilder2.tileSettings[1][10][12] = 2;
		Scene scene = new Scene(4, 104, 104, SceneBuilder2.heightMap);
		scene.addWall(0, 10, 12, 0, part("ground"), null, 1, 0, 1, 0);
		// The planes stand 240 apart in height, each wall carrying its own uid of 1, 2 or 3.
		scene.addWall(1, 10, 12, -240, part("bridge"), null, 1, 0, 2, 0);
		scene.addWall(2, 10, 12, -480, part("over the bridge"), null, 1, 0, 3, 0);
		CollisionMap[] collisionMaps = new CollisionMap[4];
		for (int plane = 0; plane < 4; plane++) {
			collisionMaps[plane] = new CollisionMap(104, 104);
		}
		SceneBuilder2.applyShadingAlt(scene, collisionMaps);
		// The uids given to addWall show which wall now sits on each plane.
		assertEquals(2, scene.getWallUid(0, 10, 12), "the bridge is on plane 0");
		assertEquals(3, scene.getWallUid(1, 10, 12), "what was over it is on plane 1");
		drawFromSouth(scene, 0);
		assertEquals(List.of("ground", "bridge"), drawn, "the ground is drawn under the bridge; plane 1 is hidden");
	}
}
