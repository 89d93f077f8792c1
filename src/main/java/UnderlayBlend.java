/**
 * Holds one shared static int array, counts, and no methods.
 */
class UnderlayBlend {
	static int[] counts;
}
