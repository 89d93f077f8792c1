// Part of the stand-in game server: the script packet a real server sent to run a client script,
// sent when the player types a command (see README).

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** The stand-in game server's script command. */
final class ScriptCommands {
	/**
	 * The script packet: the arguments' types ('s' a string, 'i' an int), the arguments from the
	 * last to the first, then the script's id.
	 */
	static final int SCRIPT = 126;

	private ScriptCommands() {
	}

	/**
	 * Runs the script command: ::script ID ARGS..., each argument an int (a number, or a component
	 * as GROUP:FILE) or else a string.
	 *
	 * @param server the game server, which sends the packet
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was this one
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!name.equals("script")) {
			return false;
		}
		try {
			server.send(session, SCRIPT, packet(Integer.parseInt(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length)));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("ScriptCommands: ::script takes a script id first: " + e.getMessage());
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
		return true;
	}

	/** The script packet's body for script id with the arguments typed. */
	static byte[] packet(int id, String[] args) {
		StringBuilder types = new StringBuilder();
		Object[] values = new Object[args.length];
		for (int index = 0; index < args.length; index++) {
			try {
				values[index] = InterfaceCommands.component(args[index]);
				types.append('i');
			} catch (NumberFormatException e) {
				values[index] = args[index];
				types.append('s');
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CacheGenerator.writeString(out, types.toString());
		for (int index = values.length - 1; index >= 0; index--) {
			if (values[index] instanceof String) {
				CacheGenerator.writeString(out, (String) values[index]);
			} else {
				CacheGenerator.writeInt(out, (Integer) values[index]);
			}
		}
		CacheGenerator.writeInt(out, id);
		return out.toByteArray();
	}
}
