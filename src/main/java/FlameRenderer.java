/**
 * Holds one shared static int array, blurBuffer, and nothing else.
 */
class FlameRenderer {
	static int[] blurBuffer;
}
