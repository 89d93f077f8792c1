/**
 * Holds cameraLookY as one shared static int, 0 until set.
 */
class CameraTarget {
	static int cameraLookY;
}
