// Part of the stand-in game server (stubs/GameServer): prints each menu-action packet the client
// sends (DefinitionLoader.drawRegion, with the opcodes of MenuActions): the action, its option, the
// target's id or index, and its tile where the packet carries one, and the item or spell used on it.
// A press on a close button is answered by closing the modal; the other actions are only printed.
// After login it gives the client its options on other players.

import java.io.IOException;

/** The stand-in game server's log of the client's menu actions. */
final class MenuActionLog {
	/** The targets of the scene's packets, in the order of MenuActions.useItemPackets. */
	static final String[] KINDS = {"loc", "npc", "player", "ground item"};
	/** The buttons of MenuActions.buttonPackets. */
	static final String[] BUTTONS = {"ok", "close", "toggle", "select", "continue"};

	/** The right-click options on other players that the server gives each client, from slot 1 on. */
	static final String[] PLAYER_OPTIONS = {"Follow", "Trade with"};
	/** The server packet that sets a player option: its slot, its text and 0 to list it below Walk here. */
	static final int PLAYER_OPTION = 30;

	/**
	 * Sends a client that has just logged in its options on other players.
	 *
	 * @param server the game server
	 * @param session the player who logged in
	 */
	static void afterLogin(GameServer server, GameServer.Session session) throws IOException {
		for (int slot = 0; slot < PLAYER_OPTIONS.length; slot++) {
			byte[] text = PLAYER_OPTIONS[slot].getBytes(CacheGenerator.CHARSET);
			byte[] body = new byte[text.length + 3];
			body[0] = (byte) (slot + 1);
			System.arraycopy(text, 0, body, 1, text.length);
			body[text.length + 2] = (byte) 128;
			server.send(session, PLAYER_OPTION, body);
		}
	}

	/**
	 * Prints a menu-action packet; returns false for any other packet.
	 *
	 * @param server the game server
	 * @param session the player who sent it
	 * @param opcode the packet's opcode
	 * @param body its payload
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		int[][] options = {MenuActions.locOptionPackets, MenuActions.npcOptionPackets, MenuActions.playerOptionPackets,
				MenuActions.groundItemOptionPackets};
		String line = null;
		for (int kind = 0; line == null && kind < KINDS.length; kind++) {
			for (int option = 0; option < options[kind].length; option++) {
				if (options[kind][option] == opcode) {
					line = KINDS[kind] + " option " + (option + 1) + " on " + target(server, kind, body);
				}
			}
			if (opcode == MenuActions.useItemPackets[kind]) {
				line = "use " + item(body, kind == 1 || kind == 2 ? 2 : 6) + " on " + KINDS[kind] + " " + target(server, kind, body);
			}
			if (opcode == MenuActions.castSpellPackets[kind]) {
				line = "cast " + component(body, kind == 1 || kind == 2 ? 2 : 6) + " on " + KINDS[kind] + " " + target(server, kind, body);
			}
		}
		for (int option = 0; line == null && option < MenuActions.itemOptionPackets.length; option++) {
			if (opcode == MenuActions.itemOptionPackets[option]) {
				line = "item option " + (option + 1) + " on " + item(body, 0);
			}
			if (opcode == MenuActions.slotOptionPackets[option]) {
				line = "interface option " + (option + 1) + " on " + item(body, 0);
			}
		}
		if (opcode == MenuActions.USE_ON_ITEM_PACKET) {
			line = "use " + item(body, 8) + " on " + item(body, 0);
		}
		if (opcode == MenuActions.CAST_ON_ITEM_PACKET) {
			line = "cast " + component(body, 8) + " on " + item(body, 0);
		}
		for (int kind = 0; line == null && kind < MenuActions.examinePackets.length; kind++) {
			if (opcode == MenuActions.examinePackets[kind]) {
				line = "examine " + new String[] {"loc", "npc", "ground item", "item"}[kind] + " " + unsignedShort(body, 0);
			}
		}
		for (int button = 0; line == null && button < MenuActions.buttonPackets.length; button++) {
			if (opcode == MenuActions.buttonPackets[button]) {
				line = BUTTONS[button] + " button " + component(body, 0);
				if (button == 1) {
					InterfaceCommands.run(server, session, "close", new String[0]);
				}
			}
		}
		if (line == null) {
			return false;
		}
		System.out.println("GameServer: " + session.name + " " + line);
		return true;
	}

	/**
	 * The target at the start of a scene packet: the id of a loc or a ground item and its tile, or
	 * the index of an NPC or a player (with the player's name).
	 */
	static String target(GameServer server, int kind, byte[] body) {
		int id = unsignedShort(body, 0);
		if (kind == 0 || kind == 3) {
			return id + " at " + unsignedShort(body, 2) + "," + unsignedShort(body, 4);
		}
		if (kind == 2 && id < server.players.length && server.players[id] != null) {
			return id + " (" + server.players[id].name + ")";
		}
		return String.valueOf(id);
	}

	/** An item at offset: its id and slot as shorts, then its component as an int. */
	static String item(byte[] body, int offset) {
		return "item " + unsignedShort(body, offset) + " in slot " + unsignedShort(body, offset + 2) + " of " + component(body, offset + 4);
	}

	/** The component whose packed id (an int) is at offset, as GROUP:FILE. */
	static String component(byte[] body, int offset) {
		return unsignedShort(body, offset) + ":" + unsignedShort(body, offset + 2);
	}

	/** The big-endian unsigned short at offset. */
	static int unsignedShort(byte[] body, int offset) {
		return (body[offset] & 0xff) << 8 | body[offset + 1] & 0xff;
	}
}
