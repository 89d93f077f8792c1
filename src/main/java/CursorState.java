/**
 * Holds one shared static ResourceGroup reference, cursorPanel, with no methods.
 */
class CursorState {
	static ResourceGroup cursorPanel;
}
