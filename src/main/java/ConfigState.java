/**
 * Holds sortOrder as one shared static int, 0 until set.
 */
class ConfigState {
	static int sortOrder;
}
