// Part of the stand-in game server: the forced text a real server made a player say over its head
// (a quest line, a command's answer), which the stand-in does not simulate, sent when the player
// types ::say TEXT (see README). The text goes out in the player info (PlayerInfo) of the next tick,
// to the player's own client and to every client that has the player in view.

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in game server's forced-text command and the texts it has still to tell. */
final class ForcedTextCommands {
	/** The update-mask bit of the forced-text block (EntitySyncDecoder.applyOtherMaskUpdate). */
	static final int FORCED_TEXT = 4;
	private static final Charset CHARSET = Charset.forName("windows-1252");

	/** Each player's newest forced text that some client still has to be told of. */
	static final Map<GameServer.Session, CombatCommands.Hit> texts = new ConcurrentHashMap<>();

	private ForcedTextCommands() {
	}

	/**
	 * Runs ::say TEXT: queues the text, its words joined by single spaces, for the player's client
	 * and every client that has the player in view.
	 *
	 * @param server the game server
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was this one
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!name.equals("say")) {
			return false;
		}
		if (args.length == 0) {
			System.out.println("ForcedTextCommands: ::say takes the text to say");
			return true;
		}
		// the text, closed by a 0 byte
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		byte[] text = String.join(" ", args).getBytes(CHARSET);
		block.write(text, 0, text.length);
		block.write(0);
		CombatCommands.Hit said = new CombatCommands.Hit(block.toByteArray());
		said.toTell.add(session);
		for (GameServer.Session other : server.players) {
			if (other != null && other.known[session.index] == session) {
				said.toTell.add(other);
			}
		}
		texts.put(session, said);
		return true;
	}

	/** Whether the client of viewer has still to be told of a forced text of player. */
	static boolean pending(GameServer.Session player, GameServer.Session viewer) {
		CombatCommands.Hit said = player == null ? null : texts.get(player);
		return said != null && said.toTell.contains(viewer);
	}

	/**
	 * The forced-text block of player for viewer's client when it has still to be told of it, and
	 * then no more; else null.
	 */
	static byte[] take(GameServer.Session player, GameServer.Session viewer) {
		CombatCommands.Hit said = texts.get(player);
		if (said == null || !said.toTell.remove(viewer)) {
			return null;
		}
		if (said.toTell.isEmpty()) {
			texts.remove(player, said);
		}
		return said.block;
	}
}
