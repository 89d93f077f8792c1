/**
 * A music instrument: for each of the 128 keys, the sample it plays (a synthesized sound or a
 * streamed one, through BlockLoader), its volume, pan, tuning and loop flag, its exclusive group
 * and its envelopes. MidiSynthesizer caches one per bank and program.
 */
class Instrument extends LinkedNode {
	/**
	 * The decoded sample of each key, null until loadSamples fills it and again after
	 * releaseSamples.
	 */
	RawSound[] sounds;
	/**
	 * Every key of one range holds the same envelope object, not a copy.
	 */
	VoiceEnvelope[] envelopes;
	/**
	 * Each key's exclusive group, -1 for none.
	 */
	int[] groups;
	int[] volumes;
	int baseVolume;
	int[] pans;
	/** Each key's tuning in its low 15 bits (1/256 semitone); negative makes the sample loop. */
	int[] loopSettings;
	/**
	 * Each key's sample: -1 for none, else the sample's index times 2, plus 1 for a streamed
	 * sample (BlockLoader.fetchModel) rather than a synthesized one (fetchAuto).
	 */
	int[] samples;

	/**
	 * Decodes an instrument. The data holds the base volume (a byte), then a count of key ranges
	 * (a byte), and for each range: its first and last key (bytes), its sample (a short, the
	 * samples form), volume and pan (bytes), tuning and loop flag (a short, the loopSettings
	 * form), exclusive group (a byte, 255 for none), then its envelope: vibrato rate, depth and
	 * delay, decay rate and step, volume-envelope rate and release rate (bytes), and the volume
	 * and release envelopes (each a byte count of position, level bytes, then those bytes).
	 *
	 * @param data the instrument's file in the instruments archive
	 */
	Instrument(byte[] data) {
		// All seven tables are sized for the 128 keys a range can name.
		this.sounds = new RawSound[128];
		this.envelopes = new VoiceEnvelope[128];
		this.groups = new int[128];
		this.volumes = new int[128];
		this.pans = new int[128];
		this.loopSettings = new int[128];
		this.samples = new int[128];
		// Keys outside every range keep sample -1 and group -1, so they play nothing and join no
		// group.
		for (int key = 0; key < 128; key++) {
			this.samples[key] = -1;
			this.groups[key] = -1;
		}
		ByteReader reader = new ByteReader(data);
		this.baseVolume = reader.readUnsignedByte(0) * 1504455279;
		int ranges = reader.readUnsignedByte(0);
		// Ranges are applied in file order, so for a key that two ranges cover, the later range
		// wins.
		for (int range = 0; range < ranges; range++) {
			int first = reader.readUnsignedByte(0);
			int last = reader.readUnsignedByte(0);
			int sample = reader.readUnsignedShort(0);
			int volume = reader.readUnsignedByte(0);
			int pan = reader.readUnsignedByte(0);
			// readShort is signed, and that sign is what marks a looping sample in loopSettings.
			int tuning = reader.readShort(0);
			int group = reader.readUnsignedByte(0);
			// One envelope is built for each range and shared by all its keys.
			VoiceEnvelope envelope = new VoiceEnvelope();
			envelope.vibratoRate = reader.readUnsignedByte(0) * 1272500019;
			envelope.vibratoDepth = reader.readUnsignedByte(0) * -1530867777;
			envelope.vibratoDelay = reader.readUnsignedByte(0) * -1098991291;
			envelope.decayRate = reader.readUnsignedByte(0) * 1272289099;
			envelope.decayStep = reader.readUnsignedByte(0) * -1122468319;
			envelope.volumeRate = reader.readUnsignedByte(0) * 458318467;
			envelope.releaseRate = reader.readUnsignedByte(0) * -1118315033;
			envelope.volumeEnvelope = readEnvelope(reader);
			envelope.releaseEnvelope = readEnvelope(reader);
			// A range whose first key is above its last sets no keys.
			for (int key = first; key <= last; key++) {
				this.samples[key] = sample;
				this.volumes[key] = volume;
				this.pans[key] = pan;
				this.loopSettings[key] = tuning;
				// 255 in the file becomes -1, the same no-group value the defaults use.
				this.groups[key] = group == 255 ? -1 : group;
				this.envelopes[key] = envelope;
			}
		}
	}

	Instrument() {
	}

	/** Reads an envelope's byte count and its position, level bytes; null for a count of 0. */
	static int[] readEnvelope(ByteReader reader) {
		int length = reader.readUnsignedByte(0);
		// A count of 0 gives null rather than an empty array.
		if (length == 0) {
			return null;
		}
		int[] points = new int[length];
		for (int index = 0; index < length; index++) {
			points[index] = reader.readUnsignedByte(0);
		}
		return points;
	}

	/**
	 * Loads the samples of the keys a song plays. Returns false while any is not loaded yet
	 * (its group has not come in, or the budget ran out), so the caller asks again.
	 *
	 * @param loader the sample loader over the sound archives
	 * @param usedKeys 1 for each key the song plays with this instrument
	 * @param budget the samples that may still be decoded in this pass, or null for no limit
	 */
	boolean loadSamples(BlockLoader loader, byte[] usedKeys, int[] budget, int guard) {
		boolean done = true;
		for (int key = 0; key < 128; key++) {
			// Keys the song does not use, keys with no sample and keys already loaded are skipped,
			// so a repeated call fetches only what is still missing.
			if (usedKeys[key] == 0 || this.samples[key] == -1 || this.sounds[key] != null) {
				continue;
			}
			int sample = this.samples[key];
			RawSound sound;
			// The low bit chooses the fetch and the rest is the sample index: sample 7 is odd, so
			// it is fetched through fetchModel as index 3, while 6 goes to fetchAuto as index 3.
			if ((sample & 1) == 0) {
				sound = loader.fetchAuto(sample >> 1, budget, 0);
			} else {
				sound = loader.fetchModel(sample >> 1, budget, 0);
			}
			// A missing sample does not stop the loop, so the other keys still start loading in
			// this pass.
			if (sound == null) {
				done = false;
			} else {
				this.sounds[key] = sound;
			}
		}
		return done;
	}

	/** Drops the loaded samples; loadSamples loads them again. */
	void releaseSamples(int guard) {
		// Only the decoded sounds are cleared; the sample numbers stay, so loadSamples can fetch
		// them again.
		for (int key = 0; key < 128; key++) {
			this.sounds[key] = null;
		}
	}
}
