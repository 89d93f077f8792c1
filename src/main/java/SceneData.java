/**
 * Holds one shared static integer, focusX, with no code of its own.
 */
class SceneData {
	static int focusX;
}
