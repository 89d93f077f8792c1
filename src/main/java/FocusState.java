/**
 * Holds one shared static LocType reference, focusedWidget, and nothing else.
 */
class FocusState {
	static LocType focusedWidget;
}
