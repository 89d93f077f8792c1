// Part of the cache generator's stand-in content: the identity kits the stand-in players are built
// from. The real kits can't be had, so there is one kit for each of the 7 body parts, each using
// the plain model of that part (ModelContent's models 10 to 16).

/** Adds the identity kits to config group 3, as ObjectDefinition decodes them. */
final class PlayerContent {
	/** The config group of identity kits (VarbitManager.getVarbit reads it). */
	static final int KIT_GROUP = 3;
	/** The kit of each body part 0 to 6 (head, jaw, torso, arms, hands, legs, feet). */
	static final int[] KIT_IDS = {0, 1, 2, 3, 4, 5, 6};
	/** The model of each body part's kit. */
	static final int[] MODEL_IDS = {10, 11, 12, 13, 14, 15, 16};

	private PlayerContent() {
	}

	/** Adds the 7 kits, replacing the blank definition ConfigContent puts in the group. */
	static void addTo(CacheGenerator generator) {
		for (int part = 0; part < KIT_IDS.length; part++) {
			generator.putFile(ConfigContent.CONFIG_ARCHIVE, KIT_GROUP, KIT_IDS[part], kit(part, MODEL_IDS[part]));
		}
	}

	/**
	 * A kit definition: opcode 1 and the body part, opcode 2 with one model id (2 bytes), then
	 * the closing 0. It has no recolours, so the model keeps its own colours.
	 */
	static byte[] kit(int bodyPart, int model) {
		return new byte[] {1, (byte) bodyPart, 2, 1, (byte) (model >> 8), (byte) model, 0};
	}
}
