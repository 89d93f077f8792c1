// Part of the stand-in game server: the session's upkeep and the character design. It takes the
// client's keep-alive (and drops a session that sends nothing for IDLE_MILLIS), answers the logout
// tab's button with the logout packet, and takes the looks the design interface accepts, which
// every client then gets in the player's appearance (PlayerInfo). The packets a real server sent on
// events the stand-in does not simulate are sent when the player types a command (see README):
// ::ping, ::reflect, ::hop N and ::design. The cache generator's part adds the design interface,
// the logout tab and identity kits to choose from.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in game server's session packets and commands, and their interfaces. */
final class SessionCommands {
	/** Server packets: the ping (two ints), the reflection check, the logout and the world hop. */
	static final int PING = 125, REFLECTION = 217, LOGOUT = 94, HOP = 180;
	/** Client packets: the keep-alive, the ping's answer, the reflection answer and the looks. */
	static final int KEEP_ALIVE = 144, PING_REPLY = 184, REFLECTION_REPLY = 153, LOOKS = 58;
	/** How long a session may send nothing (the client's keep-alive comes every 50 cycles). */
	static final int IDLE_MILLIS = 15000;

	/** The character design interface (::design), opened as a modal. */
	static final int DESIGN = 12;
	/** The logout tab's panel, and the game frame's button that opens it. */
	static final int LOGOUT_TAB = 13;
	/** The game frame's logout tab button: its next file after the other content's (set by addTo). */
	static int logoutTabButton;
	/** The logout panel's button (client code 205). */
	static final int LOGOUT_BUTTON = LOGOUT_TAB << 16 | 1;
	/** The design's model (content type 327: the design looks, turning). */
	static final int DESIGN_MODEL = DESIGN << 16 | 2;

	/** The colour each extra kit of a body part recolours the part's main colour to. */
	static final int[] KIT_COLOURS = {ModelContent.RED, 20 << 10 | 6 << 7 | 45, 50 << 10 | 5 << 7 | 60};
	/** The main colour of each body part's model (ModelContent's models 10 to 16). */
	static final int[] PART_COLOURS = {ModelContent.SKIN, ModelContent.HAIR, ModelContent.SHIRT, ModelContent.SHIRT,
			ModelContent.SKIN, ModelContent.TROUSERS, ModelContent.SHOES};

	/** The rights each account has (the third field of its line in accounts.txt, 0 when none). */
	static final Map<String, Integer> rights = new ConcurrentHashMap<>();
	/** The looks each player accepted, by name: packet 58's 13 bytes (body set, 7 kits, 5 colours). */
	static final Map<String, byte[]> looks = new ConcurrentHashMap<>();
	/** Each player's new looks (packet 58's bytes) and the clients, all logged in then, still to get them. */
	static final Map<GameServer.Session, CombatCommands.Hit> newLooks = new ConcurrentHashMap<>();
	/** The reflection check each session was sent last, and when each session's ping went. */
	static final Map<GameServer.Session, String[][]> checks = new ConcurrentHashMap<>();
	static final Map<GameServer.Session, Long> pings = new ConcurrentHashMap<>();

	private SessionCommands() {
	}

	/**
	 * Runs a session command: ::ping, ::reflect [CLASS FIELD]..., ::hop WORLD, ::design.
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
			case "ping":
				long now = System.currentTimeMillis();
				pings.put(session, now);
				server.send(session, PING, ByteBuffer.allocate(8).putLong(now).array());
				return true;
			case "reflect":
				reflect(server, session, args);
				return true;
			case "hop":
				hop(server, session, Integer.parseInt(args[0]));
				return true;
			case "design":
				InterfaceCommands.open(server, session, InterfaceContent.MODAL_AREA, DESIGN, InterfaceCommands.MODAL);
				return true;
			default:
				return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("SessionCommands: ::" + name + " takes a world number: " + e.getMessage());
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Sends a reflection check: for each CLASS FIELD pair given (by default client cycle and
	 * client gameState), the field's value (type 0) and its modifiers (type 2). The answer is
	 * printed when it comes (onPacket).
	 */
	static void reflect(GameServer server, GameServer.Session session, String[] args) throws IOException {
		if (args.length == 0) {
			args = new String[] {"client", "cycle", "client", "gameState"};
		}
		String[][] entries = new String[args.length / 2 * 2][];
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(entries.length);
		int id = (int) System.nanoTime();
		CacheGenerator.writeInt(body, id);
		for (int pair = 0; pair < entries.length / 2; pair++) {
			for (int type : new int[] {0, 2}) {
				entries[pair * 2 + type / 2] = new String[] {type == 0 ? "value" : "modifiers", args[pair * 2], args[pair * 2 + 1]};
				body.write(type);
				CacheGenerator.writeString(body, args[pair * 2]);
				CacheGenerator.writeString(body, args[pair * 2 + 1]);
			}
		}
		checks.put(session, entries);
		System.out.println("SessionCommands: reflection check " + id + " sent to " + session.name);
		server.send(session, REFLECTION, body.toByteArray());
	}

	/**
	 * Sends the world hop to world number: its host (from the world-list server's file), number
	 * and flags. The client closes this session and logs in to that world.
	 */
	static void hop(GameServer server, GameServer.Session session, int number) throws IOException {
		for (WorldListServer.World world : WorldListServer.readWorlds(new File(server.setting("worldlist.file", "stubs/worlds.txt")))) {
			if (world.number == number) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				CacheGenerator.writeString(body, world.host);
				CacheGenerator.writeShort(body, number);
				CacheGenerator.writeInt(body, world.flags);
				System.out.println("SessionCommands: " + session.name + " hops to world " + number);
				server.send(session, HOP, body.toByteArray());
				return;
			}
		}
		System.out.println("SessionCommands: no world " + number);
	}

	/**
	 * Handles the session's client packets: the keep-alive, the ping's answer and the reflection
	 * answer (printed), the accepted looks, and the logout tab's buttons.
	 *
	 * @return true when the packet was one of these
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) throws IOException {
		ByteBuffer in = ByteBuffer.wrap(body);
		switch (opcode) {
		case KEEP_ALIVE:
			return true;
		case PING_REPLY:
			int gcPercent = in.get();
			long sent = in.getInt() & 0xffffffffL;
			sent = sent << 32 | Integer.reverseBytes(in.getInt()) & 0xffffffffL;
			int fps = in.getShort() & 0xffff;
			Long expected = pings.remove(session);
			System.out.println("SessionCommands: " + session.name + " answered the ping"
					+ (expected != null && expected == sent ? " after " + (System.currentTimeMillis() - sent) + " ms" : " with the wrong values")
					+ ": " + fps + " fps, " + (gcPercent < 0 ? "no" : gcPercent + "%") + " garbage collection");
			return true;
		case REFLECTION_REPLY:
			printAnswer(session, in);
			return true;
		case LOOKS:
			looks.put(session.name, body.clone());
			CombatCommands.Hit viewers = new CombatCommands.Hit(body.clone(), server, session, other -> true);
			viewers.toTell.addAll(server.sessions.values());
			newLooks.put(session, viewers);
			System.out.println("SessionCommands: " + session.name + " accepted the looks " + java.util.Arrays.toString(body));
			return true;
		default:
			if (opcode != InterfaceCommands.BUTTONS[0] || body.length != 8) {
				return false;
			}
			int component = in.getInt();
			if (component == logoutTabButton) {
				InterfaceCommands.open(server, session, InterfaceContent.SIDE_PANEL, LOGOUT_TAB, InterfaceCommands.OVERLAY);
			} else if (component == LOGOUT_BUTTON) {
				System.out.println("SessionCommands: " + session.name + " logs out");
				server.send(session, LOGOUT, new byte[0]);
			} else {
				return false;
			}
			return true;
		}
	}

	/** Prints the answer to the session's last reflection check, each entry decoded. */
	static void printAnswer(GameServer.Session session, ByteBuffer in) {
		String[][] entries = checks.remove(session);
		StringBuilder text = new StringBuilder("SessionCommands: reflection answer " + in.getInt() + " from " + session.name + ":");
		for (int index = 0; entries != null && index < entries.length; index++) {
			int status = in.get();
			text.append("\n  ").append(entries[index][0]).append(" of ").append(entries[index][1]).append('.').append(entries[index][2]).append(": ");
			text.append(status != 0 ? "error " + status : "" + in.getInt());
		}
		System.out.println(text);
	}

	/**
	 * The looks the player accepted, as packet 58 carries them (body set, the kits of body parts 0
	 * to 6, -1 for none, and the 5 colours), or null for the plain look.
	 */
	static byte[] looks(String name) {
		return looks.get(name);
	}

	/**
	 * Adds the design interface (the kits' and the colour choices' buttons, the body sets and
	 * accept), the logout tab and the extra identity kits: for each of the 7
	 * body parts, kits of its plain model recoloured to KIT_COLOURS, and the same for the second
	 * body set (parts 7 to 13).
	 */
	static void addTo(CacheGenerator generator) {
		int plain = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "p12_full");
		int bold = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "b12_full");
		int kit = PlayerContent.KIT_IDS.length;
		for (int set = 0; set < 2; set++) {
			for (int part = 0; part < PlayerContent.KIT_IDS.length; part++) {
				for (int colour = 0; colour < KIT_COLOURS.length; colour++) {
					byte[] plainKit = PlayerContent.kit(part + 7 * set, PlayerContent.MODEL_IDS[part]);
					byte[] recoloured = java.util.Arrays.copyOf(plainKit, plainKit.length + 6);
					int end = plainKit.length - 1;
					recoloured[end] = 40;
					recoloured[end + 1] = 1;
					recoloured[end + 2] = (byte) (PART_COLOURS[part] >> 8);
					recoloured[end + 3] = (byte) PART_COLOURS[part];
					recoloured[end + 4] = (byte) (KIT_COLOURS[colour] >> 8);
					recoloured[end + 5] = (byte) KIT_COLOURS[colour];
					recoloured[end + 6] = 0;
					generator.putFile(ConfigContent.CONFIG_ARCHIVE, PlayerContent.KIT_GROUP, kit++, recoloured);
				}
			}
		}

		int frameFile = generator.archives.get(InterfaceContent.INTERFACE_ARCHIVE).get(InterfaceContent.GAME_FRAME).files.lastKey() + 1;
		logoutTabButton = InterfaceContent.GAME_FRAME << 16 | frameFile;
		put(generator, InterfaceContent.GAME_FRAME, frameFile, InterfaceContent.button(681, 470, 60, 28, 65535, 0x6b5d4b, "Logout"));
		put(generator, InterfaceContent.GAME_FRAME, frameFile + 1, InterfaceContent.text(681, 470, 60, 28, 65535, plain, "Logout", 0xff981f, 1, 1));
		put(generator, LOGOUT_TAB, 0, InterfaceContent.text(0, 40, 190, 40, 65535, plain, "When you have finished playing,<br>press the button to log out.", 0xff981f, 1, 1));
		put(generator, LOGOUT_TAB, 1, InterfaceContent.contentType(InterfaceContent.button(35, 110, 120, 30, 65535, 0x6b5d4b, "Logout"), 205));
		put(generator, LOGOUT_TAB, 2, InterfaceContent.text(35, 110, 120, 30, 65535, bold, "Click here to logout", 0xffffff, 1, 1));

		put(generator, DESIGN, 0, InterfaceContent.rectangle(56, 37, 400, 260, 65535, 0x4a3f33, true));
		put(generator, DESIGN, 1, InterfaceContent.text(56, 42, 400, 20, 65535, bold, "Character design", 0xff981f, 1, 0));
		put(generator, DESIGN, 2, InterfaceContent.contentType(InterfaceContent.model(206, 66, 100, 220, 65535, 0, 1000, 0), 327));
		String[] parts = {"Head", "Jaw", "Torso", "Arms", "Hands", "Legs", "Feet"};
		int file = 3;
		for (int part = 0; part < parts.length; part++) {
			int y = 66 + 28 * part;
			put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(76, y, 24, 24, 65535, 0x7a6a50, "Previous"), 300 + 2 * part));
			put(generator, DESIGN, file++, InterfaceContent.text(76, y, 24, 24, 65535, bold, "<", 0xffffff, 1, 1));
			put(generator, DESIGN, file++, InterfaceContent.text(100, y, 76, 24, 65535, plain, parts[part], 0xff981f, 1, 1));
			put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(176, y, 24, 24, 65535, 0x7a6a50, "Next"), 301 + 2 * part));
			put(generator, DESIGN, file++, InterfaceContent.text(176, y, 24, 24, 65535, bold, ">", 0xffffff, 1, 1));
		}
		String[] sets = {"Male", "Female"};
		for (int set = 0; set < 2; set++) {
			put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(316 + 70 * set, 66, 60, 24, 65535, 0x7a6a50, "Select"), 324 + set));
			put(generator, DESIGN, file++, InterfaceContent.text(316 + 70 * set, 66, 60, 24, 65535, plain, sets[set], 0xffffff, 1, 1));
		}
		// The colour choices (PlayerAppearance.keys), each stepped back and forward by content types
		// 314 + 2 * choice and 315 + 2 * choice.
		String[] colours = {"Hair", "Torso", "Legs", "Feet", "Skin"};
		for (int colour = 0; colour < colours.length; colour++) {
			int y = 100 + 28 * colour;
			put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(316, y, 24, 24, 65535, 0x7a6a50, "Previous colour"), 314 + 2 * colour));
			put(generator, DESIGN, file++, InterfaceContent.text(316, y, 24, 24, 65535, bold, "<", 0xffffff, 1, 1));
			put(generator, DESIGN, file++, InterfaceContent.text(340, y, 82, 24, 65535, plain, colours[colour], 0xff981f, 1, 1));
			put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(422, y, 24, 24, 65535, 0x7a6a50, "Next colour"), 315 + 2 * colour));
			put(generator, DESIGN, file++, InterfaceContent.text(422, y, 24, 24, 65535, bold, ">", 0xffffff, 1, 1));
		}
		put(generator, DESIGN, file++, InterfaceContent.contentType(InterfaceContent.button(336, 250, 90, 30, 65535, 0x3c7a3c, "Accept"), 326));
		put(generator, DESIGN, file, InterfaceContent.text(336, 250, 90, 30, 65535, bold, "Accept", 0xffffff, 1, 1));
	}

	private static void put(CacheGenerator generator, int group, int file, byte[] component) {
		generator.putFile(InterfaceContent.INTERFACE_ARCHIVE, group, file, component);
	}
}
