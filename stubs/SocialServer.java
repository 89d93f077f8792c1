// Part of the stand-in game server (stubs/GameServer): its chat side. It sends game messages
// (server packet 221), which the client adds to its chat history and shows in the chatbox; it
// passes public chat to the players in view (the chat block of player info, PlayerInfo), private
// messages (packet 132) to the named player when online and clan messages (packet 200) to the
// channel's members; it keeps each account's friends and ignores in memory for the session of the
// stand-in, sends them after login (packets 48 and 81) with each friend's world, tells friends of a
// login or logout, and drops chat from a player that the listener ignores. Clan channels (packets
// 65 and 137) are made on first use.
// The client sends public chat (WidgetUtil.sendPublicChat), friend removal (ClientLogic.
// removeFriend, packet 53) and, from the social tabs' client scripts (SocialContent), the packets
// of SocialPanel: friend and ignore additions, ignore removal, private and clan messages, clan
// joins and the chat modes. The first commit holds no name-input dialog, so the command ::input
// TEXT runs the client's INPUT script with the text; ::clan NAME runs its join script; ::msg TEXT
// sends a game message.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in game server's chat, friends, ignores and clan channels. */
final class SocialServer {
	/** The game-message packet: a smart chat type, a has-sender byte, the sender, the text. */
	static final int GAME_MESSAGE = 221;
	/** The friends list packet, the ignore list packet. */
	static final int FRIENDS = 48, IGNORES = 81;
	/** The private message and clan message packets, and the private message the sender sent (chat type 6). */
	static final int PRIVATE_MESSAGE = 132, CLAN_MESSAGE = 200, SENT_MESSAGE = 174;
	/** The clan channel packet (joined, or left when empty) and the clan member packet. */
	static final int CLAN_CHANNEL = 65, CLAN_MEMBER = 137;
	/** The chat modes packet: the public chat mode and the trade mode, a byte each (sent back as the client picks them). */
	static final int CHAT_MODES = 71;
	/** The client's friend removal packet (ClientLogic.removeFriend). */
	static final int REMOVE_FRIEND = 53;
	/** The update-mask bit of the public chat block (EntitySyncDecoder.applyOtherMaskUpdate). */
	static final int CHAT = 1;
	/** The chat rights every stand-in player has: SideTab.NONE's id (no icon). */
	static final int RIGHTS = 0;
	/** The most names a list holds (the client's). */
	static final int LIST_SIZE = 400;

	/** Each account's friends and ignores, as added (by account name in lower case). */
	static final Map<String, List<String>> friends = new ConcurrentHashMap<>(), ignores = new ConcurrentHashMap<>();
	/** Each player's newest public chat block that some client has still to be told of. */
	static final Map<GameServer.Session, CombatCommands.Hit> chats = new ConcurrentHashMap<>();
	/** The members of each clan channel (by channel name in lower case), in joining order. */
	static final Map<String, List<GameServer.Session>> channels = new ConcurrentHashMap<>();
	/** The channel each player is in. */
	static final Map<GameServer.Session, String> channelOf = new ConcurrentHashMap<>();
	/** The id of the last private or clan message sent. */
	private static long messageId;

	private SocialServer() {
	}

	/**
	 * Runs a chat command: ::msg TEXT (a game message back to the player), ::input TEXT (the
	 * client's SocialContent.INPUT script with the text's first word, the rest and all of it) and
	 * ::clan NAME (the client's join script; ::clan alone leaves). ::msg and ::input without text
	 * are refused and printed.
	 *
	 * @param server the game server, which sends the packets
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was one of these
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!name.equals("msg") && !name.equals("input") && !name.equals("clan")) {
			return false;
		}
		if (args.length == 0 && !name.equals("clan")) {
			System.out.println("GameServer: ::" + name + " needs an argument");
			return true;
		}
		String rest = String.join(" ", args);
		try {
			if (name.equals("msg")) {
				gameMessage(server, session, rest);
			} else if (name.equals("input")) {
				String after = String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length));
				server.send(session, ScriptCommands.SCRIPT, script(SocialContent.INPUT, args[0], after, rest));
			} else {
				server.send(session, ScriptCommands.SCRIPT, script(SocialContent.CLAN_JOIN, rest));
			}
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
		return true;
	}

	/** The script packet (ScriptCommands.SCRIPT) running script id with string arguments. */
	static byte[] script(int id, String... args) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CacheGenerator.writeString(body, "s".repeat(args.length));
		for (int index = args.length - 1; index >= 0; index--) {
			CacheGenerator.writeString(body, args[index]);
		}
		CacheGenerator.writeInt(body, id);
		return body.toByteArray();
	}

	/**
	 * Handles the client's public chat, friend, ignore, private message, clan and chat mode
	 * packets, and a press of a social tab's button on the game frame (opening its panel).
	 *
	 * @return true when the packet was one of these
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		try {
			if (opcode == WidgetUtil.PUBLIC_CHAT && body.length > 2) {
				publicChat(server, session, body);
			} else if (opcode == REMOVE_FRIEND && body.length > 0) {
				remove(friends, session, name(body, 0));
			} else if (opcode == SocialPanel.ADD_FRIEND && body.length > 0) {
				addFriend(server, session, name(body, 0));
			} else if (opcode == SocialPanel.ADD_IGNORE && body.length > 0) {
				addIgnore(server, session, name(body, 0));
			} else if (opcode == SocialPanel.REMOVE_IGNORE && body.length > 0) {
				remove(ignores, session, name(body, 0));
			} else if (opcode == SocialPanel.PRIVATE_MESSAGE && body.length > 1) {
				String to = name(body, 0);
				int text = to.getBytes(CacheGenerator.CHARSET).length + 1;
				privateMessage(server, session, to, java.util.Arrays.copyOfRange(body, text, body.length));
			} else if (opcode == SocialPanel.JOIN_CLAN && body.length > 0) {
				String channel = name(body, 0);
				joinClan(server, session, channel.isEmpty() ? null : channel);
			} else if (opcode == SocialPanel.CLAN_MESSAGE && body.length > 0) {
				clanMessage(server, session, body);
			} else if (opcode == SocialPanel.CHAT_MODES && body.length == 2) {
				server.send(session, CHAT_MODES, body);
			} else if (opcode == InterfaceCommands.BUTTONS[0] && body.length == 8 && tab(body) >= 0) {
				InterfaceCommands.open(server, session, InterfaceContent.SIDE_PANEL, tab(body), InterfaceCommands.OVERLAY);
			} else {
				return false;
			}
		} catch (IOException e) {
			// the client went away; its reader ends the session
		}
		return true;
	}

	/** The social tab whose game frame button an interface-button packet names, or -1. */
	static int tab(byte[] body) {
		int component = (body[0] & 0xff) << 24 | (body[1] & 0xff) << 16 | (body[2] & 0xff) << 8 | body[3] & 0xff;
		int[] tabs = {SocialContent.FRIENDS_TAB, SocialContent.IGNORE_TAB, SocialContent.CLAN_TAB};
		for (int tab = 0; tab < tabs.length; tab++) {
			if (component == SocialContent.TAB_BUTTONS[tab]) {
				return tabs[tab];
			}
		}
		return -1;
	}

	/** The 0-terminated name in a packet's body from offset. */
	static String name(byte[] body, int offset) {
		int end = offset;
		while (end < body.length && body[end] != 0) {
			end++;
		}
		return new String(body, offset, end - offset, CacheGenerator.CHARSET);
	}

	/**
	 * After login: the player's friends list and ignore list, and its friends that have it on
	 * their lists told that it is online.
	 */
	static void afterLogin(GameServer server, GameServer.Session session) throws IOException {
		List<String> names = list(friends, session.name);
		server.send(session, FRIENDS, friendsPacket(server, names.toArray(new String[0])));
		if (!list(ignores, session.name).isEmpty()) {
			server.send(session, IGNORES, ignoresPacket(list(ignores, session.name).toArray(new String[0])));
		}
		tellFriends(server, session);
	}

	/**
	 * When a player logs out: it leaves its clan channel, and its friends that have it on their
	 * lists are told that it is offline.
	 */
	static void leave(GameServer server, GameServer.Session session) {
		try {
			joinClan(server, session, null);
		} catch (IOException e) {
			// the client went away
		}
		chats.remove(session);
		tellFriends(server, session);
	}

	/** Tells the players online that have the session's player as friend its world now (0 offline). */
	static void tellFriends(GameServer server, GameServer.Session session) {
		for (GameServer.Session other : server.players) {
			if (other != null && other != session && other.inGame && contains(list(friends, other.name), session.name)) {
				try {
					server.send(other, FRIENDS, friendsPacket(server, session.name));
				} catch (IOException e) {
					// the client went away
				}
			}
		}
	}

	/** Adds a name to the player's friends and sends the list's update with its world. */
	static void addFriend(GameServer server, GameServer.Session session, String name) throws IOException {
		List<String> names = list(friends, session.name);
		if (!contains(names, name) && names.size() < LIST_SIZE && !name.equalsIgnoreCase(session.name)) {
			names.add(name);
			server.send(session, FRIENDS, friendsPacket(server, name));
		}
	}

	/** Adds a name to the player's ignores and sends the list's update. */
	static void addIgnore(GameServer server, GameServer.Session session, String name) throws IOException {
		List<String> names = list(ignores, session.name);
		if (!contains(names, name) && names.size() < LIST_SIZE && !name.equalsIgnoreCase(session.name)) {
			names.add(name);
			server.send(session, IGNORES, ignoresPacket(name));
		}
	}

	/** Takes a name off one of the player's lists (the client takes it off its own). */
	static void remove(Map<String, List<String>> lists, GameServer.Session session, String name) {
		list(lists, session.name).removeIf(entry -> entry.equalsIgnoreCase(name));
	}

	/**
	 * The friends list packet for the given names, as Bzip2Decoder's packet 48 reads it: for each,
	 * not renamed, the name as the player is known online (else as added), no previous name, its
	 * world (0 offline), rank 0, no flags, for a world the world's text and two fields unused
	 * here, then an unused text.
	 */
	static byte[] friendsPacket(GameServer server, String... names) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int world = Integer.parseInt(server.setting("gameserver.world", "1"));
		for (String name : names) {
			GameServer.Session online = online(server, name);
			int at = online != null ? world : 0;
			body.write(0);
			CacheGenerator.writeString(body, online != null ? online.name : name);
			CacheGenerator.writeString(body, "");
			CacheGenerator.writeShort(body, at);
			body.write(0);
			body.write(0);
			if (at > 0) {
				CacheGenerator.writeString(body, "");
				body.write(0);
				body.write(new byte[4], 0, 4);
			}
			CacheGenerator.writeString(body, "");
		}
		return body.toByteArray();
	}

	/** The ignore list packet for the given names, as packet 81 reads it: not renamed, the name, no previous name, an unused text. */
	static byte[] ignoresPacket(String... names) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (String name : names) {
			body.write(0);
			CacheGenerator.writeString(body, name);
			CacheGenerator.writeString(body, "");
			CacheGenerator.writeString(body, "");
		}
		return body.toByteArray();
	}

	/**
	 * Public chat from the client (WidgetUtil.sendPublicChat: colour, effect, the coded text): its
	 * chat block goes in the player info of the next tick to the player's own client and to every
	 * client that has the player in view and does not ignore it.
	 */
	static void publicChat(GameServer server, GameServer.Session session, byte[] body) {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(body[0]);
		block.write(body[1]);
		block.write(RIGHTS);
		block.write(0);
		block.write(body.length - 2);
		block.write(body, 2, body.length - 2);
		chats.put(session, new CombatCommands.Hit(block.toByteArray(), server, session,
				other -> !contains(list(ignores, other.name), session.name)));
	}

	/**
	 * A private message (coded text) to the named player when online and not ignoring the sender,
	 * and back to the sender as sent; to a name that is not online, the sender gets a game message
	 * saying so.
	 */
	static void privateMessage(GameServer server, GameServer.Session session, String name, byte[] text) throws IOException {
		GameServer.Session to = online(server, name);
		if (to == null) {
			gameMessage(server, session, name + " is not online.");
			return;
		}
		if (contains(list(ignores, to.name), session.name)) {
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CacheGenerator.writeString(body, session.name);
		messageId(body);
		body.write(RIGHTS);
		body.write(text, 0, text.length);
		server.send(to, PRIVATE_MESSAGE, body.toByteArray());
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		CacheGenerator.writeString(sent, to.name);
		sent.write(text, 0, text.length);
		server.send(session, SENT_MESSAGE, sent.toByteArray());
	}

	/**
	 * Moves the player to a clan channel, made on first use, or out of its channel when name is
	 * null: the player gets the channel and its members (or the empty packet for none), and the
	 * members are told of the one that came or went.
	 */
	static void joinClan(GameServer server, GameServer.Session session, String name) throws IOException {
		String old = channelOf.remove(session);
		if (old != null) {
			List<GameServer.Session> members = channels.get(old);
			members.remove(session);
			for (GameServer.Session member : members) {
				server.send(member, CLAN_MEMBER, member(server, session, true));
			}
			if (members.isEmpty()) {
				channels.remove(old);
			}
			if (name == null && session.inGame && !session.socket.isClosed()) {
				server.send(session, CLAN_CHANNEL, new byte[0]);
			}
		}
		if (name == null) {
			return;
		}
		String key = name.toLowerCase().replace(' ', '_');
		List<GameServer.Session> members = channels.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
		for (GameServer.Session member : members) {
			server.send(member, CLAN_MEMBER, member(server, session, false));
		}
		members.add(session);
		channelOf.put(session, key);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CacheGenerator.writeString(body, members.get(0).name);
		long encoded = encodeName(key);
		for (int shift = 56; shift >= 0; shift -= 8) {
			body.write((int) (encoded >> shift));
		}
		body.write(0);
		body.write(members.size());
		for (GameServer.Session member : members) {
			CacheGenerator.writeString(body, member.name);
			int world = Integer.parseInt(server.setting("gameserver.world", "1"));
			CacheGenerator.writeShort(body, world);
			body.write(0);
			CacheGenerator.writeString(body, "");
		}
		server.send(session, CLAN_CHANNEL, body.toByteArray());
	}

	/** The clan member packet: a member's name, world and rank, -128 when it left, then an unused text. */
	static byte[] member(GameServer server, GameServer.Session session, boolean left) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CacheGenerator.writeString(body, session.name);
		int world = Integer.parseInt(server.setting("gameserver.world", "1"));
		CacheGenerator.writeShort(body, world);
		body.write(left ? -128 : 0);
		if (!left) {
			CacheGenerator.writeString(body, "");
		}
		return body.toByteArray();
	}

	/** A clan message (coded text) to every member of the player's channel that does not ignore it. */
	static void clanMessage(GameServer server, GameServer.Session session, byte[] text) throws IOException {
		String key = channelOf.get(session);
		if (key == null) {
			gameMessage(server, session, "You are not in a clan channel.");
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CacheGenerator.writeString(body, session.name);
		long encoded = encodeName(key);
		for (int shift = 56; shift >= 0; shift -= 8) {
			body.write((int) (encoded >> shift));
		}
		messageId(body);
		body.write(RIGHTS);
		body.write(text, 0, text.length);
		for (GameServer.Session member : channels.get(key)) {
			if (!contains(list(ignores, member.name), session.name)) {
				server.send(member, CLAN_MESSAGE, body.toByteArray());
			}
		}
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
		CacheGenerator.writeString(body, text);
		server.send(session, GAME_MESSAGE, body.toByteArray());
	}

	/** A new message id, as its high short and low medium. */
	static synchronized void messageId(ByteArrayOutputStream body) {
		long id = ++messageId;
		body.write((int) (id >> 32 >> 8));
		body.write((int) (id >> 32));
		body.write((int) (id >> 16));
		body.write((int) (id >> 8));
		body.write((int) id);
	}

	/** A name in base 37, as BitUtil.decodeBase37 reads it back (letters, digits, '_' for the rest). */
	static long encodeName(String name) {
		long encoded = 0;
		for (int index = 0; index < name.length() && index < 12; index++) {
			char c = Character.toLowerCase(name.charAt(index));
			encoded = encoded * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
		}
		while (encoded % 37 == 0 && encoded != 0) {
			encoded /= 37;
		}
		return encoded;
	}

	/** The player logged in under a name (any case), or null. */
	static GameServer.Session online(GameServer server, String name) {
		for (GameServer.Session session : server.players) {
			if (session != null && session.socket != null && session.name.equalsIgnoreCase(name) && !session.socket.isClosed()) {
				return session;
			}
		}
		return null;
	}

	/** An account's list (made empty on first use). */
	static List<String> list(Map<String, List<String>> lists, String account) {
		return lists.computeIfAbsent(account.toLowerCase(), key -> new java.util.concurrent.CopyOnWriteArrayList<>());
	}

	/** Whether a list holds a name, in any case. */
	static boolean contains(List<String> names, String name) {
		for (String entry : names) {
			if (entry.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
