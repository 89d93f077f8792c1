// Part of the stand-in game server (stubs/GameServer): its chat side. It sends game messages
// (server packet 221), which the client adds to its chat history and shows in the chatbox.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** The stand-in game server's chat commands and messages. */
final class SocialServer {
	/** The game-message packet: a smart chat type, a has-sender byte, the sender, the text. */
	static final int GAME_MESSAGE = 221;

	private static final Charset CHARSET = Charset.forName("windows-1252");

	private SocialServer() {
	}

	/**
	 * Runs a chat command: ::msg TEXT... sends TEXT back to the player who typed it as a game
	 * message; without a text it is refused and printed.
	 *
	 * @param server the game server, which sends the packet
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was one of these
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!name.equals("msg")) {
			return false;
		}
		if (args.length == 0) {
			System.out.println("GameServer: ::msg needs a text");
			return true;
		}
		try {
			gameMessage(server, session, String.join(" ", args));
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
		return true;
	}

	/**
	 * Sends a player a game message (chat type 0, no sender).
	 *
	 * @param server the game server, which sends the packet
	 * @param session the player
	 * @param text the message
	 */
	static void gameMessage(GameServer server, GameServer.Session session, String text) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(0);
		body.write(0);
		byte[] string = text.getBytes(CHARSET);
		body.write(string, 0, string.length);
		body.write(0);
		server.send(session, GAME_MESSAGE, body.toByteArray());
	}
}
