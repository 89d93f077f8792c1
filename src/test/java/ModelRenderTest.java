/*
 * Builds a one-box model from ModelContent, lights it with Model.light and renders it through
 * RenderModel.render into a 200 by 200 raster set up with Draw.setRaster and
 * Rasterizer3D.updateClip. The mouse is placed at the view's centre and pickCount is cleared, so
 * the render also records the model's tag as picked. The test checks the colour at the centre, the
 * box's projected width, the pick, and that the face toward the light is brighter than the face
 * seen from the other side.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A model file lit and drawn by the scene's RenderModel.render into Draw's target. */
class ModelRenderTest {

	/**
	 * Draws a red 128-unit box 600 units ahead of a camera looking level along yaw (north for 0,
	 * south for 1024), with the mouse at the view's centre; returns the 200 by 200 target.
	 */
	private static int[] draw(int yaw) {
		int[] pixels = new int[200 * 200];
		Draw.setRaster(pixels, 200, 200);
		Rasterizer3D.updateClip();
		Model.mouseInViewport = true;
		// Cleared so that the assertion of exactly one pick counts this render only; the mouse at
		// (100, 100) is the centre of the 200 by 200 view.
		Model.pickCount = 0;
		Model.mouseX = 100;
		Model.mouseY = 100;
		// The six bounds give a box 128 wide on x and z (-64 to 64) whose y runs from -128 to 0.
		Model box = new Model(new ByteReader(ModelContent.model(1, ModelContent.RED, new int[] {-64, -128, -64, 64, 0, 64})));
		RenderModel lit = box.light(64, 850, -30, -50, -30);
		int sin = WidgetRoot.sineTable[yaw];
		int cos = WidgetRoot.cosineTable[yaw];
		// The box's origin, at its base, sits 64 below the camera and 600 ahead of it.
		lit.render(0, 0, 65536, sin, cos, -sin * 600 >> 16, 64, cos * 600 >> 16, 12345);
		return pixels;
	}

	@Test
	void boxIsDrawnLitFromTheLightAtItsProjectedSize() {
		// The zoom is fixed first so that the projection matches the 512 scale the width check
		// below assumes.
		WidgetRoot.applyZoom(1.0);
		int[] fromSouth = draw(0);
		int centre = fromSouth[100 + 100 * 200];
		// Red more than twice green at the centre pixel means the red face covers it.
		assertTrue((centre >> 16 & 255) > 2 * (centre >> 8 & 255), "red face at the centre: " + Integer.toHexString(centre));
		// The near face, 536 away, is 128 * 512 / 536 = 122 pixels wide: x 39 to 161.
		assertTrue(fromSouth[45 + 100 * 200] != 0 && fromSouth[155 + 100 * 200] != 0, "the face spans its width");
		assertEquals(0, fromSouth[30 + 100 * 200], "nothing left of the box");
		assertEquals(0, fromSouth[170 + 100 * 200], "nothing right of the box");
		// One pick, carrying the tag passed to render, shows the mouse at the centre hit the box.
		assertEquals(1, Model.pickCount);
		assertEquals(12345, RenderModel.pickedTags[0]);
		// The light comes from the south: seen from the north, the near face is darker.
		int fromNorth = draw(1024)[100 + 100 * 200];
		assertTrue((centre >> 16 & 255) > (fromNorth >> 16 & 255), "south face " + Integer.toHexString(centre) + " lit brighter than north face " + Integer.toHexString(fromNorth));
	}
}
