/**
 * Holds cameraLookHeight as one shared static int, 0 until set.
 */
class CameraFocus {
	static int cameraLookHeight;
}
