/**
 * Resamples sounds to the mixer's rate.
 */
class StreamVisitor {
	/**
	 * The ground height at a fine position (128 to a tile), blended from the heights of the
	 * tile's four corners (SceneBuilder2.heightMap). Under a bridge (settings bit 2 on plane 1)
	 * the plane above is used, as the bridge is what is walked on. Outside the scene it is 0.
	 *
	 * @param x the fine x
	 * @param y the fine y
	 * @param plane the plane
	 * @param guard a dummy
	 */
	static int getTileHeight(int x, int y, int plane, int guard) {
		// A tile is 128 fine units, so the shift gives the tile and the low 7 bits the offset
		// within it.
		int tileX = x >> 7;
		int tileY = y >> 7;
		// Tile 103 is the last allowed, as the blend also reads the corners at tileX + 1 and tileY
		// + 1.
		if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
			return 0;
		}
		// The bridge flag is always read from plane 1's settings; plane 3 has no plane above and
		// keeps its own heights.
		int level = plane < 3 && (SceneBuilder2.tileSettings[1][tileX][tileY] & 2) == 2 ? plane + 1 : plane;
		int[][] heights = SceneBuilder2.heightMap[level];
		int offsetX = x & 127;
		int offsetY = y & 127;
		// Blends along x on the south and north edges, then along y: with corners 0 and 100 and
		// offsetX 64, south is (0 × 64 + 100 × 64) >> 7 = 50.
		int south = heights[tileX][tileY] * (128 - offsetX) + heights[tileX + 1][tileY] * offsetX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - offsetX) + heights[tileX + 1][tileY + 1] * offsetX >> 7;
		return south * (128 - offsetY) + north * offsetY >> 7;
	}
	/**
	 * Resamples 8-bit samples from the input rate to the output rate, taking each output sample
	 * between the two input samples around it.
	 *
	 * @param samples the samples at the input rate
	 * @param guard unused
	 * @return the samples at the output rate; the same array when the rates are equal
	 */
	byte[] resample(byte[] samples, int guard) {
		// Equal rates return the caller's own array, not a copy, so a change to one shows in the
		// other.
		if (this.inputRate == this.outputRate) {
			return samples;
		}
		// The product is taken in long so long sounds cannot overflow; the length rounds down.
		int length = (int) ((long) samples.length * this.outputRate / this.inputRate);
		byte[] resampled = new byte[length];
		for (int index = 0; index < length; index++) {
			// Output sample index lies at input position index × inputRate / outputRate; from is
			// its whole part and fraction the remainder over outputRate. From rate 1 to 2, index 3
			// gives from 1, fraction 1: halfway between samples 1 and 2.
			long position = (long) index * this.inputRate;
			int from = (int) (position / this.outputRate);
			int fraction = (int) (position % this.outputRate);
			int first = samples[from];
			// Past the last input sample the last one is repeated instead of reading out of range.
			int second = from + 1 < samples.length ? samples[from + 1] : first;
			resampled[index] = (byte) (first + (second - first) * fraction / this.outputRate);
		}
		return resampled;
	}

	/**
	 * Scales a sample rate by the output rate over the input rate.
	 *
	 * @param rate the rate of a sound
	 * @param guard unused
	 * @return the rate it has once resampled
	 */
	int scaleRate(int rate, int guard) {
		// Worked in long, as a rate times the output rate can pass the int range; the result
		// rounds down.
		return (int) ((long) rate * this.outputRate / this.inputRate);
	}

	/**
	 * Scales a position in a sound by the output rate over the input rate.
	 *
	 * @param position a sample's index at the input rate
	 * @param guard unused
	 * @return its index once resampled
	 */
	int scalePosition(int position, int guard) {
		// Rounds down, the same way resample works out its length.
		return (int) ((long) position * this.outputRate / this.inputRate);
	}
	/** The rate sounds come in at, divided by the highest common factor of the two rates. */
	int inputRate;
	/** The rate of the mixer they go to, divided by the same factor. */
	int outputRate;

	/**
	 * Makes a resampler from one sample rate to another, keeping the rates in lowest terms: from
	 * 22050 to 44100 it keeps 1 and 2.
	 *
	 * @param inputRate the rate of the sounds, in samples a second
	 * @param outputRate the rate of the mixer, in samples a second
	 */
	StreamVisitor(int inputRate, int outputRate) {
		// Euclid's algorithm: from 22050 and 44100 the pairs go (22050, 44100), (44100, 22050),
		// (22050, 0), so the factor is 22050.
		int factor = inputRate;
		for (int rest = outputRate; rest != 0; ) {
			int next = factor % rest;
			factor = rest;
			rest = next;
		}
		this.inputRate = inputRate / factor;
		this.outputRate = outputRate / factor;
	}
}
