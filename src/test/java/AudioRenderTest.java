/*
 * Builds the standard generated cache in a temporary folder, hands its archives and a
 * MidiSynthesizer to GameStateManager, and renders audio through AudioMixer trees into int buffers
 * to check level and pitch. renderSecond pulls fixed 256-frame blocks the way a device would, and
 * pitch counts rising zero crossings, so both tests measure only what comes out of the mixer. The
 * first test checks the song, a volume cut and a sound effect in turn, all on static state set up
 * at its start. The second decodes a streamed sample directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's own mixer renders the title song and a sound effect into a buffer. */
class AudioRenderTest {

	@TempDir
	File folder;

	/** Mixes a second of mono frames from a mixer's tree, 256 at a time, as its device would. */
	static int[] renderSecond(AudioMixer mixer) {
		// 22050 / 256 is 86 in integer division, so the buffer holds 86 * 256 = 22016 frames. That
		// is a whole number of blocks just under one second, so the loop never copies past the
		// end.
		int[] second = new int[22050 / 256 * 256];
		int[] block = new int[256];
		for (int at = 0; at < second.length; at += 256) {
			// The same block array is refilled on every call, so it is copied out before the next
			// call overwrites it.
			mixer.mixSamples(block, 256);
			System.arraycopy(block, 0, second, at, 256);
		}
		return second;
	}

	/** The pitch of a run of frames at 22050 Hz, from the rising zero crossings in it. */
	static double pitch(int[] frames, int from, int to) {
		int crossings = 0;
		for (int index = from + 1; index < to; index++) {
			if (frames[index - 1] < 0 && frames[index] >= 0) {
				crossings++;
			}
		}
		// Crossings per frame times 22050 gives cycles per second. For example, 97 crossings over
		// 8192 frames gives 97 * 22050 / 8192, about 261 Hz.
		return crossings * 22050.0 / (to - from);
	}

	@Test
	void mixerRendersTheSongAndAnEffect() throws Exception {
		CacheGenerator.standard().write(folder);
		AudioMixer.configure(22050, false, 0);
		MidiSynthesizer synthesizer = new MidiSynthesizer();
		synthesizer.setControlEventB(9, 128, 554579108);
		GameStateManager.setSources(TitleMusicTest.archive(folder, 15), TitleMusicTest.archive(folder, 14), TitleMusicTest.archive(folder, 4), synthesizer);
		TileSprite.sharedCache = new StreamVisitor(22050, 22050);
		AudioMixer music = new AudioMixer();
		music.setSink(synthesizer, 851508323);
		ResourceGroup songs = TitleMusicTest.archive(folder, 6);
		int group = songs.getGroupIdLower("scape main", -1875612403);
		ActionUtil.configure(songs, group, songs.getFileIdByName(group, "", (short) 961), 255, false, -1648075804);
		// The song is loaded over several ticks, each starting with a load-state reset. Three
		// ticks are run before rendering.
		for (int tick = 0; tick < 3; tick++) {
			TransformUtil.resetLoadState(0);
			GameStateManager.loadPendingSong();
		}

		// The song's first note is key 60 on the instrument whose sample is a 261 Hz tone made
		// at 22050 Hz: at the mixer's 22050 Hz it must come out at that pitch.
		int[] song = renderSecond(music);
		int peak = 0;
		for (int sample : song) {
			peak = Math.max(peak, Math.abs(sample));
		}
		assertTrue(peak > 1 << 20, "the song is heard: peak " + peak);
		// 8192 frames is about 0.37 s at 22050 Hz. A tolerance of 15 Hz allows for partial cycles
		// at the window's ends.
		assertEquals(261, pitch(song, 0, 8192), 15, "the first note's pitch");

		// A quarter of the music volume brings the next notes down to about a quarter.
		synthesizer.setVolumeLevel(64, 0);
		int[] quieter = renderSecond(music);
		int quieterPeak = 0;
		// The first 2048 frames are skipped, so notes already sounding when the volume changed do
		// not count.
		for (int index = 2048; index < quieter.length; index++) {
			quieterPeak = Math.max(quieterPeak, Math.abs(quieter[index]));
		}
		// With a peak of 4,000,000, the quieter peak must be 1,000,000, give or take 250,000.
		assertEquals(peak / 4, quieterPeak, peak / 16, "the level at a quarter of the volume");

		SampleMixer effects = new SampleMixer();
		AudioMixer effectOutput = new AudioMixer();
		effectOutput.setSink(effects, 851508323);
		SoundEffect effect = SoundEffect.load(GameStateManager.sourceC, 0, 0);
		effects.register(HeaderList.create(effect.toRawSoundCopy().accept(TileSprite.sharedCache), 100, 255));
		int[] sound = renderSecond(effectOutput);
		assertTrue(Math.abs(sound[1000]) + Math.abs(sound[1001]) + Math.abs(sound[1002]) > 0, "the effect is heard");
		assertEquals(261, pitch(sound, 0, 8192), 15, "the effect's pitch");
		// A 22016-frame buffer runs about 1 s, well past 400 ms, so its last frame must be zero.
		assertEquals(0, sound[sound.length - 1], "the 400 ms effect has ended");
	}

	@Test
	void streamedSampleDecodesToItsTone() throws Exception {
		CacheGenerator.standard().write(folder);
		BitReader reader = BitReader.open(TitleMusicTest.archive(folder, 14), MusicContent.STREAMED_SAMPLE, 0);
		assertNotNull(reader, "the streamed sample is in the cache (made with oggenc, from vorbis-tools)");
		int[] budget = {22050};
		RawSound sound = reader.read(budget);
		// 13230 frames is 0.6 s at 22050 Hz.
		assertEquals(13230, sound.samples.length);
		int[] frames = new int[sound.samples.length];
		int peak = 0;
		for (int index = 0; index < frames.length; index++) {
			frames[index] = sound.samples[index];
			peak = Math.max(peak, Math.abs(frames[index]));
		}
		// The tone was a 196 Hz sine at 10000 of 32767, about 39 in 8 bits.
		assertEquals(39, peak, 3, "the decoded level");
		// Over the whole 0.6 s, a 196 Hz tone gives about 117 rising crossings.
		assertEquals(196, pitch(frames, 0, frames.length), 4, "the decoded pitch");
	}
}
