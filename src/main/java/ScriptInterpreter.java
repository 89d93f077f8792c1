/**
 * Runs the input pass over an interface group's top-level components. drawGroup first asks
 * LocType.loadDefinitions for the group and does nothing while that reports it unavailable.
 */
class ScriptInterpreter {
	static ClippedRasteriser tileClipper;

	/**
	 * Runs the interface input pass (WidgetRenderer.drawWidgets) over the top-level components of
	 * an interface group, when the group is loaded.
	 *
	 * @param group the interface group
	 * @param left the clip's left edge
	 * @param top the clip's top edge
	 * @param right the clip's right edge
	 * @param bottom the clip's bottom edge
	 * @param x the group's x on screen
	 * @param y the group's y on screen
	 * @param guard a dummy
	 */
	static void drawGroup(int group, int left, int top, int right, int bottom, int x, int y, int guard) {
		if (LocType.loadDefinitions(group)) {
			WidgetRenderer.drawWidgets(LocType.definitions[group], -1, left, top, right, bottom, x, y, -2137549722);
		}
	}
}
