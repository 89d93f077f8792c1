// Part of the stand-in game server: each player's inventory and stats, kept by name while the
// server runs, and the variables the player's settings buttons set. After login it sends the
// inventory (a few items, the coins a large stack), the stats, the run energy, the weight and the
// settings variables kept; a swap packet from the client keeps the new order; a press of one of
// the Options tab's brightness buttons sets the brightness variable. Commands (see README):
// ::item ID AMOUNT adds items, ::stat SKILL LEVEL sets a stat.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in game server's inventories, stats and kept settings. */
final class InventoryCommands {
	/** The whole container: component (int), container (short), count (short), then each slot's item + 1 (short, A) and amount (byte, A; 255 and an int, little-endian). */
	static final int CONTAINER = 74;
	/** Some slots of a container: component (int), container (short), then each slot (smart), item + 1 (short) and, unless 0, amount (byte; 255 and an int). */
	static final int CONTAINER_SLOTS = 189;
	/** A stat: skill (byte, A), experience (int, little-endian), current level (byte, Neg). */
	static final int STAT = 56;
	/** The run energy (byte) and the weight (short). */
	static final int RUN_ENERGY = 31, WEIGHT = 51;

	/** What the server keeps of one player. */
	static final class Player {
		final int[] items = new int[ItemContent.INVENTORY_COLUMNS * ItemContent.INVENTORY_ROWS];
		final int[] amounts = new int[items.length];
		final int[] levels = new int[ItemContent.SKILL_NAMES.length];
		/** The variables the server set, by id. */
		final Map<Integer, Integer> varps = new ConcurrentHashMap<>();

		Player() {
			java.util.Arrays.fill(items, -1);
			java.util.Arrays.fill(levels, 1);
			levels[0] = 10;
			items[0] = ItemContent.COINS;
			amounts[0] = 1234567;
			items[1] = ItemContent.SWORD;
			amounts[1] = 1;
			items[2] = ItemContent.BREAD;
			amounts[2] = 1;
			items[5] = ItemContent.SHIELD;
			amounts[5] = 1;
		}
	}

	/** The players, by lower-case name. */
	static final Map<String, Player> players = new ConcurrentHashMap<>();

	private InventoryCommands() {
	}

	static Player player(GameServer.Session session) {
		return players.computeIfAbsent(session.name.toLowerCase(), name -> new Player());
	}

	/** Sends a client that has just logged in its inventory, stats, run energy, weight and kept variables. */
	static void afterLogin(GameServer server, GameServer.Session session) throws IOException {
		Player player = player(session);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheGenerator.writeInt(out, ItemContent.INVENTORY);
		CacheGenerator.writeShort(out, ItemContent.INVENTORY_CONTAINER);
		CacheGenerator.writeShort(out, player.items.length);
		for (int slot = 0; slot < player.items.length; slot++) {
			out.write(player.items[slot] + 1 >> 8);
			out.write(player.items[slot] + 1 + 128);
			writeAmount(out, player.amounts[slot], 128);
		}
		server.send(session, CONTAINER, out.toByteArray());
		for (int skill = 0; skill < player.levels.length; skill++) {
			sendStat(server, session, skill, player.levels[skill]);
		}
		server.send(session, RUN_ENERGY, new byte[] {100});
		server.send(session, WEIGHT, new byte[] {0, 12});
		for (Map.Entry<Integer, Integer> varp : player.varps.entrySet()) {
			StateCommands.sendVarp(server, session, varp.getKey(), varp.getValue());
		}
	}

	/** Notes a variable the server set for the player, to send again at the next login. */
	static void keepVarp(GameServer.Session session, int varp, int value) {
		player(session).varps.put(varp, value);
	}

	/**
	 * Runs an inventory command: ::item ID AMOUNT, ::stat SKILL LEVEL.
	 *
	 * @return true when the command was one of these
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		try {
			switch (name) {
			case "item":
				addItem(server, session, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				return true;
			case "stat":
				int skill = Integer.parseInt(args[0]);
				int level = Integer.parseInt(args[1]);
				if (skill < 0 || skill >= ItemContent.SKILL_NAMES.length || level < 1 || level > 99) {
					System.out.println("InventoryCommands: ::stat takes a skill 0 to " + (ItemContent.SKILL_NAMES.length - 1) + " and a level 1 to 99");
					return true;
				}
				player(session).levels[skill] = level;
				sendStat(server, session, skill, level);
				return true;
			default:
				return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("InventoryCommands: ::" + name + " takes numbers: " + e.getMessage());
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Adds amount of an item: onto its stack when it stacks (ItemContent.COINS), else one to each
	 * free slot; sends the slots that changed.
	 */
	static void addItem(GameServer server, GameServer.Session session, int item, int amount) throws IOException {
		Player player = player(session);
		if (item < 0 || item >= ItemContent.NAMES.length || amount < 1) {
			System.out.println("InventoryCommands: ::item takes an item 0 to " + (ItemContent.NAMES.length - 1) + " and an amount from 1");
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheGenerator.writeInt(out, ItemContent.INVENTORY);
		CacheGenerator.writeShort(out, ItemContent.INVENTORY_CONTAINER);
		for (int slot = 0; slot < player.items.length && amount > 0; slot++) {
			boolean stacks = item == ItemContent.COINS;
			if (stacks && player.items[slot] == item) {
				player.amounts[slot] = (int) Math.min(Integer.MAX_VALUE, (long) player.amounts[slot] + amount);
				amount = 0;
			} else if (player.items[slot] == -1 && (!stacks || indexOf(player, item) == -1)) {
				player.items[slot] = item;
				player.amounts[slot] = stacks ? amount : 1;
				amount = stacks ? 0 : amount - 1;
			} else {
				continue;
			}
			out.write(slot);
			CacheGenerator.writeShort(out, item + 1);
			writeAmount(out, player.amounts[slot], 0);
		}
		server.send(session, CONTAINER_SLOTS, out.toByteArray());
	}

	private static int indexOf(Player player, int item) {
		for (int slot = 0; slot < player.items.length; slot++) {
			if (player.items[slot] == item) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Takes the client's swap packet (DragState.SWAP_PACKET: component, from slot, to slot) and
	 * keeps the new order, and a press of a brightness button (op 1 of an Options tab button from
	 * ItemContent.BRIGHTNESS_BUTTON on), answered with the brightness variable set to its value.
	 */
	static void onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) throws IOException {
		int component = body.length >= 4 ? (body[0] & 0xff) << 24 | (body[1] & 0xff) << 16 | (body[2] & 0xff) << 8 | body[3] & 0xff : -1;
		if (opcode == DragState.SWAP_PACKET && component == ItemContent.INVENTORY) {
			Player player = player(session);
			int from = (body[4] & 0xff) << 8 | body[5] & 0xff;
			int to = (body[6] & 0xff) << 8 | body[7] & 0xff;
			if (from < player.items.length && to < player.items.length) {
				int item = player.items[from];
				int amount = player.amounts[from];
				player.items[from] = player.items[to];
				player.amounts[from] = player.amounts[to];
				player.items[to] = item;
				player.amounts[to] = amount;
				System.out.println("InventoryCommands: " + session.name + " swapped slots " + from + " and " + to);
			}
		} else if (opcode == InterfaceCommands.BUTTONS[0] && component >>> 16 == InterfaceContent.TABS[2]) {
			int value = ((component & 0xffff) - ItemContent.BRIGHTNESS_BUTTON) / 2 + 1;
			if ((component & 0xffff) >= ItemContent.BRIGHTNESS_BUTTON && value <= ItemContent.BRIGHTNESS_LABELS.length) {
				StateCommands.sendVarp(server, session, ItemContent.BRIGHTNESS_VARP, value);
			}
		}
	}

	/** Sends a stat at a level, with the experience that level starts at (Tables.expTable). */
	static void sendStat(GameServer server, GameServer.Session session, int skill, int level) throws IOException {
		int experience = level < 2 ? 0 : Tables.expTable[level - 2];
		server.send(session, STAT, new byte[] {(byte) (skill + 128), (byte) experience, (byte) (experience >> 8), (byte) (experience >> 16), (byte) (experience >> 24), (byte) -level});
	}

	/** An amount as a byte (plus add, as the packet's A form wants) or, from 255, 255 and an int (little-endian for the whole container, big-endian for slots). */
	private static void writeAmount(ByteArrayOutputStream out, int amount, int add) {
		if (amount < 255) {
			out.write(amount + add);
		} else {
			out.write(255 + add);
			if (add != 0) {
				out.write(amount);
				out.write(amount >> 8);
				out.write(amount >> 16);
				out.write(amount >> 24);
			} else {
				CacheGenerator.writeInt(out, amount);
			}
		}
	}
}
