/**
 * Holds one shared static int array, palette, and nothing else.
 */
class Flames {
	static int[] palette;
}
