/**
 * Holds the title screen's login state and the client-script interpreter. runEvents drains the
 * queued release, script and timer events, in that order, and hands each one to runEvent. runEvent
 * loads the script and moves the event's arguments onto two shared operand stacks. It then steps
 * through instructions, with a call stack of at most 50 frames, until the outermost script returns
 * or the instruction limit is reached. bufferKeys copies the keyboard ring while holding
 * ClientState.lock, the lock the keyboard listener writes under.
 */
class Layout {
	/** The username typed in the login box (at most 320 characters). */
	static String username = "";
	/** The password typed in the login box (at most 20 characters), drawn masked. */
	static String password = "";
	static FileIndex archive;
	/**
	 * The login box's screen (read × -1579856095): 0 welcome, 1 world warning, 2 username and
	 * password, 3 login failed, 4 authenticator code, 5 account recovery, 6 recovery reply.
	 */
	static int loginState;
	/** The title of the world warning (login state 1). */
	static String messageTitle = "";
	/** The three message lines shown above the login fields. */
	static String messageLine1 = "";
	static String messageLine2 = "";
	static String messageLine3 = "";
	/** The login field with the caret (read × -2018108465): 0 username, 1 password. */
	static int focusedField;
	static LoginType loginType;
	/** Whether the authenticator code is to be remembered for this computer (the check box). */
	static boolean trustDevice = true;
	/** The characters that can be typed into the username and password. */
	static final String usernameChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
	/** The characters that can be typed into the authenticator code. */
	static final String codeChars = "0123456789";
	/** The title screen's left edge on the canvas (read × -1268078983). */
	static int xOffset;
	/** The world under the mouse in the world list (read × -1170385015), or -1. */
	static int hoveredWorld = 1325379911;
	static int[] heights;
	/** The login box's left edge on the canvas (read × -41443695). */
	static int loginBoxX;
	/** Whether the world list covers the title screen. */
	static boolean worldSelectOpen;
	/** The title picture's left half, also drawn under the left flames. */
	static CacheBlock leftBackground;
	static CacheBlock titleBox;
	static IndexedSprite buttonSprite;
	static IndexedSprite checkedBox;
	static IndexedSprite uncheckedBox;
	/** Ticks the title flames have still to advance (read × 551284127). */
	static int flameCycles;
	static int flameOffset;
	static int flameTintTimer;
	static int flameShadeTimer;
	static int[] flameWave;
	static int wavePhase;
	static int sparkCount;
	/** Whether showTitleScreen has loaded the title screen's art. */
	static boolean loaded;
	static Object cacheA;
	static Object cacheB;
	static Object cacheF;
	static Object cacheD;
	static Object cacheE;
	/** In a listener's arguments: the x of the mouse in the event's component. */
	static final int MOUSE_X = 0x80000001;
	/** In a listener's arguments: the y of the mouse in the event's component. */
	static final int MOUSE_Y = 0x80000002;
	/** In a listener's arguments: the id of the event's component. */
	static final int COMPONENT_ID = 0x80000003;
	/** In a listener's arguments: the op chosen on the event's component. */
	static final int OP = 0x80000004;
	/** In a listener's arguments: the key's client code (KeyboardHandler.codeOf). */
	static final int KEY_CODE = 0x80000005;
	/** In a listener's arguments: the key's character. */
	static final int KEY_CHAR = 0x80000006;

	/**
	 * Runs the client script an event names, on the event's component (Widget2.parent). The
	 * event's slots hold the script's id, then its arguments: an Integer is an int argument, a
	 * String a string argument, and the markers above stand for the event's own values. A
	 * missing script runs nothing.
	 * <p>
	 * A script (EntityDefinition2, decoded by SceneCache.loadDefinition) is a list of
	 * instructions, each an opcode with one operand: opcode 3 a string, opcodes 21, 38, 39 and
	 * those from 100 a byte, the others an int. Its trailer gives the counts of its int locals
	 * (originX), string locals (originY), int arguments (sizeX) and string arguments (sizeY); the
	 * arguments are the first locals. Ints and strings go on two stacks. The instructions:
	 * <pre>
	 *  0 push the operand           21 return to the caller
	 *  1 push variable operand      25 push varbit operand
	 *  2 pop into variable operand  27 pop into varbit operand
	 *  3 push the string operand    33 push int local operand
	 *  6 jump by operand            34 pop into int local operand
	 *  7 pop b, a; jump by operand if a != b    35 push string local operand
	 *  8 ... if a == b              36 pop into string local operand
	 *  9 ... if a < b               37 join the top operand strings, first pushed first
	 * 10 ... if a > b               38 pop an int and drop it
	 * 31 ... if a <= b              39 pop a string and drop it
	 * 32 ... if a >= b              40 call script operand: its arguments are popped
	 * </pre>
	 * Jumps count from the next instruction. The component instructions take as operand 0 for
	 * the event's component, 1 for the component whose id is popped first:
	 * <pre>
	 * 100 pop x, y: set position    110 push x       115 push text
	 * 101 pop width, height: size   111 push y       116 push colour
	 * 102 pop hidden (1) or shown   112 push width   117 push sprite
	 * 103 pop the text              113 push height  118 push model
	 * 104 pop the colour (RGB)      114 push hidden (1 or 0)
	 * 105 pop the sprite
	 * 106 pop the model
	 * </pre>
	 * The others ignore their operand: 200 pop b, a, push a + b; 201 a - b; 202 a * b; 203 a / b;
	 * 204 a % b; 210 pop an int, push it as text; 211 push the client's cycle (50 a second).
	 * The friends, ignores and clan channel (the lists Bzip2Decoder fills) are read and acted on
	 * by these, whose actions send SocialPanel's packets; where an index is read it is popped:
	 * <pre>
	 * 220 push the friend count          230 pop a name: add it to the friends
	 * 221 push friend index's name       231 pop a name: remove the friend (ClientLogic.removeFriend)
	 * 222 push friend index's world      232 pop a name: add it to the ignores
	 *     (0 offline)                    233 pop a name: remove the ignore
	 * 223 push the ignore count          234 pop text, name: send a private message
	 * 224 push ignore index's name       235 pop a name: join its clan channel ("" leaves)
	 * 225 push the clan channel's name   236 pop text: send it to the clan channel
	 *     ("" for none)                  237 pop trade mode, public mode: set the chat modes
	 * 226 push the clan member count     238 push the public chat mode
	 * 227 push member index's name       239 push the trade mode
	 * 228 push member index's rank
	 * 229 push member index's world
	 * </pre>
	 *
	 * @param event the event
	 * @param limit the most instructions the script may run; one more throws
	 * @param guard a dummy
	 */
	static void runEvent(Widget2 event, int limit, int guard) {
		// slots[0] must be an Integer script id; anything else throws ClassCastException.
		Object[] slots = event.slots;
		EntityDefinition2 script = SceneCache.loadDefinition((Integer) slots[0], 578756183);
		if (script == null) {
			return;
		}
		// Both operand stacks are 1000 deep and shared by every frame; pushing past that throws
		// ArrayIndexOutOfBoundsException.
		int[] ints = new int[1000];
		String[] strings = new String[1000];
		int intCount = 0;
		int stringCount = 0;
		// Arguments are pushed in slot order, ints and strings on separate stacks, so each stack
		// keeps the arguments of its own type in their original order.
		for (int index = 1; index < slots.length; index++) {
			if (slots[index] instanceof String) {
				strings[stringCount++] = (String) slots[index];
				continue;
			}
			int value = (Integer) slots[index];
			// Marker values are replaced by the event's values, so an Integer argument equal to a
			// marker can never reach the script as itself.
			if (value == MOUSE_X) {
				value = event.mouseX * 753662203;
			} else if (value == MOUSE_Y) {
				value = event.mouseY * -1237878717;
			} else if (value == COMPONENT_ID) {
				value = event.parent.id * 595676643;
			} else if (value == OP) {
				value = event.actionCode * -827670421;
			} else if (value == KEY_CODE) {
				value = event.keyCode * 337013143;
			} else if (value == KEY_CHAR) {
				value = event.keyChar * -1091871293;
			}
			ints[intCount++] = value;
		}
		// The callers' frames: script, next instruction and locals.
		EntityDefinition2[] callers = new EntityDefinition2[50];
		int[] returnPcs = new int[50];
		int[][] callerInts = new int[50][];
		String[][] callerStrings = new String[50][];
		int depth = 0;
		int[] intLocals = new int[script.originX * 288404505];
		String[] stringLocals = new String[script.originY * 1737305063];
		// The arguments come off the top of the stacks. With three ints pushed and two int
		// arguments, intCount drops from 3 to 1, and ints[1] and ints[2] become intLocals[0] and
		// intLocals[1], leaving ints[0] beneath. If too few were pushed, the count goes negative
		// and arraycopy throws.
		intCount -= script.sizeX * -564138935;
		stringCount -= script.sizeY * -439456037;
		System.arraycopy(ints, intCount, intLocals, 0, script.sizeX * -564138935);
		System.arraycopy(strings, stringCount, stringLocals, 0, script.sizeY * -439456037);
		int pc = 0;
		// count is never reset by calls or returns, so the limit covers every script the event
		// reaches.
		for (int count = 0; ; count++) {
			if (count >= limit) {
				throw new RuntimeException();
			}
			int opcode = script.opcodes[pc];
			int operand = script.operands[pc];
			// pc moves on before the instruction runs, so opcode 3 reads its string at pc - 1 and
			// a call saves the position after itself.
			pc++;
			if (opcode == 0) {
				ints[intCount++] = operand;
			} else if (opcode == 1) {
				ints[intCount++] = Varps.clientVarps[operand];
			} else if (opcode == 2) {
				Varps.clientVarps[operand] = ints[--intCount];
				// The change is reported after the value is stored, with the variable's id.
				VarpHandler.onScriptVarpChanged(operand);
			} else if (opcode == 3) {
				strings[stringCount++] = script.strings[pc - 1];
			} else if (opcode == 6) {
				pc += operand;
			} else if (opcode == 7 || opcode == 8 || opcode == 9 || opcode == 10 || opcode == 31 || opcode == 32) {
				// b is popped first, so a is the deeper value: push 3, then 5, and opcode 9 tests
				// 3 < 5 and jumps.
				int b = ints[--intCount];
				int a = ints[--intCount];
				if (opcode == 7 && a != b || opcode == 8 && a == b || opcode == 9 && a < b || opcode == 10 && a > b || opcode == 31 && a <= b || opcode == 32 && a >= b) {
					pc += operand;
				}
			} else if (opcode == 21) {
				// Returning from the outermost script ends the run; anything left on the stacks is
				// dropped with them.
				if (depth == 0) {
					return;
				}
				// Nothing is popped on return. The stacks are shared, so whatever the called
				// script left on them is its result for the caller.
				depth--;
				script = callers[depth];
				pc = returnPcs[depth];
				intLocals = callerInts[depth];
				stringLocals = callerStrings[depth];
			} else if (opcode == 25) {
				ints[intCount++] = Priority.lookupFlags(operand, 0);
			} else if (opcode == 27) {
				// The varbit is stored first. The change is then reported under
				// LocDefinition.getDefinition(operand).modelId, not under the varbit id.
				VarbitManager.setVarbitValue(operand, ints[--intCount], -65126864);
				VarpHandler.onScriptVarpChanged(LocDefinition.getDefinition(operand).modelId * -1978701891);
			} else if (opcode == 33) {
				ints[intCount++] = intLocals[operand];
			} else if (opcode == 34) {
				intLocals[operand] = ints[--intCount];
			} else if (opcode == 35) {
				strings[stringCount++] = stringLocals[operand];
			} else if (opcode == 36) {
				stringLocals[operand] = strings[--stringCount];
			} else if (opcode == 37) {
				// Joins the top operand strings in push order: with "a", "b", "c" on top and
				// operand 3, the stack ends with "abc". Operand 0 pushes "", and a null entry is
				// appended as "null".
				StringBuilder joined = new StringBuilder();
				stringCount -= operand;
				for (int index = 0; index < operand; index++) {
					joined.append(strings[stringCount + index]);
				}
				strings[stringCount++] = joined.toString();
			} else if (opcode == 38) {
				intCount--;
			} else if (opcode == 39) {
				stringCount--;
			} else if (opcode == 40) {
				// The called script is not checked for null; a missing one throws
				// NullPointerException when its locals are sized. A 51st nested frame throws
				// ArrayIndexOutOfBoundsException.
				EntityDefinition2 called = SceneCache.loadDefinition(operand, 578756183);
				// Saves the caller's frame; pc already points past this call, so the return
				// resumes after it.
				callers[depth] = script;
				returnPcs[depth] = pc;
				callerInts[depth] = intLocals;
				callerStrings[depth] = stringLocals;
				depth++;
				// From here the called script runs with fresh locals, and its arguments come off
				// the shared stacks just as the first script's did.
				script = called;
				pc = 0;
				intLocals = new int[script.originX * 288404505];
				stringLocals = new String[script.originY * 1737305063];
				intCount -= script.sizeX * -564138935;
				stringCount -= script.sizeY * -439456037;
				System.arraycopy(ints, intCount, intLocals, 0, script.sizeX * -564138935);
				System.arraycopy(strings, stringCount, stringLocals, 0, script.sizeY * -439456037);
			} else if (opcode >= 100 && opcode < 200) {
				// With operand 1 the component id is popped before any other value, so it must be
				// pushed last.
				LocType component = operand == 1 ? LocType.getById(ints[--intCount]) : event.parent;
				if (opcode == 100) {
					// y is popped before x, so the script pushes x first, then y.
					component.offsetY = ints[--intCount] * 1001712353;
					component.offsetX = ints[--intCount] * 1300484349;
					component.scaleB = 0;
					component.headerId = 0;
				} else if (opcode == 101) {
					// Height is popped before width, so width is pushed first.
					component.spanY = ints[--intCount] * 338671721;
					component.spanX = ints[--intCount] * -1170524325;
					component.resizeX = 0;
					component.resizeY = 0;
				} else if (opcode == 102) {
					// Any value other than 1 counts as shown.
					component.hasRotation = ints[--intCount] == 1;
				} else if (opcode == 103) {
					component.textA = strings[--stringCount];
				} else if (opcode == 104) {
					component.hashA = ints[--intCount] * 2077749221;
				} else if (opcode == 105) {
					component.aliasIndexA = ints[--intCount] * -531615255;
				} else if (opcode == 106) {
					component.paletteSize = -106556063;
					component.paletteBaseA = ints[--intCount] * 1935179391;
				} else if (opcode == 110) {
					ints[intCount++] = component.offsetX * -1424307115;
				} else if (opcode == 111) {
					ints[intCount++] = component.offsetY * -1841964767;
				} else if (opcode == 112) {
					ints[intCount++] = component.spanX * 1739727059;
				} else if (opcode == 113) {
					ints[intCount++] = component.spanY * 683235289;
				} else if (opcode == 114) {
					ints[intCount++] = component.hasRotation ? 1 : 0;
				} else if (opcode == 115) {
					strings[stringCount++] = component.textA;
				} else if (opcode == 116) {
					ints[intCount++] = component.hashA * -286083603;
				} else if (opcode == 117) {
					ints[intCount++] = component.aliasIndexA * 447460953;
				} else if (opcode == 118) {
					ints[intCount++] = component.paletteBaseA * -377142913;
				} else {
					// Opcodes 107 to 109 and 119 to 199 throw IllegalStateException.
					throw new IllegalStateException();
				}
				// Only the setters, 100 to 106, mark the component through
				// LocDefinition2.markVisibleBy; the getters leave it alone.
				if (opcode < 110) {
					LocDefinition2.markVisibleBy(component, (byte) 5);
				}
				if (opcode == 100 || opcode == 101) {
					// Laid out again as the move packet does, with its children when it is a layer.
					LocDefinition.layoutComponent(component, -2042333111);
					// The top 16 bits of the component's id pick the LocType.definitions entry
					// passed to drawEntity.
					if (component.typeCode * -1216198829 == 0) {
						PixelImageSource.drawEntity(LocType.definitions[component.id * 595676643 >> 16], component, false, 1375656329);
					}
				}
			} else if (opcode >= 200 && opcode <= 204) {
				int b = ints[--intCount];
				int a = ints[--intCount];
				// Division and remainder truncate toward zero, as in Java: 7 / 2 = 3 and -7 % 2 =
				// -1. A zero b throws ArithmeticException, and overflow wraps without error.
				ints[intCount++] = opcode == 200 ? a + b : opcode == 201 ? a - b : opcode == 202 ? a * b : opcode == 203 ? a / b : a % b;
			} else if (opcode == 210) {
				// Pushes the decimal text, so -42 becomes "-42".
				strings[stringCount++] = Integer.toString(ints[--intCount]);
			} else if (opcode == 211) {
				ints[intCount++] = client.cycle * 92517887;
			} else if (opcode == 220) {
				ints[intCount++] = client.friendCount * -1055572205;
			} else if (opcode == 221) {
				// The index is popped; one outside the list throws ArrayIndexOutOfBoundsException.
				strings[stringCount++] = client.friends[ints[--intCount]].name;
			} else if (opcode == 222) {
				// The index on top is replaced in place by the world, so the stack size stays the
				// same; 228 and 229 work the same way.
				ints[intCount - 1] = client.friends[ints[intCount - 1]].world * 221357945;
			} else if (opcode == 223) {
				ints[intCount++] = client.ignoreCount * 2013913585;
			} else if (opcode == 224) {
				strings[stringCount++] = client.ignores[ints[--intCount]].name;
			} else if (opcode == 225) {
				// A null channel name is pushed as "".
				strings[stringCount++] = client.clanChatName == null ? "" : client.clanChatName;
			} else if (opcode == 226) {
				ints[intCount++] = ClanChatState.clanMemberCount * -1436704075;
			} else if (opcode == 227) {
				strings[stringCount++] = ClanChat.clanMembers[ints[--intCount]].name;
			} else if (opcode == 228) {
				ints[intCount - 1] = ClanChat.clanMembers[ints[intCount - 1]].rank;
			} else if (opcode == 229) {
				ints[intCount - 1] = ClanChat.clanMembers[ints[intCount - 1]].world * -193503505;
			} else if (opcode == 230) {
				SocialPanel.addFriend(strings[--stringCount]);
			} else if (opcode == 231) {
				ClientLogic.removeFriend(strings[--stringCount], (byte) -2);
			} else if (opcode == 232) {
				SocialPanel.addIgnore(strings[--stringCount]);
			} else if (opcode == 233) {
				SocialPanel.removeIgnore(strings[--stringCount]);
			} else if (opcode == 234) {
				// The text is on top, so the script pushes the name first, then the text.
				String text = strings[--stringCount];
				SocialPanel.sendPrivateMessage(strings[--stringCount], text);
			} else if (opcode == 235) {
				SocialPanel.joinClan(strings[--stringCount]);
			} else if (opcode == 236) {
				SocialPanel.sendClanMessage(strings[--stringCount]);
			} else if (opcode == 237) {
				// The trade mode is on top; the public mode, pushed before it, is popped next.
				int tradeMode = ints[--intCount];
				SocialPanel.setChatModes(ints[--intCount], tradeMode);
			} else if (opcode == 238) {
				ints[intCount++] = client.publicChatMode * -1200327811;
			} else if (opcode == 239) {
				ints[intCount++] = client.tradeChatMode * -1418214267;
			} else {
				// Any opcode not handled above, such as 4, 5 or 11 to 20, throws.
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * Copies the keys waiting in the key ring (ClientState, which ImageRenderer.pollQueue empties)
	 * into client.keyCodes and client.keyChars, for the key listeners of the input pass.
	 */
	static void bufferKeys() {
		// Holds the listener's lock so the ring is not written during the copy. head is never
		// moved here, so the keys stay queued.
		synchronized (ClientState.lock) {
			int count = 0;
			// Walks from the oldest entry to the free slot, wrapping with & 127. It copies at most
			// 127 entries, since one ring slot always stays empty.
			for (int index = ClientState.head * 1973677161; index != ClientState.tail * -362453861; index = index + 1 & 127) {
				client.keyCodes[count] = ClientState.keys[index];
				client.keyChars[count] = ClientState.values[index];
				count++;
			}
			client.keyCount = count * 1488149755;
		}
	}

	/**
	 * Runs the scripts the interface input pass (WidgetRenderer.drawWidgets) queued: those of
	 * releases and the mouse leaving, then the others, then the timers'.
	 */
	static void runEvents() {
		// Each event is unlinked before its script runs, so a script that throws has already taken
		// its event off the list. The loop reads the head again until the list is empty.
		for (Widget2 event = (Widget2) client.releaseEvents.peekFirst(); event != null; event = (Widget2) client.releaseEvents.peekFirst()) {
			event.unlinkNode();
			// A script that throws, for example by passing the 200000-instruction limit, ends
			// runEvents here and leaves the later events queued.
			runEvent(event, 200000, 0);
		}
		for (Widget2 event = (Widget2) client.scriptEvents.takeFirst(); event != null; event = (Widget2) client.scriptEvents.takeFirst()) {
			runEvent(event, 200000, 0);
		}
		// Timer events run last, after every release event and script event of this pass.
		for (Widget2 event = (Widget2) client.timerEvents.peekFirst(); event != null; event = (Widget2) client.timerEvents.peekFirst()) {
			event.unlinkNode();
			runEvent(event, 200000, 0);
		}
	}
}

