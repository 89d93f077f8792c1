/**
 * Sizes and places the right-click menu from the entries MenuActions.addEntry left in client's
 * menu arrays. It stores the box encoded in MenuPosition, MenuOrigin, MenuSize and MenuExtent,
 * then marks the menu open, so no more entries are added until it closes.
 */
class MenuHandler {
	static boolean touchMode;

	/**
	 * Opens the right-click menu at a click: as wide as its widest row (action and target) or
	 * its title in the bold font, plus 8, and 15 pixels a row plus 22 high; centred on x and
	 * hanging down from y, kept inside the frame. InterfaceRenderer.drawChatPanel draws it.
	 *
	 * @param x the click's x
	 * @param y the click's y
	 * @param guard a dummy
	 */
	static void openMenu(int x, int y, byte guard) {
		ClippedRasteriser font = EntitySyncDecoder.boldFont;
		int width = font.stringWidth(Camera.panelTitle);
		int count = client.menuOptionCount * 10157827;
		for (int index = 0; index < count; index++) {
			String text = client.menuActions[index];
			if (client.menuTargets[index].length() > 0) {
				text = text + Camera.rowSeparator + client.menuTargets[index];
			}
			width = Math.max(width, font.stringWidth(text));
		}
		width += 8;
		int height = count * 15 + 22;
		// Example: a menu 100 wide clicked at x 10 gives 10 - 50 = -40, which is clamped to 0;
		// near the right edge the min keeps the box inside Draw.width.
		int left = Math.max(0, Math.min(x - width / 2, Draw.width - width));
		int top = Math.max(0, Math.min(y, Draw.height - height));
		MenuPosition.menuX = left * 926336025;
		MenuOrigin.menuY = top * 1984447595;
		MenuSize.menuWidth = width * 1431722891;
		MenuExtent.menuHeight = height * -548657379;
		client.menuOpen = true;
	}
}
