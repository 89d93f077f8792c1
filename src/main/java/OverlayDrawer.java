class OverlayDrawer {
	static int cameraY;

	/**
	 * Draws the hint arrow that the server put on a tile (hint type 2, packet 135) over the
	 * viewport: the first head-icon hint sprite above the spot in the tile that the offsets give,
	 * at the hint's height, blinking as the NPC hint does. The player and NPC hints are drawn with
	 * the actors (ColorState.drawActor).
	 *
	 * @param viewLeft the viewport's left edge
	 * @param viewTop the viewport's top edge
	 * @param viewWidth the viewport's width
	 * @param viewHeight the viewport's height
	 * @param guard a dummy
	 */
	static void draw(int viewLeft, int viewTop, int viewWidth, int viewHeight, int guard) {
		if (client.hintArrowType * 595161897 != 2 || ConfigLoader2.hintIcons == null || client.cycle * 92517887 % 20 >= 10) {
			return;
		}
		int x = (client.hintArrowX * 2061009745 - AssetLoader.baseX * 241426479 << 7) + client.hintArrowOffsetX * 990210287;
		int y = (client.hintArrowY * -1328087221 - SettingLevel.pendingTotal * -1969721939 << 7) + client.hintArrowOffsetY * -1324913735;
		ScreenMath.projectToScreen(x, y, client.hintArrowHeight * 456731923 * 2, 0);
		if (client.screenX * 1347617371 > -1) {
			ConfigLoader2.hintIcons[0].draw(viewLeft + client.screenX * 1347617371 - 12, viewTop + client.screenY * -1842245977 - 28);
		}
	}
}
