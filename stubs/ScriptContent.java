// Part of the cache generator's stand-in content: the client scripts (archive 12, one group per
// script, its file 0), in the layout SceneCache.loadDefinition decodes and with the instructions
// Layout.runEvent runs, and the new-layout components whose listeners run them: in the modal a
// text set when it opens and a timer's text, in the Stats tab a variable's text, a text that a
// click sets and one that a key sets. The real scripts can't be had; these are plain ones.

import java.io.ByteArrayOutputStream;

/** Makes the stand-in client scripts and the components that run them. */
final class ScriptContent {
	/** The client script archive. */
	static final int SCRIPT_ARCHIVE = 12;

	/** Sets its component's text to a product it works out ("Script says 6 x 7 = 42"). */
	static final int ON_LOAD = 1;
	/** Shows variable VARP in its component, green from 10 up. */
	static final int ON_VARP = 2;
	/** Shows the client's clock in seconds in its component. */
	static final int ON_TIMER = 3;
	/** Shows where its component was clicked (int arguments: the mouse x and y). */
	static final int ON_CLICK = 4;
	/** Returns "x,y" for int arguments x and y. */
	static final int POSITION = 5;
	/** Shows the key pressed (int arguments: its code and its character). */
	static final int ON_KEY = 6;
	/** Sets component c's text to label + ": " + (a + b) (int arguments c, a, b; string label). */
	static final int SET_SUM = 7;

	/** The variable ON_VARP shows. */
	static final int VARP = 5;
	/** The modal's text set when it opens (ON_LOAD). */
	static final int MODAL_LOADED_TEXT = InterfaceContent.MODAL << 16 | 22;
	/** The modal's timer text (ON_TIMER). */
	static final int MODAL_TIMER_TEXT = InterfaceContent.MODAL << 16 | 23;
	/** The Stats tab's variable text (ON_VARP), click text (ON_CLICK) and key text (ON_KEY). */
	static final int STATS_VARP_TEXT = InterfaceContent.TABS[1] << 16 | 4, STATS_CLICK_TEXT = InterfaceContent.TABS[1] << 16 | 5,
			STATS_KEY_TEXT = InterfaceContent.TABS[1] << 16 | 6;

	/** The lists of the listeners these components use, in LocType.decodeNewFormat's order. */
	static final int LOAD = 0, CLICK = 4, TIMER = 8, VARP_CHANGE = 9, KEY = 13;

	private ScriptContent() {
	}

	/** Adds the scripts to the generator. */
	static void addTo(CacheGenerator generator) {
		put(generator, ON_LOAD, new Script(0, 0)
				.string("Script says 6 x 7 = ").op(0, 6).op(0, 7).op(202, 0).op(210, 0).op(37, 2)
				.op(103, 0).op(21, 0));
		put(generator, ON_VARP, new Script(0, 0)
				.string("Variable " + VARP + " is ").op(1, VARP).op(210, 0).op(37, 2).op(103, 0)
				.op(1, VARP).op(0, 10).op(32, 3)
				.op(0, 0xffffff).op(104, 0).op(21, 0)
				.op(0, 0x00ff00).op(104, 0).op(21, 0));
		put(generator, ON_TIMER, new Script(0, 0)
				.string("Timer: ").op(211, 0).op(0, 50).op(203, 0).op(210, 0).string(" s").op(37, 3)
				.op(103, 0).op(21, 0));
		put(generator, ON_CLICK, new Script(2, 0)
				.string("Clicked at ").op(33, 0).op(33, 1).op(40, POSITION).op(37, 2).op(103, 0).op(21, 0));
		put(generator, POSITION, new Script(2, 0)
				.op(33, 0).op(210, 0).string(",").op(33, 1).op(210, 0).op(37, 3).op(21, 0));
		put(generator, ON_KEY, new Script(2, 0)
				.string("Key code ").op(33, 0).op(210, 0).string(", char ").op(33, 1).op(210, 0).op(37, 4)
				.op(103, 0).op(21, 0));
		put(generator, SET_SUM, new Script(3, 1)
				.op(35, 0).string(": ").op(33, 1).op(33, 2).op(200, 0).op(210, 0).op(37, 3).op(33, 0)
				.op(103, 1).op(21, 0));
	}

	/** The modal's scripted texts, put in the interface archive by InterfaceContent. */
	static void addModalTexts(CacheGenerator generator, int font) {
		put(generator, MODAL_LOADED_TEXT, text(180, 238, 270, 13, font, "Not loaded", 0xffff00, LOAD, new Object[] {ON_LOAD}, 0));
		put(generator, MODAL_TIMER_TEXT, text(180, 252, 270, 13, font, "", 0xffff00, TIMER, new Object[] {ON_TIMER}, 0));
	}

	/** The Stats tab's scripted texts, put in the interface archive by InterfaceContent. */
	static void addStatsTexts(CacheGenerator generator, int font) {
		put(generator, STATS_VARP_TEXT, text(20, 50, 150, 40, font, "Variable " + VARP + " not sent", 0xffffff, VARP_CHANGE, new Object[] {ON_VARP}, VARP));
		put(generator, STATS_CLICK_TEXT, text(20, 110, 150, 40, font, "Click here", 0xffffff, CLICK, new Object[] {ON_CLICK, Layout.MOUSE_X, Layout.MOUSE_Y}, 0));
		put(generator, STATS_KEY_TEXT, text(20, 170, 150, 40, font, "Press a key", 0xffffff, KEY, new Object[] {ON_KEY, Layout.KEY_CODE, Layout.KEY_CHAR}, 0));
	}

	private static void put(CacheGenerator generator, int component, byte[] data) {
		generator.putFile(InterfaceContent.INTERFACE_ARCHIVE, component >>> 16, component & 0xffff, data);
	}

	private static void put(CacheGenerator generator, int id, Script script) {
		generator.putFile(SCRIPT_ARCHIVE, id, 0, script.encode());
	}

	/**
	 * A text (type 4) in the new layout, no parent, shadowed and centred, with one listener: the
	 * script id and its arguments (Integer, String or a Layout marker) as its list'th of the 23
	 * lists LocType.decodeNewFormat reads, and for a variable's listener the variable.
	 */
	static byte[] text(int x, int y, int width, int height, int font, String text, int color, int list, Object[] listener, int varp) {
		ByteArrayOutputStream out = InterfaceContent.newHeader(4, x, y, width, height, 65535);
		CacheGenerator.writeShort(out, font);
		CacheGenerator.writeString(out, text);
		out.write(13);
		out.write(1);
		out.write(1);
		out.write(1);
		CacheGenerator.writeInt(out, color);
		out.write(0);
		out.write(0);
		out.write(0);
		CacheGenerator.writeString(out, "");
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		CacheGenerator.writeString(out, "");
		for (int index = 0; index < 23; index++) {
			writeList(out, index == list ? listener : null);
		}
		if (list == VARP_CHANGE) {
			out.write(1);
			CacheGenerator.writeInt(out, varp);
		} else {
			out.write(0);
		}
		out.write(0);
		out.write(0);
		return out.toByteArray();
	}

	private static void writeList(ByteArrayOutputStream out, Object[] list) {
		if (list == null) {
			out.write(0);
			return;
		}
		out.write(list.length);
		for (Object slot : list) {
			if (slot instanceof String) {
				out.write(1);
				CacheGenerator.writeString(out, (String) slot);
			} else {
				out.write(0);
				CacheGenerator.writeInt(out, (Integer) slot);
			}
		}
	}

	/** A script being written: its instructions, then the trailer of counts. */
	static final class Script {
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();
		private final int intArguments;
		private final int stringArguments;
		private int count;

		/** A script taking intArguments ints and stringArguments strings, as its only locals. */
		Script(int intArguments, int stringArguments) {
			this.intArguments = intArguments;
			this.stringArguments = stringArguments;
			CacheGenerator.writeString(body, "");
		}

		/** Adds an instruction with its operand: a byte for 21, 38, 39 and from 100, else an int. */
		Script op(int opcode, int operand) {
			CacheGenerator.writeShort(body, opcode);
			if (opcode >= 100 || opcode == 21 || opcode == 38 || opcode == 39) {
				body.write(operand);
			} else {
				CacheGenerator.writeInt(body, operand);
			}
			count++;
			return this;
		}

		/** Adds a push of a string (opcode 3). */
		Script string(String text) {
			CacheGenerator.writeShort(body, 3);
			CacheGenerator.writeString(body, text);
			count++;
			return this;
		}

		/** The script's file: its body and the trailer. */
		byte[] encode() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bytes = body.toByteArray();
			out.write(bytes, 0, bytes.length);
			CacheGenerator.writeInt(out, count);
			CacheGenerator.writeShort(out, intArguments);
			CacheGenerator.writeShort(out, stringArguments);
			CacheGenerator.writeShort(out, intArguments);
			CacheGenerator.writeShort(out, stringArguments);
			return out.toByteArray();
		}
	}
}
