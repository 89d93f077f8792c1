/**
 * Records the scene's viewport for the 3D view. prepare stores the rectangle and the zoom in
 * client fields. When clip is set, it narrows the 2D clip first and then calls
 * Rasterizer3D.updateClip, which takes no arguments and so works from the clip just set.
 */
class SceneSetup {
	static String maskedText;

	/**
	 * Makes the viewport component's area the one the scene is drawn into: keeps its bounds in
	 * client.viewportX, viewportY, viewportWidth and viewportHeight, and its width as the 3D zoom
	 * (client.viewportZoom: a point as far ahead as the viewport is wide spans it), and, when clip
	 * is set, cuts the 2D clip to it and centres the 3D view in it (Rasterizer3D.updateClip).
	 *
	 * @param x the area's left edge on the canvas
	 * @param y the area's top edge
	 * @param width the area's width
	 * @param height the area's height
	 * @param clip whether to clip drawing to the area
	 * @param guard a dummy
	 */
	static void prepare(int x, int y, int width, int height, boolean clip, short guard) {
		client.viewportX = x * -1081706609;
		client.viewportY = y * -1351497831;
		client.viewportWidth = width * 22530505;
		client.viewportHeight = height * 1788311309;
		// The zoom is the width itself, so a viewport 512 wide gives a zoom of 512.
		client.viewportZoom = width * -1973959677;
		if (clip) {
			Draw.narrowClip(x, y, x + width, y + height);
			Rasterizer3D.updateClip();
		}
	}
}
