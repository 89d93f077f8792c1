/**
 * Holds the open right-click menu's width, which MenuHandler.openMenu stores encoded.
 */
class MenuSize {
	static int menuWidth;
}
