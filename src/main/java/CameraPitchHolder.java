/**
 * Holds cameraPitch as one shared static int, 0 until set.
 */
class CameraPitchHolder {
	static int cameraPitch;
}
