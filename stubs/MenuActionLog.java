// Part of the stand-in game server (stubs/GameServer): prints each menu-action packet the client
// sends (DefinitionLoader.drawRegion, with the opcodes of MenuActions): the action, its option, the
// target's id or index, and its tile where the packet carries one.

/** The stand-in game server's log of the client's menu actions. */
final class MenuActionLog {
	/**
	 * Prints a menu-action packet; returns false for any other packet.
	 *
	 * @param server the game server
	 * @param session the player who sent it
	 * @param opcode the packet's opcode
	 * @param body its payload
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		String line = describe(server, MenuActions.locOptionPackets, "loc", opcode, body, true);
		if (line == null) {
			line = describe(server, MenuActions.npcOptionPackets, "npc", opcode, body, false);
		}
		if (line == null) {
			line = describe(server, MenuActions.playerOptionPackets, "player", opcode, body, false);
		}
		if (line == null) {
			line = describe(server, MenuActions.groundItemOptionPackets, "ground item", opcode, body, true);
		}
		for (int kind = 0; line == null && kind < MenuActions.examinePackets.length; kind++) {
			if (opcode == MenuActions.examinePackets[kind]) {
				line = "examine " + new String[] {"loc", "npc", "item"}[kind] + " " + unsignedShort(body, 0);
			}
		}
		if (line == null) {
			return false;
		}
		System.out.println("GameServer: " + session.name + " " + line);
		return true;
	}

	/**
	 * Describes a packet of one kind of option: the option's number, the target's id (or index,
	 * with the player's name for a player) and, where it has one, the tile. Null if opcode is not
	 * one of packets.
	 */
	static String describe(GameServer server, int[] packets, String kind, int opcode, byte[] body, boolean tiled) {
		for (int option = 0; option < packets.length; option++) {
			if (packets[option] == opcode) {
				int id = unsignedShort(body, 0);
				String line = kind + " option " + (option + 1) + " on " + id;
				if (kind.equals("player") && id < server.players.length && server.players[id] != null) {
					line += " (" + server.players[id].name + ")";
				}
				if (tiled) {
					line += " at " + unsignedShort(body, 2) + "," + unsignedShort(body, 4);
				}
				return line;
			}
		}
		return null;
	}

	/** The big-endian unsigned short at offset. */
	static int unsignedShort(byte[] body, int offset) {
		return (body[offset] & 0xff) << 8 | body[offset + 1] & 0xff;
	}
}
