/**
 * Zeroes a run of an int array through Arrays.fill, which throws when the run goes outside the
 * array or the length is negative.
 */
class ArrayFiller {
	/**
	 * Sets a run of an array to 0.
	 *
	 * @param array the array
	 * @param offset the first index
	 * @param length the number of entries
	 */
	static void zero(int[] array, int offset, int length) {
		java.util.Arrays.fill(array, offset, offset + length, 0);
	}
}
