/**
 * Holds the open right-click menu's height, which MenuHandler.openMenu stores encoded.
 */
class MenuExtent {
	static int menuHeight;
}
