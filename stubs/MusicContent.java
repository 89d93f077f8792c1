// Part of the cache generator's stand-in content: the songs, the jingle and the sound effects. The
// real music can't be had, so "scape main" (the title song), the region's song and the jingle are
// short plain tunes in the packed MIDI form MidiSequence unpacks, played on a plain instrument
// (Instrument's form) over a plain synthesized sample (SoundEffect's form), which is also a sound
// effect beside a second plain one.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Makes the title song and puts it in the music archive. */
final class MusicContent {
	/** The music archive (GameStateLoader.modelRegistry). */
	static final int MUSIC_ARCHIVE = 6;

	/**
	 * An area sound for a loc (its ambient sound), a group of the sounds archive: a 220 Hz tone
	 * of 500 ms that loops over the whole of itself.
	 */
	static final int AREA_SOUND = 2;

	/** The streamed samples archive (GameStateManager.sourceB). */
	static final int STREAMED_ARCHIVE = 14;

	/** The streamed sample, a group of the streamed samples archive (group 0 holds the setup). */
	static final int STREAMED_SAMPLE = 1;

	/** The streamed sample's rate, and its tone: a 196 Hz (G below middle C) sine for 600 ms. */
	static final int STREAMED_RATE = 22050;

	/** The synthesized sounds archive (GameStateManager.sourceC). */
	static final int SOUND_ARCHIVE = 4;

	/** The instruments archive (GameStateManager.sourceA). */
	static final int INSTRUMENT_ARCHIVE = 15;

	/** The jingles archive (ClientCommands.sendWidgetAction's SideTab.sideSprites). */
	static final int JINGLE_ARCHIVE = 11;

	/** The song of the region players start in, a group of the music archive. */
	static final int REGION_SONG = 1;

	/** The jingle, a group of the jingles archive. */
	static final int JINGLE = 0;

	/** A second sound effect, a group of the sounds archive (group 0 is the instrument's sample). */
	static final int SOUND_EFFECT = 1;

	/** The title song's notes, played one after the other on channel 0. */
	private static final int[] NOTES = {60, 64, 67, 72, 67, 64, 60};

	/** The region's song's notes, slower than the title song's and lower. */
	private static final int[] REGION_NOTES = {48, 55, 52, 55, 48, 55, 52, 55};

	/** The jingle's notes. */
	private static final int[] JINGLE_NOTES = {72, 76, 79, 84};

	/** The ticks a beat, and the length of each note. */
	private static final int BEAT = 96;

	private MusicContent() {
	}

	/** Adds the songs ("scape main" the title song), the jingle and the sounds to the generator. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(MUSIC_ARCHIVE, "scape main", "", song(NOTES, BEAT));
		generator.putFile(MUSIC_ARCHIVE, REGION_SONG, 0, song(REGION_NOTES, BEAT / 2));
		generator.putFile(JINGLE_ARCHIVE, JINGLE, 0, song(JINGLE_NOTES, BEAT * 2));
		generator.putFile(INSTRUMENT_ARCHIVE, 0, 0, instrument());
		generator.putFile(SOUND_ARCHIVE, 0, 0, sample());
		generator.putFile(SOUND_ARCHIVE, SOUND_EFFECT, 0, effect(880, 300, false));
		generator.putFile(SOUND_ARCHIVE, AREA_SOUND, 0, effect(220, 500, true));
		List<byte[]> packets = encode(tone(196, 600));
		if (packets == null) {
			System.err.println("MusicContent: no oggenc (Debian's vorbis-tools) here, so no streamed sample; keys below 60 stay silent");
		} else {
			putStreamed(generator, packets);
		}
	}

	/**
	 * Instrument 0 (bank 0, program 0, which the songs play on): keys 60 and up play synthesized
	 * sample 0 (the title song's), keys below play the streamed sample (the region song's), each
	 * at full volume, centred, unlooped and tuned so that a key plays its sample as made (60 and
	 * 55), in no exclusive group, with no vibrato, decay or envelopes.
	 */
	static byte[] instrument() {
		return new byte[] {
			(byte) 128, 2, // base volume; two key ranges
			0, 59, 0, STREAMED_SAMPLE * 2 + 1, (byte) 128, 64, 55, 0, (byte) 255, // keys 0 to 59: the streamed sample, key 55 plays it as made
			0, 0, 0, 0, 0, 0, 0, 0, 0, // no vibrato, decay or rates; no volume or release envelope
			60, 127, 0, 0, (byte) 128, 64, 60, 0, (byte) 255, // keys 60 to 127: sample 0, key 60 plays it as made
			0, 0, 0, 0, 0, 0, 0, 0, 0 // no vibrato, decay or rates; no volume or release envelope
		};
	}

	/** Sample 0: the sound effect of one tone, a 261 Hz (middle C) sine at half the peak for 400 ms. */
	static byte[] sample() {
		return effect(261, 400, false);
	}

	/** 16-bit samples of a sine at a third of the peak, at STREAMED_RATE. */
	static short[] tone(int frequency, int milliseconds) {
		short[] samples = new short[STREAMED_RATE * milliseconds / 1000];
		for (int index = 0; index < samples.length; index++) {
			samples[index] = (short) (10000 * Math.sin(2 * Math.PI * frequency * index / STREAMED_RATE));
		}
		return samples;
	}

	/**
	 * Encodes one-channel samples with oggenc and returns the stream's packets: identification,
	 * comment, setup, then the audio packets; null when oggenc can't be run.
	 */
	static List<byte[]> encode(short[] samples) {
		try {
			File wav = File.createTempFile("streamed", ".wav");
			File ogg = new File(wav.getPath().replace(".wav", ".ogg"));
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeBytes("RIFF");
				out.writeInt(Integer.reverseBytes(36 + samples.length * 2));
				out.writeBytes("WAVEfmt ");
				out.writeInt(Integer.reverseBytes(16));
				out.writeShort(Short.reverseBytes((short) 1));
				out.writeShort(Short.reverseBytes((short) 1));
				out.writeInt(Integer.reverseBytes(STREAMED_RATE));
				out.writeInt(Integer.reverseBytes(STREAMED_RATE * 2));
				out.writeShort(Short.reverseBytes((short) 2));
				out.writeShort(Short.reverseBytes((short) 16));
				out.writeBytes("data");
				out.writeInt(Integer.reverseBytes(samples.length * 2));
				for (short sample : samples) {
					out.writeShort(Short.reverseBytes(sample));
				}
				Files.write(wav.toPath(), bytes.toByteArray());
				Process process = new ProcessBuilder("oggenc", "-Q", "-o", ogg.getPath(), wav.getPath()).inheritIO().start();
				if (process.waitFor() != 0) {
					return null;
				}
				return packets(Files.readAllBytes(ogg.toPath()));
			} finally {
				wav.delete();
				ogg.delete();
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** Splits an Ogg stream's pages into its packets (the segments of each, up to one under 255). */
	static List<byte[]> packets(byte[] ogg) {
		List<byte[]> packets = new ArrayList<>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		for (int page = 0; page < ogg.length; ) {
			int segments = ogg[page + 26] & 255;
			int body = page + 27 + segments;
			for (int segment = 0; segment < segments; segment++) {
				int length = ogg[page + 27 + segment] & 255;
				packet.write(ogg, body, length);
				body += length;
				if (length < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
			page = body;
		}
		return packets;
	}

	/**
	 * Puts the streamed sample in the form BitReader reads: the identification and setup packets
	 * in group 0, and the sample (rate, length, no loop, its audio packets) in STREAMED_SAMPLE.
	 */
	static void putStreamed(CacheGenerator generator, List<byte[]> packets) {
		try {
			ByteArrayOutputStream setup = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(setup);
			out.writeInt(packets.get(0).length);
			out.write(packets.get(0));
			out.writeInt(packets.get(2).length);
			out.write(packets.get(2));
			generator.putFile(STREAMED_ARCHIVE, 0, 0, setup.toByteArray());
			ByteArrayOutputStream sample = new ByteArrayOutputStream();
			out = new DataOutputStream(sample);
			out.writeInt(STREAMED_RATE);
			out.writeInt(STREAMED_RATE * 600 / 1000);
			out.writeInt(0);
			out.writeInt(0);
			out.writeByte(0);
			out.writeInt(packets.size() - 3);
			for (byte[] packet : packets.subList(3, packets.size())) {
				out.writeInt(packet.length);
				out.write(packet);
			}
			generator.putFile(STREAMED_ARCHIVE, STREAMED_SAMPLE, 0, sample.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A sound effect of one tone, a sine of steady pitch at half the peak, through no filter. A
	 * tone (Tone's form) is its pitch envelope (waveform 2, the sine, then its start and end
	 * frequency and a curve of two points), its loudness envelope (the same form, the mode unused),
	 * an empty filter (a 0 byte), its duration and its delay. The nine other tone slots are empty
	 * (0 bytes), and last comes the loop range in milliseconds: the whole tone, or none.
	 */
	static byte[] effect(int frequency, int milliseconds, boolean looped) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			steady(out, 2, frequency);
			steady(out, 0, 16384);
			out.writeByte(0);
			out.writeShort(milliseconds);
			out.writeShort(0);
			for (int slot = 1; slot < 10; slot++) {
				out.writeByte(0);
			}
			out.writeShort(0);
			out.writeShort(looped ? milliseconds : 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Writes an envelope (Envelope.readHeader's form) that stays at one value: two points. */
	static void steady(DataOutputStream out, int mode, int value) throws IOException {
		out.writeByte(mode);
		out.writeInt(value);
		out.writeInt(value);
		out.writeByte(2);
		out.writeInt(0);
		out.writeShort(65535);
		out.writeShort(65535);
	}

	/**
	 * A song of one track playing notes one after the other, each for the given ticks (there are
	 * 96 ticks a beat). The packed form lists the events' kinds (0 note on, 1 note off, 7 end of
	 * track), then the ticks before each, then the note numbers (each the difference from the one
	 * before), the note-on velocities and the note-off velocities (differences too), and last the
	 * number of tracks and the ticks a beat.
	 */
	static byte[] song(int[] notes, int length) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int note = 0; note < notes.length; note++) {
			out.write(0);
			out.write(1);
		}
		out.write(7);
		for (int note = 0; note < notes.length; note++) {
			out.write(0);
			if (length >= 128) {
				out.write(128 | length >> 7);
			}
			out.write(length & 127);
		}
		out.write(0);
		for (int note = 0; note < notes.length; note++) {
			out.write(notes[note] - (note == 0 ? 0 : notes[note - 1]));
			out.write(0);
		}
		for (int note = 0; note < notes.length; note++) {
			out.write(note == 0 ? 100 : 0);
		}
		for (int note = 0; note < notes.length; note++) {
			out.write(note == 0 ? 64 : 0);
		}
		out.write(1);
		out.write(BEAT >> 8);
		out.write(BEAT);
		return out.toByteArray();
	}
}
