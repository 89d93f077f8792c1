/**
 * Draws the compass (interface content type 1339).
 */
class CompassRenderer {
	/**
	 * Draws the compass sprite (ConfigLoader2.compass) turned with the camera's yaw inside the
	 * shape of component's sprite at (x, y), or fills the shape black while the minimap is off
	 * (minimap state 2), then marks rectIndex as drawn. A component without a sprite draws
	 * nothing and is not marked.
	 *
	 * @param component the compass component
	 * @param x its left
	 * @param y its top
	 * @param rectIndex its index in client.rectDrawn
	 * @param guard a dummy
	 */
	static void draw(LocType component, int x, int y, int rectIndex, int guard) {
		// The outline of the component's sprite as start and length tables; both the drawing and
		// the click test stay inside it.
		RangeTable shape = component.getCollisionDataChecked(false, 975429211);
		if (shape == null) {
			return;
		}
		// A compass sprite that is not loaded also gets the black fill, so the rect is still
		// marked.
		if (client.minimapState * -723662141 != 2 && ConfigLoader2.compass != null) {
			CacheBlock compass = ConfigLoader2.compass;
			// Turns about the point at half the sprite's originX and originY, by
			// client.cameraAngle.
			compass.drawRotatedMasked(x, y, shape.index * -2079172787, shape.width * -465395487, compass.originX / 2, compass.originY / 2, client.cameraAngle * -1494353725, 256, shape.starts, shape.lengths);
		} else {
			Draw.fillShape(x, y, 0, shape.starts, shape.lengths);
		}
		// Set only after a draw, so a component without a sprite leaves its entry false.
		client.rectDrawn[rectIndex] = true;
	}

	/**
	 * Faces the camera north (yaw 0) when the cycle's click (button 1) falls inside the compass's
	 * shape at (x, y).
	 *
	 * @param component the compass component
	 * @param x its left
	 * @param y its top
	 */
	static void handleClick(LocType component, int x, int y) {
		RangeTable shape = component.getCollisionDataChecked(false, 975429211);
		// The click is made relative to the compass's top-left before the shape test.
		if (shape != null && MouseInput.clickButton * 539472283 == 1
				&& shape.inRangeChecked(MouseInput.clickX * -1617077177 - x, MouseInput.clickY * -2127917129 - y, (byte) -92)) {
			// Only the yaw changes; no other camera value is touched here.
			client.cameraAngle = 0;
		}
	}
}
