/**
 * Holds the open right-click menu's top edge, which MenuHandler.openMenu stores encoded.
 */
class MenuOrigin {
	static int menuY;
}
