// Part of the cache generator's stand-in content: the title song. The real music can't be had, so
// "scape main" is a short plain tune in the packed MIDI form MidiSequence unpacks, played on a plain
// instrument (Instrument's form) over a plain synthesized sample (SoundEffect's form).

import java.io.ByteArrayOutputStream;

/** Makes the title song and puts it in the music archive. */
final class MusicContent {
	/** The music archive (GameStateLoader.modelRegistry). */
	static final int MUSIC_ARCHIVE = 6;

	/** The synthesized sounds archive (GameStateManager.sourceC). */
	static final int SOUND_ARCHIVE = 4;

	/** The instruments archive (GameStateManager.sourceA). */
	static final int INSTRUMENT_ARCHIVE = 15;

	/** The title song's notes, played one after the other on channel 0. */
	private static final int[] NOTES = {60, 64, 67, 72, 67, 64, 60};

	/** The ticks a beat, and the length of each note. */
	private static final int BEAT = 96;

	private MusicContent() {
	}

	/** Adds the title song, "scape main", to the generator. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(MUSIC_ARCHIVE, "scape main", "", titleSong());
		generator.putFile(INSTRUMENT_ARCHIVE, 0, 0, instrument());
		generator.putFile(SOUND_ARCHIVE, 0, 0, sample());
	}

	/**
	 * Instrument 0 (bank 0, program 0, which the title song plays on): every key plays
	 * synthesized sample 0 at full volume, centred, unlooped and tuned so that key 60 plays it at its own pitch, in no exclusive
	 * group, with no vibrato, decay or envelopes.
	 */
	static byte[] instrument() {
		return new byte[] {
			(byte) 128, 1, // base volume; one key range
			0, 127, 0, 0, (byte) 128, 64, 60, 0, (byte) 255, // keys 0 to 127: sample, volume, pan, tuning (key 60 plays it as made), no group
			0, 0, 0, 0, 0, 0, 0, 0, 0 // no vibrato, decay or rates; no volume or release envelope
		};
	}

	/**
	 * Sample 0: one tone, a 261 Hz (middle C) sine at half the peak for 400 ms, then no more
	 * tones and no loop range.
	 */
	static byte[] sample() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] tone = {2, 261 >> 8, 261 & 255, 16384 >> 8, 0, 400 >> 8, 400 & 255, 0, 0};
		for (int value : tone) {
			out.write(value);
		}
		for (int slot = 1; slot < 10; slot++) {
			out.write(0);
		}
		for (int offset = 0; offset < 4; offset++) {
			out.write(0);
		}
		return out.toByteArray();
	}

	/**
	 * The title song, one track of NOTES a beat each. The packed form lists the events' kinds (0
	 * note on, 1 note off, 7 end of track), then the ticks before each, then the note numbers
	 * (each the difference from the one before), the note-on velocities and the note-off
	 * velocities (differences too), and last the number of tracks and the ticks a beat.
	 */
	static byte[] titleSong() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int note = 0; note < NOTES.length; note++) {
			out.write(0);
			out.write(1);
		}
		out.write(7);
		for (int note = 0; note < NOTES.length; note++) {
			out.write(0);
			out.write(BEAT);
		}
		out.write(0);
		for (int note = 0; note < NOTES.length; note++) {
			out.write(NOTES[note] - (note == 0 ? 0 : NOTES[note - 1]));
			out.write(0);
		}
		for (int note = 0; note < NOTES.length; note++) {
			out.write(note == 0 ? 100 : 0);
		}
		for (int note = 0; note < NOTES.length; note++) {
			out.write(note == 0 ? 64 : 0);
		}
		out.write(1);
		out.write(BEAT >> 8);
		out.write(BEAT);
		return out.toByteArray();
	}
}
