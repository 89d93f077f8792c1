// Part of the stand-in game server: the interface packets. After login it opens the game frame
// (InterfaceContent.GAME_FRAME) as the root interface, the chatbox and the first side tab; a click
// on a side-tab button opens that tab's panel. The packets a real server sent on game events the
// stand-in does not simulate are sent when the player types a command (see README): ::open (which
// shows an item's model in the stand-in modal, as a server fills an interface it opens), ::close,
// ::text, ::hide, ::show, ::colour, ::model, ::move and ::scroll. Each interface-button packet the
// client sends is printed.

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** The stand-in game server's interface packets and commands. */
final class InterfaceCommands {
	/** Root interface: the group (a little-endian short). */
	static final int ROOT = 32;
	/** Open sub-interface: the component it goes on (int), the group (short), the type (byte, S). */
	static final int OPEN = 92;
	/** Close sub-interface: the component it is on (int). */
	static final int CLOSE = 43;
	/** Set text: the text (string), the component (little-endian int). */
	static final int TEXT = 55;
	/** Hide or show: the component (int), 1 hides and 0 shows (byte, A). */
	static final int HIDE = 162;
	/** Set colour: the component (little-endian int), the colour as 5-5-5 bits RGB (short). */
	static final int COLOUR = 177;
	/** Set model: the model (little-endian short), the component (int, middle-endian: low half first). */
	static final int MODEL = 113;
	/** Move: y (little-endian short), the component (int, IME order), x (little-endian short, A). */
	static final int MOVE = 131;
	/** Scroll: the scroll position (short), the component (little-endian int). */
	static final int SCROLL = 232;
	/**
	 * Set item: the item (short), the component (int, middle-endian), and the quantity (little-endian
	 * int), which an old-layout component takes as the size in percent of the item's own.
	 */
	static final int ITEM = 195;

	/**
	 * The interface-button packets (ActionUtil.sendCommand): ops 1 to 10 in turn, each the
	 * component (int), its child (short) and the item (short).
	 */
	static final int[] BUTTONS = {121, 5, 175, 23, 42, 202, 69, 174, 210, 192};

	/** Sub-interface types: a modal, which the client closes on its own ways, and an overlay. */
	static final int MODAL = 0, OVERLAY = 1;

	private InterfaceCommands() {
	}

	/**
	 * Opens the game frame as the root interface, the chatbox on it and the first side tab.
	 *
	 * @param server the game server, which sends the packets
	 * @param session the player who logged in
	 */
	static void afterLogin(GameServer server, GameServer.Session session) {
		try {
			server.send(session, ROOT, new byte[] {(byte) InterfaceContent.GAME_FRAME, (byte) (InterfaceContent.GAME_FRAME >> 8)});
			open(server, session, InterfaceContent.CHAT_AREA, InterfaceContent.CHATBOX, OVERLAY);
			open(server, session, InterfaceContent.SIDE_PANEL, InterfaceContent.TABS[0], OVERLAY);
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
	}

	/**
	 * Runs an interface command: ::open GROUP (as a modal over the 3D view; the stand-in modal's
	 * model is then set to its item's), ::close, ::text
	 * COMPONENT TEXT..., ::hide COMPONENT, ::show COMPONENT, ::colour COMPONENT RRGGBB (hex),
	 * ::model COMPONENT MODEL, ::move COMPONENT X Y, ::scroll COMPONENT Y. A component is GROUP:FILE
	 * or its packed id; a command with a missing or bad argument is refused and printed.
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
			case "open":
				int group = Integer.parseInt(args[0]);
				open(server, session, InterfaceContent.MODAL_AREA, group, MODAL);
				if (group == InterfaceContent.MODAL) {
					int item = InterfaceContent.MODAL_ITEM;
					int component = InterfaceContent.MODAL_MODEL;
					// The last four bytes are the quantity 100 as a little-endian int, so the item
					// shows at 100 percent of its own size.
					server.send(session, ITEM, new byte[] {(byte) (item >> 8), (byte) item, (byte) (component >> 8), (byte) component,
							(byte) (component >> 24), (byte) (component >> 16), 100, 0, 0, 0});
				}
				return true;
			case "close":
				server.send(session, CLOSE, intBytes(InterfaceContent.MODAL_AREA));
				return true;
			case "text":
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				CacheGenerator.writeString(text, String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
				int textComponent = component(args[0]);
				text.write(littleEndianInt(textComponent), 0, 4);
				server.send(session, TEXT, text.toByteArray());
				return true;
			case "hide":
			case "show":
				byte[] hide = new byte[5];
				System.arraycopy(intBytes(component(args[0])), 0, hide, 0, 4);
				// Adding 128 is the A transform: hide sends 129 and show sends 128.
				hide[4] = (byte) ((name.equals("hide") ? 1 : 0) + 128);
				server.send(session, HIDE, hide);
				return true;
			case "colour":
				int rgb = Integer.parseInt(args[1], 16);
				// Each channel keeps its top 5 bits: 0xff8000 gives 31, 16 and 0, so rgb15 is 31
				// << 10 | 16 << 5 = 32256.
				int rgb15 = (rgb >> 19 & 0x1f) << 10 | (rgb >> 11 & 0x1f) << 5 | rgb >> 3 & 0x1f;
				byte[] colour = new byte[6];
				System.arraycopy(littleEndianInt(component(args[0])), 0, colour, 0, 4);
				colour[4] = (byte) (rgb15 >> 8);
				colour[5] = (byte) rgb15;
				server.send(session, COLOUR, colour);
				return true;
			case "model":
				int model = Integer.parseInt(args[1]);
				int modelComponent = component(args[0]);
				server.send(session, MODEL, new byte[] {(byte) model, (byte) (model >> 8), (byte) (modelComponent >> 8), (byte) modelComponent,
						(byte) (modelComponent >> 24), (byte) (modelComponent >> 16)});
				return true;
			case "move":
				int moved = component(args[0]);
				int x = Integer.parseInt(args[1]);
				int y = Integer.parseInt(args[2]);
				server.send(session, MOVE, new byte[] {(byte) y, (byte) (y >> 8), (byte) (moved >> 16), (byte) (moved >> 24),
						(byte) moved, (byte) (moved >> 8), (byte) (x + 128), (byte) (x >> 8)});
				return true;
			case "scroll":
				int scroll = Integer.parseInt(args[1]);
				byte[] scrollBody = new byte[6];
				scrollBody[0] = (byte) (scroll >> 8);
				scrollBody[1] = (byte) scroll;
				System.arraycopy(littleEndianInt(component(args[0])), 0, scrollBody, 2, 4);
				server.send(session, SCROLL, scrollBody);
				return true;
			default:
				return false;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("GameServer: ::" + name + " needs other arguments (" + e.getMessage() + ")");
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Prints an interface-button packet and answers a side-tab button by opening its panel.
	 *
	 * @param server the game server, which sends the answer
	 * @param session the player whose client sent it
	 * @param opcode the packet's opcode
	 * @param body the packet's body
	 * @return true when the packet was an interface-button packet
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		for (int op = 0; op < BUTTONS.length; op++) {
			if (BUTTONS[op] == opcode && body.length == 8) {
				int component = (body[0] & 0xff) << 24 | (body[1] & 0xff) << 16 | (body[2] & 0xff) << 8 | body[3] & 0xff;
				int child = (body[4] & 0xff) << 8 | body[5] & 0xff;
				int item = (body[6] & 0xff) << 8 | body[7] & 0xff;
				System.out.println("GameServer: " + session.name + " button op " + (op + 1) + " on " + (component >>> 16) + ":"
						+ (component & 0xffff) + " child " + child + " item " + item);
				for (int tab = 0; tab < InterfaceContent.TAB_BUTTONS.length; tab++) {
					// Only op 1 on a tab button opens a panel; the other ops are only printed.
					if (op == 0 && component == InterfaceContent.TAB_BUTTONS[tab]) {
						try {
							open(server, session, InterfaceContent.SIDE_PANEL, InterfaceContent.TABS[tab], OVERLAY);
						} catch (IOException e) {
							// the client went away; its reader ends the session
						}
					}
				}
				return true;
			}
		}
		return false;
	}

	/** Sends the open-sub-interface packet: group on the component parent, of type type. */
	static void open(GameServer server, GameServer.Session session, int parent, int group, int type) throws IOException {
		byte[] body = new byte[7];
		System.arraycopy(intBytes(parent), 0, body, 0, 4);
		body[4] = (byte) (group >> 8);
		body[5] = (byte) group;
		// The type goes as 128 minus it: a modal sends 128 and an overlay 127.
		body[6] = (byte) (128 - type);
		server.send(session, OPEN, body);
	}

	/** A component argument: GROUP:FILE, or the packed id. */
	static int component(String argument) {
		int colon = argument.indexOf(':');
		if (colon == -1) {
			return Integer.parseInt(argument);
		}
		// For 548:12 this gives 548 << 16 | 12 = 35913740; a FILE above 65535 spills into the
		// group bits.
		return Integer.parseInt(argument.substring(0, colon)) << 16 | Integer.parseInt(argument.substring(colon + 1));
	}

	private static byte[] intBytes(int value) {
		return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	private static byte[] littleEndianInt(int value) {
		return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
	}
}
