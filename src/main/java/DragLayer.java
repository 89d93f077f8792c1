/**
 * Holds one shared static int, draggedX, and nothing else.
 */
class DragLayer {
	static int draggedX;
}
