/**
 * Places the 3D camera from a focus point, a pitch, a yaw and a distance. setCamera writes the
 * position and angles into static fields of five classes, which the scene drawing reads together.
 */
class SceneView {
	static int hintIcons;
	static int focusY;
	/**
	 * Places the camera distance units from a focus point, looking at it from the south at yaw
	 * 0 (turning with the yaw) and down at the pitch, as the scene draws it (Scene.draw and
	 * ScreenMath.projectToScreen read the camera from CameraState, TextTags, OverlayDrawer,
	 * CameraPitchHolder and ItemUseState).
	 *
	 * @param focusX the focus's fine x
	 * @param focusHeight the focus's height (up is negative)
	 * @param focusY the focus's fine y
	 * @param pitch how far the camera looks down, 128 to 383 of 2048
	 * @param yaw which way it looks, 0 to 2047: 0 north, 512 west
	 * @param distance how far from the focus it stands
	 * @param guard a dummy
	 */
	static void setCamera(int focusX, int focusHeight, int focusY, int pitch, int yaw, int distance, int guard) {
		// across is the camera's distance from the focus along the ground. The tables are fixed
		// point with 16 fraction bits, which >> 16 drops.
		int across = WidgetRoot.cosineTable[pitch] * distance >> 16;
		// At yaw 0, sine is 0 and cosine is full, so x stays at focusX and y is focusY minus
		// across: the camera sits south of the focus.
		CameraState.cameraX = (focusX + (WidgetRoot.sineTable[yaw] * across >> 16)) * -1095090355;
		OverlayDrawer.cameraY = (focusY - (WidgetRoot.cosineTable[yaw] * across >> 16)) * 2110728041;
		// Up is negative, so subtracting sine(pitch) times distance raises the camera above the
		// focus.
		TextTags.cameraZ = (focusHeight - (WidgetRoot.sineTable[pitch] * distance >> 16)) * 959370515;
		CameraPitchHolder.cameraPitch = pitch * 1116039239;
		ItemUseState.cameraYaw = yaw * -612436791;
	}
}
