// Part of the stand-in game server: the sound packets a real server sent on game events that the
// stand-in does not simulate, sent when the player types a command (see README), and the region's
// song after login. The song, jingle and sound ids are groups of the stand-in cache (MusicContent).

import java.io.IOException;

/** The stand-in game server's sound commands. */
final class SoundCommands {
	/** The song packet: the song's group in the music archive (a little-endian short; 65535 stops). */
	static final int SONG = 3;

	/** The jingle packet: a medium the client skips, then the jingle's group (a little-endian short). */
	static final int JINGLE = 167;

	/** The sound packet: the sound's group (a short), the times it plays (a byte), its delay (a short). */
	static final int SOUND = 10;

	private SoundCommands() {
	}

	/**
	 * Runs a sound command: ::song ID (-1 stops the music), ::jingle ID, ::sound ID [TIMES [DELAY]].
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
			case "song":
				sendSong(server, session, Integer.parseInt(args[0]));
				return true;
			case "jingle":
				int jingle = Integer.parseInt(args[0]);
				server.send(session, JINGLE, new byte[] {0, 0, 0, (byte) jingle, (byte) (jingle >> 8)});
				return true;
			case "sound":
				int sound = Integer.parseInt(args[0]);
				int times = args.length > 1 ? Integer.parseInt(args[1]) : 1;
				int delay = args.length > 2 ? Integer.parseInt(args[2]) : 0;
				server.send(session, SOUND, new byte[] {(byte) (sound >> 8), (byte) sound, (byte) times, (byte) (delay >> 8), (byte) delay});
				return true;
			default:
				return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("SoundCommands: ::" + name + " takes a number: " + e.getMessage());
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	/** Sends the song of the region players start in. */
	static void afterLogin(GameServer server, GameServer.Session session) {
		try {
			sendSong(server, session, MusicContent.REGION_SONG);
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
	}

	/** Sends the song packet for a song group, or for no song when it is -1. */
	static void sendSong(GameServer server, GameServer.Session session, int song) throws IOException {
		server.send(session, SONG, new byte[] {(byte) song, (byte) (song >> 8)});
	}
}
