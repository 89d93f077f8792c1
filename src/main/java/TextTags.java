/**
 * Holds two shared static ints, draggedY and cameraZ, and no methods.
 */
class TextTags {
	static int draggedY;
	static int cameraZ;
}
