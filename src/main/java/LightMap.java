/**
 * A holder for one shared two-level int array, values, with no code.
 */
class LightMap {
	static int[][] values;
}
