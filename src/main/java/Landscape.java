/**
 * A holder for one shared three-level int array, tileHeights, with no code.
 */
class Landscape {
	static int[][][] tileHeights;
}
