// Part of the cache generator's stand-in content: the Friends, Ignore and Clan side tabs, their
// buttons on the game frame, the public chat filter buttons under the chatbox, and the client
// scripts they run (Layout.runEvent's instructions 220 to 239). The tabs' lists are filled by
// scripts on the list-changed listeners (the friend listener for friends and ignores, the clan
// listener for the channel). The first commit holds no name-input dialog, so a button's script
// keeps what it asks for in a client variable and shows a prompt, and the name or text comes with
// the command ::input TEXT, which the stand-in answers by running the INPUT script with the text
// (SocialServer). The real tabs and scripts can't be had; these are plain ones.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Makes the social tabs and their scripts. */
final class SocialContent {
	/** The Friends, Ignore and Clan tabs' panels. */
	static final int FRIENDS_TAB = 20, IGNORE_TAB = 21, CLAN_TAB = 22;
	/** The game frame's buttons that open them (set by addTo), in that order. */
	static final int[] TAB_BUTTONS = new int[3];

	/** Lists the friends and their worlds (int arguments: the names' and worlds' components, 0; string arguments "", ""). */
	static final int FRIENDS_LIST = 20;
	/** Lists the ignores (int arguments: the names' component, 0; string argument ""). */
	static final int IGNORES_LIST = 21;
	/** Shows the clan channel and lists its members (int arguments: the channel's, names' and worlds' components, 0; strings "", ""). */
	static final int CLAN_LIST = 22;
	/** Keeps an action in ACTION and shows a prompt (int arguments: the action, the prompt's component; string: the prompt). */
	static final int PROMPT = 23;
	/** Does the action ACTION holds with the text typed (string arguments: its first word, the rest, all of it). */
	static final int INPUT = 24;
	/** Joins the channel named (string argument; "" leaves). */
	static final int CLAN_JOIN = 25;
	/** Sets the public chat mode, keeping the trade mode (int argument: the mode). */
	static final int CHAT_MODE = 26;

	/** The client variable that holds the action waiting for ::input (0 none). */
	static final int ACTION = 40;
	/** The actions: add and remove a friend, add and remove an ignore, join a channel, a private message, a clan message. */
	static final int ADD_FRIEND = 1, REMOVE_FRIEND = 2, ADD_IGNORE = 3, REMOVE_IGNORE = 4, JOIN = 5, MESSAGE = 6, TALK = 7;

	/** Each tab's list texts and prompt. */
	static final int FRIEND_NAMES = FRIENDS_TAB << 16 | 1, FRIEND_WORLDS = FRIENDS_TAB << 16 | 2, FRIENDS_PROMPT = FRIENDS_TAB << 16 | 3;
	static final int IGNORE_NAMES = IGNORE_TAB << 16 | 1, IGNORE_PROMPT = IGNORE_TAB << 16 | 2;
	static final int CLAN_CHANNEL = CLAN_TAB << 16 | 1, CLAN_NAMES = CLAN_TAB << 16 | 2, CLAN_WORLDS = CLAN_TAB << 16 | 3, CLAN_PROMPT = CLAN_TAB << 16 | 4;

	/** LocType.decodeNewFormat's lists of the friend and the clan listeners. */
	static final int FRIEND_CHANGE = 18, CLAN_CHANGE = 19;

	private SocialContent() {
	}

	/** Adds the tabs, the frame's buttons and the scripts; the fonts and the game frame must be in the generator. */
	static void addTo(CacheGenerator generator) {
		int small = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "p11_full");
		int plain = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "p12_full");
		int bold = InterfaceContent.group(generator, SpriteContent.SPRITE_ARCHIVE, "b12_full");
		int frame = InterfaceContent.GAME_FRAME;
		int file = generator.archives.get(InterfaceContent.INTERFACE_ARCHIVE).get(frame).files.lastKey() + 1;
		String[] names = {"Friends", "Ignore", "Clan"};
		int[] tabs = {FRIENDS_TAB, IGNORE_TAB, CLAN_TAB};
		int[] prompts = {FRIENDS_PROMPT, IGNORE_PROMPT, CLAN_PROMPT};
		for (int tab = 0; tab < tabs.length; tab++) {
			TAB_BUTTONS[tab] = frame << 16 | file;
			put(generator, frame << 16 | file++, InterfaceContent.button(553 + 42 * tab, 470, 40, 28, 65535, 0x6b5d4b, "Select"));
			put(generator, frame << 16 | file++, InterfaceContent.text(553 + 42 * tab, 470, 40, 28, 65535, small, names[tab], 0xff981f, 1, 1));
			put(generator, tabs[tab] << 16, InterfaceContent.text(0, 4, 190, 16, 65535, bold, names[tab], 0xff981f, 1, 0));
			put(generator, prompts[tab], InterfaceContent.text(0, 200, 190, 20, 65535, small, "", 0xffff00, 1, 1));
		}
		put(generator, FRIEND_NAMES, text(10, 24, 110, 170, plain, "", 0xffffff, 0, FRIEND_CHANGE,
				new Object[] {FRIENDS_LIST, FRIEND_NAMES, FRIEND_WORLDS, 0, "", ""}));
		put(generator, FRIEND_WORLDS, text(120, 24, 60, 170, plain, "", 0x00ff00, 2, -1, null));
		put(generator, IGNORE_NAMES, text(10, 24, 170, 170, plain, "", 0xffffff, 0, FRIEND_CHANGE, new Object[] {IGNORES_LIST, IGNORE_NAMES, 0, ""}));
		put(generator, CLAN_CHANNEL, text(10, 22, 170, 16, plain, "", 0xff981f, 0, CLAN_CHANGE,
				new Object[] {CLAN_LIST, CLAN_CHANNEL, CLAN_NAMES, CLAN_WORLDS, 0, "", ""}));
		put(generator, CLAN_NAMES, text(10, 40, 110, 156, plain, "", 0xffffff, 0, -1, null));
		put(generator, CLAN_WORLDS, text(120, 40, 60, 156, plain, "", 0x00ff00, 2, -1, null));
		// Each tab's files follow on without a gap, as the client reads a group.
		buttons(generator, FRIENDS_TAB, 4, plain, new String[] {"Add friend", "Remove", "Message"},
				new Object[][] {prompt(ADD_FRIEND, FRIENDS_PROMPT, "Add friend: type ::input NAME"), prompt(REMOVE_FRIEND, FRIENDS_PROMPT, "Remove friend: type ::input NAME"),
						prompt(MESSAGE, FRIENDS_PROMPT, "Message: type ::input NAME TEXT")});
		buttons(generator, IGNORE_TAB, 3, plain, new String[] {"Add ignore", "Remove"},
				new Object[][] {prompt(ADD_IGNORE, IGNORE_PROMPT, "Add ignore: type ::input NAME"), prompt(REMOVE_IGNORE, IGNORE_PROMPT, "Remove ignore: type ::input NAME")});
		buttons(generator, CLAN_TAB, 5, plain, new String[] {"Join clan", "Leave", "Talk"},
				new Object[][] {prompt(JOIN, CLAN_PROMPT, "Join clan: type ::input CHANNEL"), {CLAN_JOIN, ""}, prompt(TALK, CLAN_PROMPT, "Talk: type ::input TEXT")});

		// The public chat filter under the chatbox: all, friends only, none (ColorState.drawEntities).
		put(generator, frame << 16 | file++, InterfaceContent.text(12, 478, 80, 18, 65535, small, "Public chat:", 0, 0, 1));
		String[] modes = {"All", "Friends", "Off"};
		for (int mode = 0; mode < modes.length; mode++) {
			put(generator, frame << 16 | file++, InterfaceContent.rectangle(92 + 64 * mode, 478, 60, 18, 65535, 0x6b5d4b, true));
			put(generator, frame << 16 | file++, text(92 + 64 * mode, 478, 60, 18, small, modes[mode], 0xff981f, 1, ScriptContent.CLICK, new Object[] {CHAT_MODE, mode}));
		}
		scripts(generator);
	}

	/** A button's listener: PROMPT with its action, prompt component and prompt. */
	private static Object[] prompt(int action, int component, String text) {
		return new Object[] {PROMPT, action, component, text};
	}

	/** Puts a tab's buttons in a row at its foot, from file on: a box and a text whose click runs the listener. */
	private static void buttons(CacheGenerator generator, int tab, int file, int font, String[] labels, Object[][] listeners) {
		int width = 180 / labels.length;
		for (int index = 0; index < labels.length; index++) {
			int x = 5 + index * width;
			put(generator, tab << 16 | file++, InterfaceContent.rectangle(x, 224, width - 4, 30, 65535, 0x6b5d4b, true));
			put(generator, tab << 16 | file++, text(x, 224, width - 4, 30, font, labels[index], 0xffffff, 1, ScriptContent.CLICK, listeners[index]));
		}
	}

	/**
	 * A text with ScriptContent's layout (a listener on the list'th list, none for -1), aligned
	 * alignX across (0 left, 1 centre, 2 right) and from the top when not centred.
	 */
	private static byte[] text(int x, int y, int width, int height, int font, String text, int color, int alignX, int list, Object[] listener) {
		byte[] data = ScriptContent.text(x, y, width, height, font, text, color, list, listener, 0);
		int end = 22 + text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1).length;
		data[end + 1] = (byte) alignX;
		data[end + 2] = (byte) (alignX == 1 ? 1 : 0);
		return data;
	}

	private static void put(CacheGenerator generator, int component, byte[] data) {
		generator.putFile(InterfaceContent.INTERFACE_ARCHIVE, component >>> 16, component & 0xffff, data);
	}

	/** Adds the scripts. */
	static void scripts(CacheGenerator generator) {
		// FRIENDS_LIST: ints 0 names, 1 worlds, 2 index; strings 0 names, 1 worlds.
		put(generator, FRIENDS_LIST, new Code(3, 2)
				.label("next").op(33, 2).op(220, 0).jump(32, "show")
				.op(35, 0).op(33, 2).op(221, 0).string("<br>").op(37, 3).op(36, 0)
				.op(33, 2).op(222, 0).op(0, 0).jump(8, "offline")
				.op(35, 1).string("World ").op(33, 2).op(222, 0).op(210, 0).string("<br>").op(37, 4).op(36, 1).jump(6, "step")
				.label("offline").op(35, 1).string("<col=ff0000>Offline</col><br>").op(37, 2).op(36, 1)
				.label("step").op(33, 2).op(0, 1).op(200, 0).op(34, 2).jump(6, "next")
				.label("show").op(35, 0).op(33, 0).op(103, 1).op(35, 1).op(33, 1).op(103, 1).op(21, 0));
		// IGNORES_LIST: ints 0 names, 1 index; string 0 names.
		put(generator, IGNORES_LIST, new Code(2, 1)
				.label("next").op(33, 1).op(223, 0).jump(32, "show")
				.op(35, 0).op(33, 1).op(224, 0).string("<br>").op(37, 3).op(36, 0)
				.op(33, 1).op(0, 1).op(200, 0).op(34, 1).jump(6, "next")
				.label("show").op(35, 0).op(33, 0).op(103, 1).op(21, 0));
		// CLAN_LIST: ints 0 channel, 1 names, 2 worlds, 3 index; strings 0 names, 1 worlds.
		put(generator, CLAN_LIST, new Code(4, 2)
				.op(226, 0).op(0, 0).jump(7, "in")
				.string("Not in a clan channel").op(33, 0).op(103, 1).jump(6, "next")
				.label("in").string("Channel ").op(225, 0).string(": ").op(226, 0).op(210, 0).string(" in it").op(37, 5).op(33, 0).op(103, 1)
				.label("next").op(33, 3).op(226, 0).jump(32, "show")
				.op(35, 0).op(33, 3).op(227, 0).string("<br>").op(37, 3).op(36, 0)
				.op(35, 1).string("World ").op(33, 3).op(229, 0).op(210, 0).string("<br>").op(37, 4).op(36, 1)
				.op(33, 3).op(0, 1).op(200, 0).op(34, 3).jump(6, "next")
				.label("show").op(35, 0).op(33, 1).op(103, 1).op(35, 1).op(33, 2).op(103, 1).op(21, 0));
		put(generator, PROMPT, new Code(2, 1).op(33, 0).op(2, ACTION).op(35, 0).op(33, 1).op(103, 1).op(21, 0));
		// INPUT: strings 0 first word, 1 the rest, 2 all; each action's instruction, then the prompt cleared.
		int[][] actions = {{ADD_FRIEND, 230, FRIENDS_PROMPT}, {REMOVE_FRIEND, 231, FRIENDS_PROMPT}, {ADD_IGNORE, 232, IGNORE_PROMPT},
				{REMOVE_IGNORE, 233, IGNORE_PROMPT}, {JOIN, 235, CLAN_PROMPT}, {MESSAGE, 234, FRIENDS_PROMPT}, {TALK, 236, CLAN_PROMPT}};
		Code input = new Code(0, 3);
		for (int[] action : actions) {
			input.op(1, ACTION).op(0, action[0]).jump(7, "not" + action[0]);
			if (action[0] == MESSAGE) {
				input.op(35, 0).op(35, 1);
			} else {
				input.op(35, 2);
			}
			input.op(action[1], 0).string("").op(0, action[2]).op(103, 1).op(0, 0).op(2, ACTION).op(21, 0).label("not" + action[0]);
		}
		put(generator, INPUT, input.op(21, 0));
		put(generator, CLAN_JOIN, new Code(0, 1).op(35, 0).op(235, 0).op(21, 0));
		put(generator, CHAT_MODE, new Code(1, 0).op(33, 0).op(239, 0).op(237, 0).op(21, 0));
	}

	private static void put(CacheGenerator generator, int id, Code code) {
		generator.putFile(ScriptContent.SCRIPT_ARCHIVE, id, 0, code.script().encode());
	}

	/** A script's instructions with named places that jumps go to (counted from the next instruction). */
	static final class Code {
		private final int intArguments;
		private final int stringArguments;
		/** Each instruction: its opcode and operand, or a string push (opcode 3) with its text. */
		private final List<Object[]> instructions = new ArrayList<>();
		private final Map<String, Integer> labels = new HashMap<>();

		Code(int intArguments, int stringArguments) {
			this.intArguments = intArguments;
			this.stringArguments = stringArguments;
		}

		Code op(int opcode, int operand) {
			instructions.add(new Object[] {opcode, operand});
			return this;
		}

		Code string(String text) {
			instructions.add(new Object[] {3, text});
			return this;
		}

		/** A jump or branch to the label's place. */
		Code jump(int opcode, String label) {
			instructions.add(new Object[] {opcode, label});
			return this;
		}

		/** Names the place of the next instruction. */
		Code label(String label) {
			labels.put(label, instructions.size());
			return this;
		}

		/** The script, each jump's operand worked out from its label. */
		ScriptContent.Script script() {
			ScriptContent.Script script = new ScriptContent.Script(intArguments, stringArguments);
			for (int index = 0; index < instructions.size(); index++) {
				Object[] instruction = instructions.get(index);
				int opcode = (Integer) instruction[0];
				if (opcode == 3) {
					script.string((String) instruction[1]);
				} else if (instruction[1] instanceof String) {
					script.op(opcode, labels.get(instruction[1]) - index - 1);
				} else {
					script.op(opcode, (Integer) instruction[1]);
				}
			}
			return script;
		}
	}
}
