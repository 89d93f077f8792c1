/**
 * Static helpers that act on the client's entry tables. One removes entries in place by command
 * value, keeping six parallel arrays aligned. The other sends a widget action through ActionUtil
 * when a root interface is set. Constructing the class always throws.
 */
public class ClientCommands {
	public static final int SLOT_FIRST = 4;
	public static final int SLOT_LAST = 13;
	static final int PRIORITY_HIGH = 14;	
	public static final int PRIORITY_MEDIUM = 10;
	public static final int PRIORITY_LOW = 3;	
	static final int MODE_FLAGGED = 11;
	public static final int STATE_ACTIVE = 7;	
	public static final int STATE_IDLE = 1;

	/**
	 * Always throws, because Error is not a RuntimeException and so this catch never sees it.
	 */
	ClientCommands() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gs.<init>(" + ')');
		}		
	}

	/**
	 * b must be 1; any other value throws IllegalStateException on the first pass. Removes every
	 * entry whose command is 57, 58, 1007, 25 or 30, so commands [20, 57, 30, 9] become [20, 9].
	 */
	static void removeFlaggedEntries(byte b) {
		try {
			for (int idx = 0; idx < client.entryCount * 10157827; idx++) {
				if (b != 1) throw new IllegalStateException();
				int command = client.entryCommands[idx];
				int flagged;
				if (57 == command || command == 58) {
					flagged = 1;
				} else {
					if (b != 1) throw new IllegalStateException();
					if (command == 1007 || command == 25) {
						flagged = 1;
					} else {
						if (b != 1) throw new IllegalStateException();
						if (command == 30) {
							if (b != 1) return; // ^ UNREACHED
							flagged = 1;
						} else {
							flagged = 0;
						}
					}
				}

				// The later entries move left one slot in all six arrays together so they stay
				// aligned. A flagged last entry needs no shift and is dropped by the count update
				// alone. idx-- makes the next pass re-check the slot the shift just filled, which
				// is how 30 is still caught right after 57 in the example.
				if (flagged != 0) {
					if (b != 1) throw new IllegalStateException();
					if (idx < 10157827 * client.entryCount - 1) {
						if (b != 1) throw new IllegalStateException();
						for (int j = idx; j < client.entryCount * 10157827 - 1; j++) {
							if (b != 1) throw new IllegalStateException();
							client.entryArguments[j] = client.entryArguments[j + 1];
							client.entryParameters[j] = client.entryParameters[j + 1];
							client.entryCommands[j] = client.entryCommands[j + 1];
							client.entryIdentifiers[j] = client.entryIdentifiers[1 + j];
							client.entryOptions[j] = client.entryOptions[j + 1];
							client.entryTargets[j] = client.entryTargets[j + 1];
						}
					}

					client.entryCount -= -87497813;
					idx--;
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gs.cj(" + ')');
		}
	}

	/**
	 * b must be 5, and it is checked only when the action is actually sent. Nothing happens unless
	 * a root interface is set and action is not -1. When the action is sent, interfaceChanged is
	 * also set.
	 */
	static void sendWidgetAction(int action, int id, byte b) {
		try {
			if (client.rootInterfaceId * -178482881 != 0 && action != -1) {
				if (b != 5) throw new IllegalStateException();
				ActionUtil.configure(SideTab.sideSprites, action, 0, client.rootInterfaceId * -178482881, false, 1791201341);
				client.interfaceChanged = true;
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gs.ax(" + ')');
		}
	}
}
