/**
 * Holds cameraMoveToSpeed as one shared static int, 0 until set.
 */
class ClientFiles {
	static int cameraMoveToSpeed;
}
