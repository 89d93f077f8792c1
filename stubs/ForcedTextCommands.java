// Part of the stand-in game server: the forced text a real server made a player say over its head
// (a quest line, a command's answer), which the stand-in does not simulate, sent when the player
// types ::say TEXT (see README). The text goes out in the player info (PlayerInfo) of the next tick,
// to the player's own client and to every client that has the player in view.

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in game server's forced-text command and the texts it has still to tell. */
final class ForcedTextCommands {
	/** The update-mask bit of the forced-text block (EntitySyncDecoder.applyOtherMaskUpdate). */
	static final int FORCED_TEXT = 4;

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
		CacheGenerator.writeString(block, String.join(" ", args));
		// Put replaces any text not yet sent, so only the newest ::say of a player goes out, and
		// the filter other -> true passes it to every client that has the player in view.
		texts.put(session, new CombatCommands.Hit(block.toByteArray(), server, session, other -> true));
		return true;
	}
}
