/**
 * Tables of the 3D rasterizer.
 */
class RenderTables {
	/** RGB colour of each packed HSL colour, built by WidgetRoot.applyZoom at the set brightness. */
	static int[] colorPalette;
}
