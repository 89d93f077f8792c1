/**
 * Static helpers over shared client state: reading the next queued key and character from a ring
 * buffer, composing a service URL from client settings, finding a world type by id, drawing an
 * interface or flagging redraw slots when its definitions are missing, and handing file data to a
 * resource group, preferring a queued write over a read from the store. The methods touch none of
 * this class's own fields. Where a guard argument is tested, certain values throw
 * IllegalStateException or return early, and RuntimeExceptions are rethrown through
 * SpriteArchive.wrapError.
 */
public class ImageRenderer {

	int slotCount;
	int owner;
	static int[] scratch;
	public static final int CAPACITY = 98;
	static int counter;
	public static final int THRESHOLD = 221;
	int scrollY;

	// Takes the next entry from the circular queue (128 slots); returns false when it is empty.
	public static final boolean pollQueue(byte guard) {
		try {
			// The emptiness test, both reads and the head advance happen under ClientState.lock,
			// as one step relative to other code locking it.
			synchronized (ClientState.lock) {
				if (ClientState.tail * -362453861 == 1973677161 * ClientState.head) {
					return false;
				} else {
					ScriptRunner.activeCount = -431533651 * ClientState.keys[1973677161 * ClientState.head];
					MouseSampler.lastKeyChar = ClientState.values[1973677161 * ClientState.head];
					// & 127 wraps the head, so slot 127 moves on to slot 0.
					ClientState.head = -761240615 * (1973677161 * ClientState.head + 1 & 127);
					return true;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.b(" + ')');
		}
	}

	ImageRenderer() {
		try {
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.<init>(" + ')');
		}
	}

	static String buildUrl(String host, boolean secure, short guard) {
		try {
			String partnerPath = "";
			String scheme;
			// A guard of 325 or more throws when the scheme is https, the environment is 1, 3, 4
			// or 5, or a partner id is set; otherwise it is ignored.
			if (secure) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				scheme = "https://";
			} else {
				scheme = "http://";
			}

			// Environments 1, 2, 3 and 5 append a suffix to the host, 4 replaces the host with
			// "local", and any other value leaves it as given.
			if (1 == 890966231 * client.environment) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				host += "-wtrc";
			} else if (890966231 * client.environment == 2) {
				host += "-wtqa";
			} else if (3 == 890966231 * client.environment) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				host += "-wtwip";
			} else if (890966231 * client.environment == 5) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				host += "-wti";
			} else if (890966231 * client.environment == 4) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				host = "local";
			}

			if (client.partnerId != null) {
				if (guard >= 325) {
					throw new IllegalStateException();
				}

				partnerPath = "/p=" + client.partnerId;
			}

			return scheme + host + "." + "game.example" + "/l=" + -424725029 * client.loginStage + "/a=" + 1025151319 * InterfaceRenderer.layoutVersion + partnerPath + "/";
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.ei(" + ')');
		}
	}

	public static BuildStage lookupById(int id, int guard) {
		try {
			BuildStage[] worldTypes = WorldComparator.getWorldTypes(-1091785179);
			// Linear scan returning the first world type whose scaled id equals id, or null when
			// none matches or the array is empty. A match returns only when guard is below
			// -2104236751; otherwise it throws.
			for (int index = 0; index < worldTypes.length; index++) {
				BuildStage worldType = worldTypes[index];
				if (worldType.id * -406772093 == id) {
					if (guard >= -2104236751) {
						throw new IllegalStateException();
					}

					return worldType;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.u(" + ')');
		}
	}

	static final void openInterface(int interfaceId, int x, int y, int width, int height, int parentX, int parentY, int slot, int guard) {
		try {
			// Without loaded definitions nothing is drawn: slot -1 flags the first 100 redraw
			// entries, any other slot flags only its own.
			if (!LocType.loadDefinitions(interfaceId)) {
				if (guard == -841067466) {
					throw new IllegalStateException();
				}

				if (slot != -1) {
					if (guard == -841067466) {
						throw new IllegalStateException();
					}

					client.redrawFlags[slot] = true;
				} else {
					for (int index = 0; index < 100; index++) {
						if (guard == -841067466) {
							throw new IllegalStateException();
						}

						client.redrawFlags[index] = true;
					}
				}

				return;
			}

			// Cleared first so that only a model set during this drawEntities call triggers the
			// second draw; a leftover value would be drawn again.
			LocType.pendingModel = null;
			ColorState.drawEntities(LocType.definitions[interfaceId], -1, x, y, width, height, parentX, parentY, slot, 997972966);
			if (null != LocType.pendingModel) {
				if (guard == -841067466) {
					throw new IllegalStateException();
				}

				// The second draw passes scaled EntityDefinition2.nextIndex and
				// ClientHelpers.pendingCount where parentX and parentY went before; pendingModel
				// is cleared afterwards.
				ColorState.drawEntities(LocType.pendingModel, -1412584499, x, y, width, height, 2014404721 * EntityDefinition2.nextIndex, 181052003 * ClientHelpers.pendingCount, slot, -306525288);
				LocType.pendingModel = null;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.cg(" + ')');
		}
	}

	// Uses the data of a write still queued for the file if there is one, otherwise reads the file from the store.
	static void fetchArchive(int fileId, FileStore store, ResourceGroup group, int guard) {
		try {
			byte[] data = null;
			// A request only counts if it has the same id, the same store and state 0 (a queued write). Other
			// matches by id are skipped and the scan goes on.
			synchronized (LoadWorker.pendingRequests) {
				// first and next drive a cursor kept by the list itself, so the whole walk stays
				// inside the lock on that list.
				for (PendingRequest request = (PendingRequest) LoadWorker.pendingRequests.first(); null != request; request = (PendingRequest) LoadWorker.pendingRequests.next()) {
					// Guard -2084726606 throws as soon as the list holds any request; with an
					// empty list it is not checked.
					if (guard == -2084726606) {
						throw new IllegalStateException();
					}

					if (fileId == request.expiration) {
						if (guard == -2084726606) {
							return;
						}

						if (store == request.store && 0 == -821067021 * request.state) {
							if (guard == -2084726606) {
								return;
							}

							data = request.data;
							break;
						}
					}
				}
			}

			// onResponse runs after the lock is released; with no queued write, the data comes
			// from store.readFile instead.
			if (data != null) {
				group.onResponse(store, fileId, data, true, (short) -10997);
			} else {
				group.onResponse(store, fileId, store.readFile(fileId, 1508620008), true, (short) -24615);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cx.m(" + ')');
		}
	}
	static int spellTargetFlags;
	static int selectionValue;
}
