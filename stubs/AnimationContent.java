// Part of the cache generator's stand-in content: the stand and walk sequences of the player's plain
// humanoid and of the NPCs' box creature, and a hop of the crates' model for a loc animation, with
// their frames on one frame base. The real sequences can't be had, so each swings the labelled parts
// of ModelContent's models (legs, arms) or lifts the whole model.
//
// Formats (the client's decoders read them; big-endian):
//   frame base, file 0 of group BASE in archive 1 (IntGridTable): smart values: the row count,
//   each row's transform type (0 pivot, 1 move, 2 turn, 3 scale), each row's label count, then
//   each row's vertex labels (ModelContent's per-vertex labels);
//   frame, file f of group FRAMES in archive 0 (FrameTable): the base's group id (2 bytes), the
//   row count (1 byte), one flag byte per base row (bits 1, 2, 4: x, y, z follow), then the
//   values of the flagged rows in order, 4 bytes each, signed. RenderModel.applyFrame reads them:
//   a pivot's offset from the middle of its vertices, a move, a turn (0 to 2047 a full turn)
//   about the x, y, z axes, or a scale out of 128;
//   sequence, file id of group 12 in the config archive (EntityDefinition.decodeOpcode): opcode 1,
//   the frame count (2 bytes), each frame's length in client cycles (2 bytes), each frame's file
//   (2 bytes), each frame's group (2 bytes); then the closing 0.

import java.io.ByteArrayOutputStream;

/** Adds the frame base, the frames and the stand, walk and hop sequences. */
final class AnimationContent {
	/** The sequence ids. */
	static final int HUMAN_STAND = 0;
	static final int HUMAN_WALK = 1;
	static final int CREATURE_STAND = 2;
	static final int CREATURE_WALK = 3;
	/** The crates' hop, which WorldCommands' ::locanim plays on a crate or the humming crate. */
	static final int CRATE_HOP = 4;
	/** The vertex labels ModelContent gives: the rest 0, left and right leg 1 and 2, left and right arm 3 and 4. */
	static final int LEFT_LEG = 1;
	static final int RIGHT_LEG = 2;
	static final int LEFT_ARM = 3;
	static final int RIGHT_ARM = 4;
	/** The archives of frames and frame bases (EntityDefinition.indexStore and dataStore). */
	static final int FRAME_ARCHIVE = 0;
	static final int BASE_ARCHIVE = 1;
	/** The group of the frames and the group of the frame base. */
	static final int FRAMES = 0;
	static final int BASE = 0;
	/** The sequences' config group (EntityDefinition.getById). */
	static final int SEQUENCE_GROUP = 12;
	/** The frame base's rows: a pivot and a turn for each leg and arm, then a move of the whole model. */
	static final int[] TYPES = {0, 2, 0, 2, 0, 2, 0, 2, 1};
	static final int[][] LABELS = {{LEFT_LEG}, {LEFT_LEG}, {RIGHT_LEG}, {RIGHT_LEG}, {LEFT_ARM}, {LEFT_ARM}, {RIGHT_ARM}, {RIGHT_ARM}, {0, 1, 2, 3, 4}};
	/** How far a walk swings the legs and arms, 0 to 2047 a full turn. */
	static final int SWING = 180;

	private AnimationContent() {
	}

	/**
	 * Adds everything: the humanoid's legs turn about their hips (44 above their middle) and its
	 * arms about their shoulders (31 above), the creature's legs about theirs (15 above); the
	 * crate hops twice.
	 */
	static void addTo(CacheGenerator generator) {
		generator.putFile(BASE_ARCHIVE, BASE, 0, base());
		int file = 0;
		file = sequence(generator, HUMAN_STAND, file, 30, stand(0), stand(-3));
		file = sequence(generator, HUMAN_WALK, file, 12, walk(SWING, -44, -31), walk(0, -44, -31), walk(-SWING, -44, -31), walk(0, -44, -31));
		file = sequence(generator, CREATURE_STAND, file, 30, stand(0), stand(-4));
		file = sequence(generator, CREATURE_WALK, file, 12, walk(SWING, -15, 0), walk(0, -15, 0), walk(-SWING, -15, 0), walk(0, -15, 0));
		sequence(generator, CRATE_HOP, file, 20, stand(-40), stand(0), stand(-40), stand(0));
	}

	/** The frame base, as IntGridTable reads it. */
	static byte[] base() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(TYPES.length);
		for (int type : TYPES) {
			out.write(type);
		}
		for (int[] labels : LABELS) {
			out.write(labels.length);
		}
		for (int[] labels : LABELS) {
			for (int label : labels) {
				out.write(label);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Puts the frames as the next files of the frames group and the sequence playing them in turn.
	 *
	 * @param id the sequence id
	 * @param file the first frame's file
	 * @param length each frame's length in client cycles
	 * @param frames each frame's values, as frame makes them
	 * @return the file after the last frame
	 */
	static int sequence(CacheGenerator generator, int id, int file, int length, int[][]... frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		CacheGenerator.writeShort(out, frames.length);
		for (int index = 0; index < frames.length; index++) {
			CacheGenerator.writeShort(out, length);
		}
		for (int index = 0; index < frames.length; index++) {
			CacheGenerator.writeShort(out, file + index);
		}
		for (int index = 0; index < frames.length; index++) {
			CacheGenerator.writeShort(out, FRAMES);
		}
		out.write(0);
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, SEQUENCE_GROUP, id, out.toByteArray());
		for (int[][] frame : frames) {
			generator.putFile(FRAME_ARCHIVE, FRAMES, file++, frame(frame));
		}
		return file;
	}

	/** A stand frame: the whole model lifted by lift (negative is up). */
	static int[][] stand(int lift) {
		int[][] rows = new int[TYPES.length][];
		rows[8] = new int[] {0, lift, 0};
		return rows;
	}

	/**
	 * A walk frame: the left leg and right arm turned forward by swing about the east axis, the
	 * other two back.
	 *
	 * @param hip the legs' pivot above their middle
	 * @param shoulder the arms' pivot above their middle
	 */
	static int[][] walk(int swing, int hip, int shoulder) {
		int[][] rows = new int[TYPES.length][];
		rows[0] = new int[] {0, hip, 0};
		rows[1] = new int[] {swing, 0, 0};
		rows[2] = new int[] {0, hip, 0};
		rows[3] = new int[] {-swing, 0, 0};
		rows[4] = new int[] {0, shoulder, 0};
		rows[5] = new int[] {-swing, 0, 0};
		rows[6] = new int[] {0, shoulder, 0};
		rows[7] = new int[] {swing, 0, 0};
		return rows;
	}

	/**
	 * A frame file, as FrameTable reads it: only a row's nonzero values are sent (FrameTable gives
	 * a row's pivot zero offsets when it sends none).
	 */
	static byte[] frame(int[][] rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheGenerator.writeShort(out, BASE);
		out.write(rows.length);
		ByteArrayOutputStream values = new ByteArrayOutputStream();
		for (int[] row : rows) {
			int flags = 0;
			for (int axis = 0; row != null && axis < 3; axis++) {
				if (row[axis] != 0) {
					flags |= 1 << axis;
					CacheGenerator.writeInt(values, row[axis]);
				}
			}
			out.write(flags);
		}
		byte[] tail = values.toByteArray();
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}
}
