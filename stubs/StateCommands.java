// Part of the stand-in game server: the variable packets a real server sent on game events that the
// stand-in does not simulate, sent when the player types a command (see README).

import java.io.IOException;

/** The stand-in game server's variable commands. */
final class StateCommands {
	/** The small variable packet: the variable (a little-endian short), then its value (a byte). */
	static final int VARP_SMALL = 47;

	/** The large variable packet: the value (an int), then the variable (a short, low byte plus 128). */
	static final int VARP_LARGE = 95;

	private StateCommands() {
	}

	/**
	 * Runs a variable command: ::varp ID VALUE.
	 *
	 * @param server the game server, which sends the packet
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was one of these
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		try {
			switch (name) {
			case "varp":
				sendVarp(server, session, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				return true;
			default:
				return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("StateCommands: ::" + name + " takes numbers: " + e.getMessage());
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Answers a press of one of the Options tab's music volume buttons (op 1 of a button of
	 * InterfaceContent) with the music volume variable set to the button's value.
	 *
	 * @param server the game server, which sends the packet
	 * @param session the player who pressed it
	 * @param opcode the client packet's opcode
	 * @param body its body
	 */
	static void onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		if (opcode != InterfaceCommands.BUTTONS[0] || body.length != 8) {
			return;
		}
		int component = (body[0] & 0xff) << 24 | (body[1] & 0xff) << 16 | (body[2] & 0xff) << 8 | body[3] & 0xff;
		int value = ((component & 0xffff) - InterfaceContent.OPTIONS_VOLUME_BUTTON) / 2;
		if (component >>> 16 == InterfaceContent.TABS[2] && (component & 0xffff) >= InterfaceContent.OPTIONS_VOLUME_BUTTON
				&& value < InterfaceContent.OPTIONS_VOLUME_LABELS.length) {
			try {
				sendVarp(server, session, SettingsContent.MUSIC_VOLUME_VARP, value);
			} catch (IOException e) {
				// the client went away; its reader ends the session
			}
		}
	}

	/** Sends a variable's value, in the small packet when it fits a byte and the large one otherwise. */
	static void sendVarp(GameServer server, GameServer.Session session, int varp, int value) throws IOException {
		InventoryCommands.keepVarp(session, varp, value);
		if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
			server.send(session, VARP_SMALL, new byte[] {(byte) varp, (byte) (varp >> 8), (byte) value});
		} else {
			server.send(session, VARP_LARGE, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value, (byte) (varp >> 8), (byte) (varp + 128)});
		}
	}
}
