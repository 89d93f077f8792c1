/**
 * Holds cameraX as one shared static int, 0 until set.
 */
class CameraState {
	static int cameraX;
}
