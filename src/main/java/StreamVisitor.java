/**
 * Resamples sounds to the mixer's rate.
 */
class StreamVisitor {
	static int getTileHeight(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
	byte[] resample(byte[] arg0, int arg1) {
		throw new UnsupportedOperationException("J18");
	}
	int scaleRate(int arg0, int arg1) {
		throw new UnsupportedOperationException("J18");
	}
	int scalePosition(int arg0, int arg1) {
		throw new UnsupportedOperationException("J18");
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
