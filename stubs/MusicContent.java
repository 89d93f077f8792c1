// Part of the cache generator's stand-in content: the title song. The real music can't be had, so
// "scape main" is a short plain tune in the packed MIDI form MidiSequence unpacks.

import java.io.ByteArrayOutputStream;

/** Makes the title song and puts it in the music archive. */
final class MusicContent {
	/** The music archive (GameStateLoader.modelRegistry). */
	static final int MUSIC_ARCHIVE = 6;

	/** The title song's notes, played one after the other on channel 0. */
	private static final int[] NOTES = {60, 64, 67, 72, 67, 64, 60};

	/** The ticks a beat, and the length of each note. */
	private static final int BEAT = 96;

	private MusicContent() {
	}

	/** Adds the title song, "scape main", to the generator. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(MUSIC_ARCHIVE, "scape main", "", titleSong());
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
