/**
 * Holds one static int array, which stays null until something assigns it.
 */
class PrimaryPalette {
	static int[] colors;
}
