// Part of the cache generator's stand-in content: the interfaces (archive 3), one group per
// interface and one file per component, in the two layouts LocType decodes (decodeOldFormat, and
// decodeNewFormat for files starting with 0xff). The real interfaces can't be had, so each is a
// plain arrangement of boxes and text: the game frame with the 3D view, the minimap and compass,
// room for the chatbox, the side-tab buttons and panel; the chatbox; three side-tab panels; and a
// modal interface.

import java.io.ByteArrayOutputStream;
import java.util.Map;

/** Makes the stand-in interfaces. Component ids are group << 16 | file, as the client packs them. */
final class InterfaceContent {
	/** The interface archive. */
	static final int INTERFACE_ARCHIVE = 3;

	/** The game frame, which the server opens as the root interface. */
	public static final int GAME_FRAME = 1;
	/** The game frame's 3D view (content type 1337), 512 by 334 at 4,4. */
	public static final int VIEWPORT = GAME_FRAME << 16 | 1;
	/** The container the chatbox interface is opened on. */
	public static final int CHAT_AREA = GAME_FRAME << 16 | 3;
	/** The minimap (content type 1338), its shape a transparent sprite. */
	public static final int MINIMAP_AREA = GAME_FRAME << 16 | 4;
	/** The compass (content type 1339), its shape a transparent sprite. */
	public static final int COMPASS_AREA = GAME_FRAME << 16 | 5;
	/** The container the side-tab panels are opened on. */
	public static final int SIDE_PANEL = GAME_FRAME << 16 | 7;
	/** The side-tab buttons, one a tab (op 1 "Select" each). */
	public static final int[] TAB_BUTTONS = {GAME_FRAME << 16 | 8, GAME_FRAME << 16 | 9, GAME_FRAME << 16 | 10};
	/** The container over the 3D view that modal interfaces are opened on. */
	public static final int MODAL_AREA = GAME_FRAME << 16 | 14;

	/** The chatbox interface. */
	public static final int CHATBOX = ChatInput.CHATBOX;
	/** The side-tab panels, in the order of TAB_BUTTONS. */
	public static final int[] TABS = {3, 4, 5};
	/** The modal interface. */
	public static final int MODAL = 6;
	/** The modal's title text. */
	public static final int MODAL_TITLE = MODAL << 16 | 1;
	/** The modal's sprite. */
	public static final int MODAL_SPRITE = MODAL << 16 | 2;
	/** The modal's model, which shows MODAL_ITEM's once the server opens the modal (InterfaceCommands). */
	public static final int MODAL_MODEL = MODAL << 16 | 3;
	/** The item whose model the modal shows. */
	public static final int MODAL_ITEM = ItemContent.SWORD;
	/** The modal's scrollable layer (400 high in a 150-high box). */
	public static final int MODAL_SCROLL = MODAL << 16 | 4;
	/** The modal's button (op 1 "Press"). */
	public static final int MODAL_BUTTON = MODAL << 16 | 5;
	/** The modal's text showing variable 0 through a CS1 condition. */
	public static final int MODAL_VARP_TEXT = MODAL << 16 | 7;

	/** The file of the Options tab's first music volume button; each is followed by its label. */
	public static final int OPTIONS_VOLUME_BUTTON = 4;
	/** The labels of the Options tab's music volume buttons, for volume values 0 (loudest) to 4. */
	static final String[] OPTIONS_VOLUME_LABELS = {"Music 100%", "Music 75%", "Music 50%", "Music 25%", "Music off"};

	/** The interface packet's "no parent" value. */
	private static final int NONE = 65535;

	private InterfaceContent() {
	}

	/** Adds the interfaces to the generator; the fonts and sprites they use must be in it already. */
	static void addTo(CacheGenerator generator) {
		int small = group(generator, SpriteContent.SPRITE_ARCHIVE, "p11_full");
		int plain = group(generator, SpriteContent.SPRITE_ARCHIVE, "p12_full");
		int bold = group(generator, SpriteContent.SPRITE_ARCHIVE, "b12_full");
		int sprite = generator.putFile(SpriteContent.SPRITE_ARCHIVE, "interface_icon", "",
				SpriteContent.encode(32, 32, SpriteContent.box(32, 32, 0x3060c0, 0xc8a050)));

		put(generator, GAME_FRAME, 0, rectangle(0, 0, 765, 503, NONE, 0x3e3529, true));
		byte[] viewport = rectangle(4, 4, 512, 334, NONE, 0, false);
		viewport[2] = 1337 >> 8;
		viewport[3] = (byte) 1337;
		put(generator, GAME_FRAME, 1, viewport);
		put(generator, GAME_FRAME, 2, rectangle(4, 342, 512, 157, NONE, 0xd8ccb0, true));
		put(generator, GAME_FRAME, 3, container(7, 345, 506, 130, NONE, 0));
		int minimapShape = generator.putFile(SpriteContent.SPRITE_ARCHIVE, "minimap_shape", "",
				SpriteContent.encode(152, 152, SpriteContent.box(152, 152, 0, 0)));
		int compassShape = generator.putFile(SpriteContent.SPRITE_ARCHIVE, "compass_shape", "",
				SpriteContent.encode(33, 33, SpriteContent.box(33, 33, 0, 0)));
		put(generator, GAME_FRAME, 4, contentType(sprite(570, 9, 152, 152, NONE, minimapShape), 1338));
		put(generator, GAME_FRAME, 5, contentType(sprite(528, 9, 33, 33, NONE, compassShape), 1339));
		put(generator, GAME_FRAME, 6, rectangle(553, 205, 190, 261, NONE, 0x5d5447, true));
		put(generator, GAME_FRAME, 7, container(553, 205, 190, 261, NONE, 0));
		String[] names = {"Items", "Stats", "Options"};
		for (int tab = 0; tab < TABS.length; tab++) {
			put(generator, GAME_FRAME, 8 + tab, button(553 + 64 * tab, 170, 60, 30, NONE, 0x6b5d4b, "Select"));
			put(generator, GAME_FRAME, 11 + tab, text(553 + 64 * tab, 170, 60, 30, NONE, plain, names[tab], 0xff981f, 1, 1));
		}
		put(generator, GAME_FRAME, 14, container(4, 4, 512, 334, NONE, 0));
		// The frame-rate readout (content type 1336), at the view's top right while ::displayfps is on.
		put(generator, GAME_FRAME, 15, contentType(rectangle(4, 4, 512, 334, NONE, 0, false), 1336));

		put(generator, CHATBOX, 0, text(4, 4, 498, 16, NONE, bold, "Welcome to the stand-in game server.", 0, 0, 0));
		put(generator, CHATBOX, 1, text(4, 20, 498, 16, NONE, small, "Type ::open " + MODAL + " for the modal, ::close to close it.", 0x0000ff, 0, 0));
		// The message lines and the typed line that the client fills (ChatInput).
		for (int line = 0; line < ChatInput.MESSAGE_LINES; line++) {
			put(generator, CHATBOX, (ChatInput.FIRST_MESSAGE_LINE & 0xffff) + line, text(4, 36 + 13 * line, 498, 13, NONE, small, "", 0, 0, 0));
		}
		put(generator, CHATBOX, ChatInput.TYPED_LINE & 0xffff, text(4, 116, 498, 14, NONE, plain, "", 0x0000ff, 0, 0));

		for (int tab = 0; tab < TABS.length; tab++) {
			put(generator, TABS[tab], 0, text(0, 8, 190, 20, NONE, bold, names[tab], 0xff981f, 1, 0));
			for (int row = 0; row < 3; row++) {
				put(generator, TABS[tab], 1 + row, rectangle(20, 40 + 60 * row + 10 * tab, 150, 40, NONE, 0x403020 + 0x202020 * tab, true));
			}
		}

		// The Options tab's music volume buttons, drawn over its rows; the server answers each
		// with the volume variable (StateCommands).
		for (int level = 0; level < OPTIONS_VOLUME_LABELS.length; level++) {
			put(generator, TABS[2], OPTIONS_VOLUME_BUTTON + 2 * level, button(20, 36 + 36 * level, 150, 30, NONE, 0x6b5d4b, "Select"));
			put(generator, TABS[2], OPTIONS_VOLUME_BUTTON + 2 * level + 1, text(20, 36 + 36 * level, 150, 30, NONE, plain, OPTIONS_VOLUME_LABELS[level], 0xff981f, 1, 1));
		}

		put(generator, MODAL, 0, rectangle(56, 37, 400, 260, NONE, 0x4a3f33, true));
		put(generator, MODAL, 1, text(56, 42, 400, 20, NONE, bold, "Stand-in modal", 0xff981f, 1, 0));
		put(generator, MODAL, 2, sprite(184, 72, 32, 32, NONE, sprite));
		put(generator, MODAL, 3, model(72, 72, 96, 150, NONE, 2, 1024, 0));
		put(generator, MODAL, 4, container(230, 70, 200, 150, NONE, 400));
		put(generator, MODAL, 5, button(72, 236, 100, 24, NONE, 0x7a6a50, "Press"));
		put(generator, MODAL, 6, text(72, 236, 100, 24, NONE, plain, "Press", 0xffffff, 1, 1));
		byte[] varpText = text(72, 268, 300, 16, NONE, plain, "Variable 0 is %1: off", "Variable 0 is %1: on", 0xff0000, 0x00ff00, 0, 0);
		put(generator, MODAL, 7, condition(varpText, 3, 0, new int[] {5, 0, 0}));
		ScriptContent.addModalTexts(generator, small);
		ScriptContent.addStatsTexts(generator, plain);
		for (int line = 0; line < 14; line++) {
			put(generator, MODAL, 8 + line, text(8, 4 + 28 * line, 180, 16, 4, plain, "Scrolled line " + (line + 1), 0xffffff, 0, 0));
		}
	}

	/** The id of the group named name in archive. */
	static int group(CacheGenerator generator, int archive, String name) {
		int hash = CacheGenerator.nameHash(name);
		for (Map.Entry<Integer, CacheGenerator.Group> entry : generator.archives.get(archive).entrySet()) {
			if (entry.getValue().name != null && entry.getValue().name == hash) {
				return entry.getKey();
			}
		}
		throw new IllegalStateException("no group " + name + " in archive " + archive);
	}

	private static void put(CacheGenerator generator, int group, int file, byte[] component) {
		generator.putFile(INTERFACE_ARCHIVE, group, file, component);
	}

	/**
	 * The old layout's header: type, button type, content type, x, y, width, height,
	 * transparency, parent file (65535 none), hover redirect (65535 none), and empty condition
	 * and CS1 lists.
	 */
	static ByteArrayOutputStream header(int type, int x, int y, int width, int height, int parent) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		out.write(0);
		CacheGenerator.writeShort(out, 0);
		CacheGenerator.writeShort(out, x);
		CacheGenerator.writeShort(out, y);
		CacheGenerator.writeShort(out, width);
		CacheGenerator.writeShort(out, height);
		out.write(0);
		CacheGenerator.writeShort(out, parent);
		CacheGenerator.writeShort(out, NONE);
		out.write(0);
		out.write(0);
		return out;
	}

	/**
	 * The new layout's header: its marker (0xff), type, content type, x, y, width, height, their
	 * four modes, parent file (65535 none) and the hidden flag.
	 */
	static ByteArrayOutputStream newHeader(int type, int x, int y, int width, int height, int parent) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xff);
		out.write(type);
		CacheGenerator.writeShort(out, 0);
		CacheGenerator.writeShort(out, x);
		CacheGenerator.writeShort(out, y);
		CacheGenerator.writeShort(out, width);
		CacheGenerator.writeShort(out, height);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		CacheGenerator.writeShort(out, parent);
		out.write(0);
		return out;
	}

	/** A layer (old type 0) whose content is scrollHeight high (0: no scrolling). */
	static byte[] container(int x, int y, int width, int height, int parent, int scrollHeight) {
		ByteArrayOutputStream out = header(0, x, y, width, height, parent);
		CacheGenerator.writeShort(out, scrollHeight);
		out.write(0);
		return out.toByteArray();
	}

	/** A rectangle (old type 3), filled or outlined, in one colour. */
	static byte[] rectangle(int x, int y, int width, int height, int parent, int color, boolean filled) {
		ByteArrayOutputStream out = header(3, x, y, width, height, parent);
		out.write(filled ? 1 : 0);
		CacheGenerator.writeInt(out, color);
		CacheGenerator.writeInt(out, color);
		CacheGenerator.writeInt(out, 0);
		CacheGenerator.writeInt(out, 0);
		return out.toByteArray();
	}

	/** A text (old type 4) in the font group font, aligned 0 left/top, 1 centre, 2 right/bottom. */
	static byte[] text(int x, int y, int width, int height, int parent, int font, String text, int color, int alignX, int alignY) {
		return text(x, y, width, height, parent, font, text, "", color, color, alignX, alignY);
	}

	/** A text with another text and colour while its conditions hold ("" keeps the text). */
	static byte[] text(int x, int y, int width, int height, int parent, int font, String text, String activeText, int color, int activeColor, int alignX, int alignY) {
		ByteArrayOutputStream out = header(4, x, y, width, height, parent);
		out.write(alignX);
		out.write(alignY);
		out.write(14);
		CacheGenerator.writeShort(out, font);
		out.write(1);
		CacheGenerator.writeString(out, text);
		CacheGenerator.writeString(out, activeText);
		CacheGenerator.writeInt(out, color);
		CacheGenerator.writeInt(out, activeColor);
		CacheGenerator.writeInt(out, 0);
		CacheGenerator.writeInt(out, 0);
		return out.toByteArray();
	}

	/** A sprite (old type 5): the sprite group sprite, the same when active. */
	static byte[] sprite(int x, int y, int width, int height, int parent, int sprite) {
		ByteArrayOutputStream out = header(5, x, y, width, height, parent);
		CacheGenerator.writeInt(out, sprite);
		CacheGenerator.writeInt(out, sprite);
		return out.toByteArray();
	}

	/** Gives a component a content type, which the client draws in its own way. */
	static byte[] contentType(byte[] component, int type) {
		component[2] = (byte) (type >> 8);
		component[3] = (byte) type;
		return component;
	}

	/** A model (old type 6): model id, no animation, at zoom, pitch and yaw. */
	static byte[] model(int x, int y, int width, int height, int parent, int model, int zoom, int yaw) {
		ByteArrayOutputStream out = header(6, x, y, width, height, parent);
		CacheGenerator.writeShort(out, model);
		CacheGenerator.writeShort(out, model);
		CacheGenerator.writeShort(out, NONE);
		CacheGenerator.writeShort(out, NONE);
		CacheGenerator.writeShort(out, zoom);
		CacheGenerator.writeShort(out, 128);
		CacheGenerator.writeShort(out, yaw);
		return out.toByteArray();
	}

	/**
	 * Gives an old-layout component one CS1 program (ScriptRunner.evaluateOps), whose value the
	 * text's %1 shows, and one condition on it (GameStateLoader.evaluateConditions: comparison 2
	 * less than, 3 greater than, 4 not equal, other equal) that makes the component active: its
	 * empty condition and CS1 lists are replaced.
	 */
	static byte[] condition(byte[] component, int comparison, int value, int[] ops) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(component, 0, 17);
		out.write(1);
		out.write(comparison);
		CacheGenerator.writeShort(out, value);
		out.write(1);
		CacheGenerator.writeShort(out, ops.length);
		for (int op : ops) {
			CacheGenerator.writeShort(out, op);
		}
		out.write(component, 19, component.length - 19);
		return out.toByteArray();
	}

	/**
	 * A button in the new layout: a filled rectangle (type 3) with op 1 named action and enabled
	 * (flag bit 1; bit 0 is the continue flag), which the client sends as the interface-button packet.
	 */
	static byte[] button(int x, int y, int width, int height, int parent, int color, String action) {
		ByteArrayOutputStream out = newHeader(3, x, y, width, height, parent);
		CacheGenerator.writeInt(out, color);
		out.write(1);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(2);
		CacheGenerator.writeString(out, "");
		out.write(1);
		CacheGenerator.writeString(out, action);
		out.write(0);
		out.write(0);
		out.write(0);
		CacheGenerator.writeString(out, "");
		for (int list = 0; list < 26; list++) {
			out.write(0);
		}
		return out.toByteArray();
	}
}
