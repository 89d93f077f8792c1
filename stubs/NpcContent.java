// Part of the cache generator's stand-in content: the NPC definitions the stand-in game server's NPCs
// (stubs/npcs.txt, NpcInfo) use. The real definitions can't be had, so there is one plain creature
// made of ModelContent's box creature model, with AnimationContent's creature stand and walk sequences.

import java.io.ByteArrayOutputStream;

/** Adds the NPC definitions to config group 9, as LocDefinition2 decodes them. */
final class NpcContent {
	/** The config group of NPC definitions (AssetLoader.getDefinition reads it). */
	static final int NPC_GROUP = 9;
	/** The box creature's definition id. */
	static final int CREATURE = 0;
	/** The box creature's model (ModelContent). */
	static final int CREATURE_MODEL = 20;

	private NpcContent() {
	}

	/** Adds the box creature. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, NPC_GROUP, CREATURE, npc("Box creature", CREATURE_MODEL, 1, 2, "Talk-to", "Attack"));
	}

	/**
	 * An NPC definition: opcode 1 with one model id (2 bytes), opcode 2 and the name, opcode 12
	 * and the size in tiles, opcodes 13 and 14 with the stand and walk sequences (2 bytes each),
	 * opcodes 30 on with the right-click options, opcode 95 and the combat level (2 bytes), then
	 * the closing 0.
	 */
	static byte[] npc(String name, int model, int size, int level, String... options) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(1);
		out.write(model >> 8);
		out.write(model);
		out.write(2);
		CacheGenerator.writeString(out, name);
		out.write(12);
		out.write(size);
		out.write(13);
		out.write(AnimationContent.CREATURE_STAND >> 8);
		out.write(AnimationContent.CREATURE_STAND);
		out.write(14);
		out.write(AnimationContent.CREATURE_WALK >> 8);
		out.write(AnimationContent.CREATURE_WALK);
		for (int option = 0; option < options.length; option++) {
			out.write(30 + option);
			CacheGenerator.writeString(out, options[option]);
		}
		out.write(95);
		out.write(level >> 8);
		out.write(level);
		out.write(0);
		return out.toByteArray();
	}
}
