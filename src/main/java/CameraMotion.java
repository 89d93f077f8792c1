/**
 * Holds cameraLookAcceleration as one shared static int, 0 until set.
 */
class CameraMotion {
	static int cameraLookAcceleration;
}
