/**
 * Holds cameraMoveToY as one shared static int, 0 until set.
 */
class CameraPosition {
	static int cameraMoveToY;
}
