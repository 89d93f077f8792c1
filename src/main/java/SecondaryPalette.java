/**
 * Holds one static int array of colours, null until something assigns it.
 */
class SecondaryPalette {
	static int[] colors;
}
