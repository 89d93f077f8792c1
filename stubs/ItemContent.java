// Part of the cache generator's stand-in content: the item definitions (config group 10, in the
// opcodes ItemEntry.decode reads) and their models, the Items tab's inventory, the Stats tab's
// levels, and the Options tab's brightness buttons with the variable they set. The real items
// can't be had, so each is a box or two in one plain colour.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Adds the stand-in items and the side-tab components that show them, the stats and the brightness. */
final class ItemContent {
	/** The config group of item definitions (SequenceBuffer.loadDefinition). */
	static final int ITEM_GROUP = 10;
	/** The items: coins stack, the others take a slot each. */
	static final int COINS = 0, SWORD = 1, SHIELD = 2, BREAD = 3, ROPE = 4;
	static final String[] NAMES = {"Coins", "Bronze sword", "Wooden shield", "Bread", "Rope"};
	/** The first item model; item i has model FIRST_MODEL + i. */
	static final int FIRST_MODEL = 30;

	/** The inventory: the Items tab's file 4, 4 slots across and 6 down. */
	static final int INVENTORY = InterfaceContent.TABS[0] << 16 | 4;
	static final int INVENTORY_COLUMNS = 4, INVENTORY_ROWS = 6;
	/** The container the inventory shows (the container packets' id). */
	static final int INVENTORY_CONTAINER = 93;

	/** The skills the Stats tab shows, one text each from its file 7 on: current level / level. */
	static final String[] SKILL_NAMES = {"Attack", "Defence", "Strength"};
	static final int FIRST_STAT_TEXT = 7;

	/** The variable of the brightness setting, of the type WorldComparator.applyConfigUpdate takes as brightness. */
	static final int BRIGHTNESS_VARP = 6;
	static final int BRIGHTNESS_TYPE = 1;
	/** The Options tab's file of the first brightness button (value 1); each is followed by its label. */
	static final int BRIGHTNESS_BUTTON = 14;
	/** The brightness buttons' labels, for values 1 (darkest) to 4 (brightest). */
	static final String[] BRIGHTNESS_LABELS = {"Dark", "Normal", "Bright", "Brighter"};

	private ItemContent() {
	}

	/** Adds the items, their models, the brightness variable and the components; the fonts must be in already. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, ITEM_GROUP, COINS, item(NAMES[COINS], 0, 1400, 380, 220, true, null, null));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, ITEM_GROUP, SWORD, item(NAMES[SWORD], 1, 1600, 300, 500, false, null, "Wield"));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, ITEM_GROUP, SHIELD, item(NAMES[SHIELD], 2, 1300, 200, 300, false, null, "Wield"));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, ITEM_GROUP, BREAD, item(NAMES[BREAD], 3, 1200, 300, 200, false, "Eat", null));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, ITEM_GROUP, ROPE, item(NAMES[ROPE], 4, 1200, 400, 100, false, null, null));
		generator.putFile(ModelContent.MODEL_ARCHIVE, FIRST_MODEL + COINS, 0, ModelContent.model(1, 11 << 10 | 6 << 7 | 70,
				new int[] {-40, -12, -30, -8, 0, 2}, new int[] {0, -20, -10, 36, 0, 22}, new int[] {-20, -32, 10, 14, -16, 40}));
		generator.putFile(ModelContent.MODEL_ARCHIVE, FIRST_MODEL + SWORD, 0, ModelContent.model(1, 0 << 10 | 0 << 7 | 90,
				new int[] {-6, -8, -70, 6, 0, 30}, new int[] {-24, -10, 30, 24, 0, 38}, new int[] {-5, -8, 38, 5, 0, 64}));
		generator.putFile(ModelContent.MODEL_ARCHIVE, FIRST_MODEL + SHIELD, 0, ModelContent.model(1, ModelContent.BROWN, new int[] {-44, -8, -52, 44, 0, 52}));
		generator.putFile(ModelContent.MODEL_ARCHIVE, FIRST_MODEL + BREAD, 0, ModelContent.model(1, 6 << 10 | 5 << 7 | 60, new int[] {-40, -30, -22, 40, 0, 22}));
		generator.putFile(ModelContent.MODEL_ARCHIVE, FIRST_MODEL + ROPE, 0, ModelContent.model(1, 7 << 10 | 3 << 7 | 55,
				new int[] {-40, -10, -40, 40, 0, -28}, new int[] {-40, -10, 28, 40, 0, 40}, new int[] {-40, -10, -28, -28, 0, 28}, new int[] {28, -10, -28, 40, 0, 28}));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, SettingsContent.VARP_GROUP, BRIGHTNESS_VARP, SettingsContent.varp(BRIGHTNESS_TYPE));

		int plain = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "p12_full");
		put(generator, INVENTORY, inventory());
		for (int skill = 0; skill < SKILL_NAMES.length; skill++) {
			byte[] text = InterfaceContent.text(20, 212 + 15 * skill, 150, 15, 65535, plain, SKILL_NAMES[skill] + ": %1/%2", 0xffff00, 0, 0);
			put(generator, InterfaceContent.TABS[1] << 16 | FIRST_STAT_TEXT + skill, programs(text, new int[] {1, skill}, new int[] {2, skill}));
		}
		byte[] energy = InterfaceContent.text(10, 30, 180, 15, 65535, plain, "Energy: %1%  Weight: %2 kg", 0xffff00, 0, 0);
		put(generator, InterfaceContent.TABS[1] << 16 | FIRST_STAT_TEXT + SKILL_NAMES.length, programs(energy, new int[] {11}, new int[] {12}));
		for (int value = 1; value <= BRIGHTNESS_LABELS.length; value++) {
			int file = BRIGHTNESS_BUTTON + 2 * (value - 1);
			int x = 6 + 46 * (value - 1);
			put(generator, InterfaceContent.TABS[2] << 16 | file, InterfaceContent.button(x, 222, 44, 30, 65535, 0x6b5d4b, "Select"));
			put(generator, InterfaceContent.TABS[2] << 16 | file + 1, InterfaceContent.text(x, 222, 44, 30, 65535, plain, BRIGHTNESS_LABELS[value - 1], 0xff981f, 1, 1));
		}
	}

	private static void put(CacheGenerator generator, int component, byte[] data) {
		generator.putFile(InterfaceContent.INTERFACE_ARCHIVE, component >>> 16, component & 0xffff, data);
	}

	/**
	 * An item definition: its model (FIRST_MODEL + index), how it is drawn in a slot, its
	 * inventory actions (first option, "Wield" as second, "Drop" last), stackable or not.
	 */
	static byte[] item(String name, int index, int zoom, int pitch, int yaw, boolean stackable, String first, String second) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeByte(1);
			out.writeShort(FIRST_MODEL + index);
			out.writeByte(2);
			out.write(name.getBytes(CacheGenerator.CHARSET));
			out.writeByte(0);
			out.writeByte(4);
			out.writeShort(zoom);
			out.writeByte(5);
			out.writeShort(pitch);
			out.writeByte(6);
			out.writeShort(yaw);
			if (stackable) {
				out.writeByte(11);
			}
			String[] actions = {first, second, null, null, "Drop"};
			for (int option = 0; option < actions.length; option++) {
				if (actions[option] != null) {
					out.writeByte(35 + option);
					out.write(actions[option].getBytes(CacheGenerator.CHARSET));
					out.writeByte(0);
				}
			}
			out.writeByte(65);
			out.writeByte(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * The inventory (old layout, type 2): its items can be dragged, have their actions and Use;
	 * slots 10 pixels apart across and 4 down, no slot offsets or slot options.
	 */
	static byte[] inventory() {
		ByteArrayOutputStream out = InterfaceContent.header(2, 16, 36, INVENTORY_COLUMNS, INVENTORY_ROWS, 65535);
		out.write(1);
		out.write(1);
		out.write(1);
		out.write(0);
		out.write(10);
		out.write(4);
		for (int slot = 0; slot < 20; slot++) {
			out.write(0);
		}
		for (int option = 0; option < 5; option++) {
			out.write(0);
		}
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * Gives a text CS1 programs (ScriptRunner.evaluateOps), one for each of %1, %2...: each an op
	 * and its operands (op 1 a skill's current level, 2 its level, 11 the run energy, 12 the
	 * weight), in place of its empty condition and CS1 lists.
	 */
	static byte[] programs(byte[] text, int[]... programs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(text, 0, 17);
		out.write(0);
		out.write(programs.length);
		for (int[] program : programs) {
			out.write(0);
			out.write(program.length + 1);
			for (int value : program) {
				out.write(value >> 8);
				out.write(value);
			}
			out.write(0);
			out.write(0);
		}
		out.write(text, 19, text.length - 19);
		return out.toByteArray();
	}
}
