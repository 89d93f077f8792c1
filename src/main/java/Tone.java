/**
 * One tone of a SoundEffect: a wave of one frequency and loudness that starts delay
 * milliseconds into the sound and lasts duration milliseconds.
 */
class Tone {
	int delay;
	int duration;
	/** 1 square, 2 sine, 3 sawtooth, anything else noise. */
	int waveform;
	/** The wave's frequency in Hz. */
	int frequency;
	/** The wave's peak, up to 32767. */
	int amplitude;

	/**
	 * Reads the tone: its waveform (a byte, not 0), frequency, amplitude, duration and delay
	 * (shorts).
	 */
	void decode(ByteReader buffer) {
		this.waveform = buffer.readUnsignedByte(0);
		this.frequency = buffer.readUnsignedShort(0);
		this.amplitude = buffer.readUnsignedShort(0);
		this.duration = buffer.readUnsignedShort(0);
		this.delay = buffer.readUnsignedShort(0);
	}

	/**
	 * Makes the tone's samples at 22050 Hz, each from -amplitude to amplitude.
	 *
	 * @param count the number of samples
	 * @param milliseconds the tone's length, which count covers
	 */
	int[] synthesize(int count, int milliseconds) {
		int[] samples = new int[count];
		java.util.Random noise = new java.util.Random(0L);
		for (int index = 0; index < count; index++) {
			double phase = (double) index * this.frequency / 22050.0D;
			phase -= Math.floor(phase);
			double value;
			if (this.waveform == 1) {
				value = phase < 0.5D ? 1.0D : -1.0D;
			} else if (this.waveform == 2) {
				value = Math.sin(phase * 2.0D * Math.PI);
			} else if (this.waveform == 3) {
				value = phase * 2.0D - 1.0D;
			} else {
				value = noise.nextDouble() * 2.0D - 1.0D;
			}
			samples[index] = (int) (value * this.amplitude);
		}
		return samples;
	}

	Tone() {
	}
}
