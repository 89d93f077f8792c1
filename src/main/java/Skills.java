/**
 * Holds one static int, cameraLookSpeed, which is zero until something assigns it.
 */
class Skills {
	static int cameraLookSpeed;
}
