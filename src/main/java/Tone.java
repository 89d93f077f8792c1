/**
 * One tone of a SoundEffect: a wave whose pitch and loudness each run from a start value to an
 * end value along an Envelope's curve, through an IirFilter whose settings run along a third
 * curve. It starts delay milliseconds into the sound and lasts duration milliseconds.
 */
class Tone {
	int delay;
	int duration;
	/**
	 * The pitch: its mode is the waveform (1 square, 2 sine, 3 sawtooth, anything else noise),
	 * attackRate and releaseRate the start and end frequencies in Hz.
	 */
	Envelope pitch;
	/** The loudness: attackRate and releaseRate the start and end peaks, up to 32767. */
	Envelope volume;
	/** The filter the wave goes through, and the curve its settings run along. */
	IirFilter filter;
	Envelope filterEnvelope;

	/**
	 * Reads the tone: its pitch and loudness envelopes (Envelope.readHeader's form), its filter
	 * (IirFilter.readFilter's), then its duration and delay (shorts).
	 */
	void decode(ByteReader buffer) {
		// Fields are read in the stream's order, so none of these steps can be reordered.
		this.pitch = new Envelope();
		this.pitch.readHeader(buffer);
		this.volume = new Envelope();
		this.volume.readHeader(buffer);
		this.filter = new IirFilter();
		this.filterEnvelope = new Envelope();
		this.filter.readFilter(buffer, this.filterEnvelope);
		// Duration comes before delay in the data, the reverse of the fields' order in the class.
		this.duration = buffer.readUnsignedShort(0);
		this.delay = buffer.readUnsignedShort(0);
	}

	/**
	 * Makes the tone's samples at 22050 Hz, each from -32767 to 32767 before the filter.
	 *
	 * @param count the number of samples
	 * @param milliseconds the tone's length, which count covers
	 */
	int[] synthesize(int count, int milliseconds) {
		int[] samples = new int[count];
		// A fixed seed makes the noise waveform the same every time the tone is built.
		java.util.Random noise = new java.util.Random(0L);
		// Resetting runs both curves from their start for this call.
		this.pitch.reset();
		this.volume.reset();
		double phase = 0.0D;
		for (int index = 0; index < count; index++) {
			// nextValue gives how far along its curve the envelope is, out of 65536: from 200 to
			// 400 Hz at 32768 gives 300 Hz.
			double frequency = this.pitch.attackRate + (double) (this.pitch.releaseRate - this.pitch.attackRate) * this.pitch.nextValue(count) / 65536.0D;
			double peak = this.volume.attackRate + (double) (this.volume.releaseRate - this.volume.attackRate) * this.volume.nextValue(count) / 65536.0D;
			double value;
			// phase runs from 0 to 1 over one cycle: the square wave is +1 for the first half, the
			// sawtooth rises from -1 to 1.
			if (this.pitch.mode == 1) {
				value = phase < 0.5D ? 1.0D : -1.0D;
			} else if (this.pitch.mode == 2) {
				value = Math.sin(phase * 2.0D * Math.PI);
			} else if (this.pitch.mode == 3) {
				value = phase * 2.0D - 1.0D;
			} else {
				value = noise.nextDouble() * 2.0D - 1.0D;
			}
			// The product is truncated towards 0 into an int sample.
			samples[index] = (int) (value * peak);
			// Phase advances by the cycles per sample at 22050 Hz and keeps only its fraction: 441
			// Hz adds 0.02, one cycle every 50 samples.
			phase += frequency / 22050.0D;
			phase -= Math.floor(phase);
		}
		// The filter runs over the whole tone only after every sample is made.
		this.applyFilter(samples);
		return samples;
	}

	/**
	 * Runs the samples through the filter: each output is the input times the filter's gain, plus
	 * the earlier inputs times the zeros' coefficients, less the earlier outputs times the poles'
	 * (16.16 fixed point). The coefficients are worked out again every 128 samples, as far along
	 * the filter's curve as that block is.
	 */
	void applyFilter(int[] samples) {
		// The unfiltered inputs are kept apart because samples is overwritten with outputs as it
		// goes: the zeros use past inputs, the poles past outputs.
		int[] input = samples.clone();
		// Blocks are rounded up: 300 samples give 3 blocks, the last of 44, and the curve steps
		// once per block.
		int blocks = (samples.length + 127) / 128;
		this.filterEnvelope.reset();
		for (int start = 0; start < samples.length; start += 128) {
			float along = this.filterEnvelope.nextValue(blocks) / 65536.0F;
			int zeros = this.filter.computeCoefficients(0, along);
			// The zeros' coefficients are copied and the gain read before the poles' call, so they
			// keep what the zeros' call left in the shared statics.
			int[] zeroCoefficients = IirFilter.scaledCoefficients[0].clone();
			int gain = IirFilter.gainFixed;
			int poles = this.filter.computeCoefficients(1, along);
			int[] poleCoefficients = IirFilter.scaledCoefficients[1];
			for (int index = start; index < Math.min(start + 128, samples.length); index++) {
				long sum = (long) input[index] * gain;
				// Near the start, terms before sample 0 are skipped, as if the earlier samples
				// were 0.
				for (int back = 0; back < zeros && index - 1 - back >= 0; back++) {
					sum += (long) input[index - 1 - back] * zeroCoefficients[back];
				}
				for (int back = 0; back < poles && index - 1 - back >= 0; back++) {
					sum -= (long) samples[index - 1 - back] * poleCoefficients[back];
				}
				// The shift takes the 16.16 sum back to a whole sample.
				samples[index] = (int) (sum >> 16);
			}
		}
	}

	Tone() {
	}
}
