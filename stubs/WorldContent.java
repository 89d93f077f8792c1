// Part of the cache generator's stand-in content: the projectile and the spot animation that the
// game server's world commands (WorldCommands) send. The real ones can't be had, so each is a small
// box in one colour with a sequence of a few frames that moves it (AnimationContent's formats).
//
// Format of a spot animation (config group 13, ObjectDefinition2.readOpcode), big-endian: opcode 1
// and its model (2 bytes), opcode 2 and its sequence (2 bytes), then the closing 0.

import java.io.ByteArrayOutputStream;

/** Adds the projectile's and the spot animation's models, frames, sequences and definitions. */
final class WorldContent {
	/** The spot animations' config group (ClientHelpers.loadDefinition). */
	static final int SPOT_ANIMATION_GROUP = 13;
	/** The spot animation ids: a projectile (a yellow box that bobs) and a burst (a blue box that rises). */
	static final int PROJECTILE = 0, BURST = 1;
	/** Their models, each the only file of its group in the models archive. */
	static final int PROJECTILE_MODEL = 60, BURST_MODEL = 61;
	/** Their sequences. */
	static final int PROJECTILE_SEQUENCE = 20, BURST_SEQUENCE = 21;
	/** The group of the frames archive their frames go in. */
	static final int FRAMES = 1;
	/** The frame base's row that moves every label (AnimationContent.TYPES). */
	static final int MOVE_ROW = 8;

	private WorldContent() {
	}

	/** Adds everything. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(ModelContent.MODEL_ARCHIVE, PROJECTILE_MODEL, 0, ModelContent.labelled(ModelContent.model(1, 10 << 10 | 7 << 7 | 70, new int[] {-12, -12, -12, 12, 12, 12}), 0));
		generator.putFile(ModelContent.MODEL_ARCHIVE, BURST_MODEL, 0, ModelContent.labelled(ModelContent.model(1, 42 << 10 | 6 << 7 | 60, new int[] {-40, -80, -40, 40, 0, 40}), 0));
		int file = 0;
		file = sequence(generator, PROJECTILE_SEQUENCE, file, 8, 0, -16);
		sequence(generator, BURST_SEQUENCE, file, 15, 0, -20, -40, -60, -80, -100, -120, -140);
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, SPOT_ANIMATION_GROUP, PROJECTILE, spotAnimation(PROJECTILE_MODEL, PROJECTILE_SEQUENCE));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, SPOT_ANIMATION_GROUP, BURST, spotAnimation(BURST_MODEL, BURST_SEQUENCE));
	}

	/**
	 * Puts a sequence of frames that each lift the whole model, as the next files of the frames
	 * group, and the sequence playing them in turn.
	 *
	 * @param id the sequence id
	 * @param file the first frame's file
	 * @param length each frame's length in client cycles
	 * @param lifts each frame's lift (negative is up)
	 * @return the file after the last frame
	 */
	static int sequence(CacheGenerator generator, int id, int file, int length, int... lifts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		CacheGenerator.writeShort(out, lifts.length);
		for (int index = 0; index < lifts.length; index++) {
			CacheGenerator.writeShort(out, length);
		}
		for (int index = 0; index < lifts.length; index++) {
			CacheGenerator.writeShort(out, file + index);
		}
		for (int index = 0; index < lifts.length; index++) {
			CacheGenerator.writeShort(out, FRAMES);
		}
		out.write(0);
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, AnimationContent.SEQUENCE_GROUP, id, out.toByteArray());
		for (int lift : lifts) {
			int[][] rows = new int[AnimationContent.TYPES.length][];
			rows[MOVE_ROW] = new int[] {0, lift, 0};
			generator.putFile(AnimationContent.FRAME_ARCHIVE, FRAMES, file++, AnimationContent.frame(rows));
		}
		return file;
	}

	/** A spot animation definition: its model and its sequence. */
	static byte[] spotAnimation(int model, int sequence) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		CacheGenerator.writeShort(out, model);
		out.write(2);
		CacheGenerator.writeShort(out, sequence);
		out.write(0);
		return out.toByteArray();
	}
}
