/**
 * References, taken when the class loads, to two BitPacking arrays; writes through them change
 * those arrays.
 */
class Varps {
	/** The variables as the server last set them: BitPacking's second table of 2000. */
	static int[] serverVarps = BitPacking.regionTable;
	/** The variables the client reads and its settings follow: BitPacking.packedData. */
	static int[] clientVarps = BitPacking.packedData;
}
