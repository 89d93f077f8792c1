/**
 * The ISAAC random number generator, used as the stream cipher on packet opcodes. Two instances
 * made from the same seed give the same sequence, so a client and a server keyed alike agree.
 */
public final class IsaacCipher {
	/**
	 * A power of two, so "& SIZE - 1" wraps any index into 0 to 255.
	 */
	private static final int SIZE = 256;
	/**
	 * Every mixing word starts from this constant before the seed is added.
	 */
	private static final int GOLDEN_RATIO = 0x9e3779b9;

	/**
	 * Holds the seed until initialise, then each batch of 256 output values.
	 */
	private final int[] results = new int[SIZE];
	private final int[] memory = new int[SIZE];
	private int accumulator;
	private int last;
	private int counter;
	/** How many values in results are still unused. */
	private int remaining;

	/** Seeds the generator with up to 256 ints; missing ones count as 0. */
	public IsaacCipher(int[] seed) {
		// Seed words past seed.length stay 0 because results is freshly zeroed.
		System.arraycopy(seed, 0, results, 0, seed.length);
		initialise();
	}

	/** Returns the next value of the sequence. */
	public int nextInt() {
		// Values are handed out from the end: after a refill the first call returns results[255]
		// and the 256th returns results[0].
		if (remaining == 0) {
			generate();
			remaining = SIZE;
		}
		return results[--remaining];
	}

	/** Fills results with the next 256 values. */
	private void generate() {
		// counter grows by one each batch, so no two batches start from the same last.
		last += ++counter;
		for (int index = 0; index < SIZE; index++) {
			int previous = memory[index];
			// The shift direction and size repeat every four indices: left 13, right 6, left 2,
			// right 16.
			switch (index & 3) {
				case 0:
					accumulator ^= accumulator << 13;
					break;
				case 1:
					accumulator ^= accumulator >>> 6;
					break;
				case 2:
					accumulator ^= accumulator << 2;
					break;
				default:
					accumulator ^= accumulator >>> 16;
					break;
			}
			// Each index is mixed with the word in the opposite half of memory, 128 slots away.
			accumulator += memory[index + 128 & SIZE - 1];
			// The bits of the old memory word choose which slot feeds the new value, so the access
			// pattern depends on the state.
			int value = memory[previous >>> 2 & SIZE - 1] + accumulator + last;
			memory[index] = value;
			last = memory[value >>> 10 & SIZE - 1] + previous;
			results[index] = last;
		}
	}

	/** Mixes the seed in results into memory, then makes the first 256 values. */
	private void initialise() {
		int[] mix = new int[8];
		java.util.Arrays.fill(mix, GOLDEN_RATIO);
		for (int round = 0; round < 4; round++) {
			scramble(mix);
		}
		// The first pass mixes in the seed and the second mixes memory again, so every seed word
		// reaches every memory slot.
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int index = 0; index < SIZE; index += 8) {
				for (int part = 0; part < 8; part++) {
					mix[part] += source[index + part];
				}
				scramble(mix);
				System.arraycopy(mix, 0, memory, index, 8);
			}
		}
		// The first batch is made here, so the first nextInt needs no refill.
		generate();
		remaining = SIZE;
	}

	/** The ISAAC mixing step on eight ints. */
	private static void scramble(int[] m) {
		m[0] ^= m[1] << 11;
		m[3] += m[0];
		m[1] += m[2];
		m[1] ^= m[2] >>> 2;
		m[4] += m[1];
		m[2] += m[3];
		m[2] ^= m[3] << 8;
		m[5] += m[2];
		m[3] += m[4];
		m[3] ^= m[4] >>> 16;
		m[6] += m[3];
		m[4] += m[5];
		m[4] ^= m[5] << 10;
		m[7] += m[4];
		m[5] += m[6];
		m[5] ^= m[6] >>> 4;
		m[0] += m[5];
		m[6] += m[7];
		m[6] ^= m[7] << 8;
		m[1] += m[6];
		m[7] += m[0];
		m[7] ^= m[0] >>> 9;
		m[2] += m[7];
		m[0] += m[1];
	}
}
