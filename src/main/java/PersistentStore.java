/*
 * Keeps two slot tables, int values and string values, in memory and mirrors the slots marked
 * persistent to a file opened through SceneRenderer.openFile. The constructor sizes both tables
 * from pendingStore file counts, copies each slot's persistent flag from its definition, sets
 * every int to -1 and then reads the file. Setters store a value and raise the dirty flag only for
 * persistent slots. The save methods write every persistent int other than -1 and every persistent
 * non-null string, then clear dirty and record the time. autoSave and autoSaveIfDue save only once
 * dirty data has waited more than 60000 since the last save. The two static helpers, for client
 * resize and name normalisation, use none of the instance state.
 */
import java.io.EOFException;

public class PersistentStore {

	static final int BUFFER_SIZE = 0x190;
	static final int RETRY_LIMIT = 5;
	static final int MAGIC = 0x6030;
	static int heartbeat;
	String[] stringValues;
	/**
	 * Per-slot flags parallel to intValues, filled in the constructor; only flagged slots are
	 * applied from the file, written back, or make a write set dirty.
	 */
	boolean[] intPersistent;
	/**
	 * Written by the save methods from Priority.nowMillis and compared in the auto-save checks;
	 * both sides apply fixed multipliers, so it should be set only through those paths.
	 */
	long lastSaveTime;
	static final int FORMAT_ONE = 1;
	/**
	 * Raised by writes to persistent slots and cleared at the end of a load or save; the auto-save
	 * methods do nothing while it is false.
	 */
	boolean dirty;
	static int[][][] tableCache;
	boolean[] stringPersistent;
	public static String storeName;
	/**
	 * -1 marks an unset slot, and such slots are skipped when saving.
	 */
	int[] intValues;

	/**
	 * Opens the store file named "2" under the current client state's key, for writing when write
	 * is true, and rethrows runtime failures wrapped with a method tag; openStoreFor and
	 * openStoreHandle make the same call without the wrapping.
	 */
	RandomFileBuffer openStore(boolean write, byte unused) {
		try {
			return SceneRenderer.openFile("2", ClientState.current.key, write, (byte) 118);
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.d(" + ')');
		}
	}

	RandomFileBuffer openStoreFor(boolean write) {
		return SceneRenderer.openFile("2", ClientState.current.key, write, (byte) 69);
	}

	RandomFileBuffer openStoreHandle(boolean write) {
		return SceneRenderer.openFile("2", ClientState.current.key, write, (byte) 126);
	}

	/**
	 * Parses a version byte, an unsigned short count of int entries (short key plus int each),
	 * then a count of string entries (short key plus string each), dropping entries whose slot is
	 * not persistent. Any exception while reading or parsing, including a key past the end of a
	 * table, is swallowed; entries already applied stay in place and the file is still closed in
	 * finally.
	 */
	void load(int guard) {
		try {
			RandomFileBuffer file = openStore(false, (byte) -8);
			try {
				byte[] data = new byte[(int) file.length(-373787013)];
				// readBytes may return fewer bytes than asked, so offset advances until the buffer
				// is full; -1 means the file ended early and aborts the load through the catch
				// below.
				for (int offset = 0; offset < data.length;) {
					if (guard <= 839071754)
						throw new IllegalStateException();
					int read = file.readBytes(data, offset,
							data.length - offset, -123710110);
					if (read == -1) {
						if (guard <= 839071754)
							throw new IllegalStateException();
						throw new EOFException();
					}
					offset += read;
				}
				ByteReader buffer = new ByteReader(data);
				// An empty file holds nothing to apply. This return and the version returns below
				// leave the method before dirty is cleared, though finally still closes the file.
				if (buffer.data.length - buffer.position * 780546663 < 1)
					return;
				// Only versions 0 and 1 are accepted; every save method writes 1.
				int version = buffer.readByte(556228669);
				if (version < 0)
					return;
				if (guard <= 839071754)
					throw new IllegalStateException();
				if (version > 1)
					return;
				int intCount = buffer.readUnsignedShort((byte) 76);
				for (int i = 0; i < intCount; i++) {
					if (guard <= 839071754)
						throw new IllegalStateException();
					int key = buffer.readUnsignedShort((byte) 76);
					int value = buffer.readInt(1901408466);
					if (intPersistent[key])
						intValues[key] = value;
				}

				int stringCount = buffer.readUnsignedShort((byte) 76);
				for (int i = 0; i < stringCount; i++) {
					if (guard <= 839071754)
						return;
					int key = buffer.readUnsignedShort((byte) 76);
					String s = buffer.readString((byte) 0);
					if (stringPersistent[key]) {
						if (guard <= 839071754)
							throw new IllegalStateException();
						stringValues[key] = s;
					}
				}

			} catch (Exception exception) {
			} finally {
				try {
					file.close((byte) -1);
				} catch (Exception ignored) {
				}
			}
			// Freshly loaded values match the file, so there is nothing pending to save.
			dirty = false;
			return;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.m(" + ')');
		}
	}

	/**
	 * Same parse as load without a guard or error wrapping; a failure inside openStore is raised
	 * before the try and so escapes to the caller.
	 */
	void loadQuietly() {
		RandomFileBuffer file = openStore(false, (byte) -106);
		try {
			byte[] data = new byte[(int) file
					.length(-1842187761)];
			for (int offset = 0; offset < data.length;) {
				int read = file.readBytes(data, offset,
						data.length - offset, 973029825);
				if (read == -1)
					throw new EOFException();
				offset += read;
			}
			ByteReader buffer = new ByteReader(data);
			if (buffer.data.length - buffer.position * 736167679 < 1)
				return;
			int version = buffer.readByte(-677229398);
			if (version < 0)
				return;
			if (version > 1)
				return;
			int intCount = buffer.readUnsignedShort((byte) 76);
			for (int i = 0; i < intCount; i++) {
				int key = buffer.readUnsignedShort((byte) 76);
				int value = buffer.readInt(2089300688);
				if (intPersistent[key])
					intValues[key] = value;
			}

			int stringCount = buffer.readUnsignedShort((byte) 76);
			for (int i = 0; i < stringCount; i++) {
				int key = buffer.readUnsignedShort((byte) 76);
				String s = buffer.readString((byte) 0);
				if (stringPersistent[key])
					stringValues[key] = s;
			}

		} catch (Exception exception) {
		} finally {
			try {
				file.close((byte) -1);
			} catch (Exception ignored) {
			}
		}
		dirty = false;
		return;
	}

	boolean hasChanges(byte unused) {
		try {
			return dirty;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.s(" + ')');
		}
	}

	/**
	 * Order matters: both flag tables must be filled before load consults them, and ints are set
	 * to -1 first so that slots missing from the file stay unset, while string slots start null.
	 * The value 1170589478 passed to load is above its guard threshold, so no guard check fires.
	 */
	PersistentStore() {
		try {
			dirty = false;
			// The table sizes are the file counts at indices 19 and 15 of pendingStore; every slot
			// key read from the store file must fall below them.
			intValues = new int[ClientStateCache.pendingStore.getFileCountAt(19, (byte) 30)];
			stringValues = new String[ClientStateCache.pendingStore.getFileCountAt(15,
					(byte) 61)];
			intPersistent = new boolean[intValues.length];
			ErrorLogger definition;
			for (int i = 0; i < intValues.length; i++) {
				definition = DefinitionCache.loadDefinition(i, 1619460073);
				intPersistent[i] = definition.persistent;
			}

			stringPersistent = new boolean[stringValues.length];
			for (int i = 0; i < stringValues.length; i++) {
				ArchiveDefinition appearance = PlayerAppearance.loadAppearance(i,
						2109117052);
				stringPersistent[i] = appearance.flagged;
			}

			for (int i = 0; i < intValues.length; i++)
				intValues[i] = -1;

			load(1170589478);
			return;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.<init>(" + ')');
		}
	}

	/**
	 * Computes the exact buffer size first, then writes version 1, the int entries and the string
	 * entries in ascending slot order, matching what load parses. Example: persistent ints 4 and 9
	 * set plus one persistent string s gives 3 + 6 + 6 + 2 + 2 + measureStringLength(s) bytes.
	 */
	void saveNow() {
		RandomFileBuffer file = openStore(true, (byte) -1);
		try {
			// header byte plus int count, then 6 bytes per int entry
			int size = 3;
			int intCount = 0;
			for (int i = 0; i < intValues.length; i++)
				if (intPersistent[i] && intValues[i] != -1) {
					size += 6;
					intCount++;
				}

			size += 2;
			int stringCount = 0;
			for (int i = 0; i < stringValues.length; i++)
				if (stringPersistent[i] && null != stringValues[i]) {
					// Each string costs its 2-byte key plus measureStringLength's count, which has
					// to match what writeString emits for the buffer to be large enough.
					size += 2 + AmbienceManager
							.measureStringLength(stringValues[i], -2142275108);
					stringCount++;
				}

			ByteReader buffer = new ByteReader(size);
			buffer.writeByte(1, (byte) -108);
			buffer.writeShort(intCount, 885582587);
			for (int i = 0; i < intValues.length; i++)
				if (intPersistent[i] && -1 != intValues[i]) {
					buffer.writeShort(i, 1817673748);
					buffer.writeInt(intValues[i], 1705695059);
				}

			buffer.writeShort(stringCount, 992363286);
			for (int i = 0; i < stringValues.length; i++)
				if (stringPersistent[i] && stringValues[i] != null) {
					buffer.writeShort(i, 1827194648);
					buffer.writeString(stringValues[i], (byte) 40);
				}

			// Failures while writing are swallowed, yet dirty is still cleared and the save time
			// recorded below, so the auto-save methods will not save again until another
			// persistent write happens.
			file.writeBytes(buffer.data, 0, buffer.position * 780546663, 656219749);
		} catch (Exception exception) {
		} finally {
			try {
				file.close((byte) -1);
			} catch (Exception ignored) {
			}
		}
		dirty = false;
		lastSaveTime = -5943720115159615555L * Priority
				.nowMillis(780546663);
	}

	int getIntEntry(int index) {
		return intValues[index];
	}

	String getStringEntry(int index) {
		return stringValues[index];
	}

	/**
	 * Caps the canvas width and height at the applet's size. If a cached group exists, it asks the hosting
	 * page's "resize" function to switch to mode 2 when resizable, else mode 1. Any failure of
	 * that call is ignored.
	 */
	static void resizeClient(int guard) {
		try {
			int width = 599022613 * DefinitionCache.sessionCounter;
			int height = 2051271317 * BuildStage.stageCounter;
			if (-967700407 * SceneRenderer.frameWidth < width) {
				if (guard == 1762590536)
					throw new IllegalStateException();
				width = -967700407 * SceneRenderer.frameWidth;
			}
			if (-1337684083 * ErrorLogger.frameHeight < height) {
				if (guard == 1762590536)
					return;
				height = -1337684083 * ErrorLogger.frameHeight;
			}
			if (null != SettingLevel.cachedGroup) {
				try {
					client instance = client.instance;
					int mode;
					if (client.resizable) {
						if (guard == 1762590536)
							throw new IllegalStateException();
						mode = 2;
					} else {
						mode = 1;
					}
					Object[] args = new Object[1];
					args[0] = Integer.valueOf(mode);
					JsBridge.callWindowChecked(instance, "resize", args,
							496850153);
				} catch (Throwable throwable) {
				}
			}
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.aq(" + ')');
		}
	}

	// Normalises a name by encoding it to base 37 and decoding it again.
	public static String decodeBase37Name(CharSequence s, int guard) {
		try {
			long encoded = 0L;
			int length = s.length();
			// Upper and lower case letters both map to 1-26 and digits to 27-36; any other
			// character adds nothing and so acts as digit 0. Example: "Ab" gives 1*37 + 2 = 39.
			for (int index = 0; index < length; index++) {
				if (guard >= 1285894763)
					throw new IllegalStateException();
				encoded *= 37L;
				char c = s.charAt(index);
				if (c >= 'A' && c <= 'Z') {
					if (guard >= 1285894763)
						throw new IllegalStateException();
					encoded += (1 + c) - 65;
				} else if (c >= 'a' && c <= 'z') {
					if (guard >= 1285894763)
						throw new IllegalStateException();
					encoded += (1 + c) - 97;
				} else if (c >= '0' && c <= '9') {
					if (guard >= 1285894763)
						throw new IllegalStateException();
					encoded += (c + 27) - 48;
				}
				// Encoding stops once the value reaches this bound, so any further characters are
				// ignored.
				if (encoded >= 177917621779460413L) {
					if (guard >= 1285894763)
						throw new IllegalStateException();
					break;
				}
			}

			// Strips trailing zero digits, so trailing unrecognised characters vanish: "ab "
			// encodes to 39*37 = 1443, which divides back to 39, the same as "ab". A value of 0,
			// from an empty or all-unrecognised name, leaves the loop at once.
			for (; 0L == encoded % 37L; encoded /= 37L) {
				if (guard >= 1285894763)
					throw new IllegalStateException();
				if (encoded == 0L)
					break;
			}

			String name = BitUtil.decodeBase37(encoded);
			// A null from decodeBase37 is returned as an empty string instead.
			if (name == null) {
				if (guard >= 1285894763)
					throw new IllegalStateException();
				name = "";
			}
			return name;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.x(" + ')');
		}
	}

	boolean isDirtyFlag() {
		return dirty;
	}

	/**
	 * Writes to non-persistent slots never set dirty because those slots are never saved; putInt,
	 * putIntAt, setIntWithDirty and the string setters follow the same rule.
	 */
	void setIntValue(int index, int value) {
		intValues[index] = value;
		if (intPersistent[index])
			dirty = true;
	}

	void putInt(int index, int value) {
		intValues[index] = value;
		if (intPersistent[index])
			dirty = true;
	}

	int getIntByIndex(int index) {
		return intValues[index];
	}

	void setStringSlot(int index, String s) {
		stringValues[index] = s;
		if (stringPersistent[index])
			dirty = true;
	}

	void putString(int index, String s) {
		stringValues[index] = s;
		if (stringPersistent[index])
			dirty = true;
	}

	String getStringValue(int index) {
		return stringValues[index];
	}

	/**
	 * Same layout and steps as saveNow.
	 */
	void saveAll() {
		RandomFileBuffer file = openStore(true, (byte) -16);
		try {
			int size = 3;
			int intCount = 0;
			for (int i = 0; i < intValues.length; i++)
				if (intPersistent[i] && intValues[i] != -1) {
					size += 6;
					intCount++;
				}

			size += 2;
			int stringCount = 0;
			for (int i = 0; i < stringValues.length; i++)
				if (stringPersistent[i] && null != stringValues[i]) {
					size += 2 + AmbienceManager
							.measureStringLength(stringValues[i], -2142040222);
					stringCount++;
				}

			ByteReader buffer = new ByteReader(size);
			buffer.writeByte(1, (byte) -35);
			buffer.writeShort(intCount, 833901318);
			for (int i = 0; i < intValues.length; i++)
				if (intPersistent[i] && -1 != intValues[i]) {
					buffer.writeShort(i, 1620370799);
					buffer.writeInt(intValues[i], 1705695059);
				}

			buffer.writeShort(stringCount, 1866586381);
			for (int i = 0; i < stringValues.length; i++)
				if (stringPersistent[i] && stringValues[i] != null) {
					buffer.writeShort(i, 1258061404);
					buffer.writeString(stringValues[i], (byte) 40);
				}

			file.writeBytes(buffer.data, 0, buffer.position * 780546663, 656219749);
		} catch (Exception exception) {
		} finally {
			try {
				file.close((byte) -1);
			} catch (Exception ignored) {
			}
		}
		dirty = false;
		lastSaveTime = -5943720115159615555L * Priority
				.nowMillis(780546663);
	}

	/**
	 * Same parse and error handling as loadQuietly.
	 */
	void loadAll() {
		RandomFileBuffer file = openStore(false, (byte) -7);
		try {
			byte[] data = new byte[(int) file
					.length(-1897519767)];
			for (int offset = 0; offset < data.length;) {
				int read = file.readBytes(data, offset,
						data.length - offset, -226186177);
				if (read == -1)
					throw new EOFException();
				offset += read;
			}
			ByteReader buffer = new ByteReader(data);
			if (buffer.data.length - buffer.position * 986271787 < 1)
				return;
			int version = buffer.readByte(1510283987);
			if (version < 0)
				return;
			if (version > 1)
				return;
			int intCount = buffer.readUnsignedShort((byte) 76);
			for (int i = 0; i < intCount; i++) {
				int key = buffer.readUnsignedShort((byte) 76);
				int value = buffer.readInt(2099976809);
				if (intPersistent[key])
					intValues[key] = value;
			}

			int stringCount = buffer.readUnsignedShort((byte) 76);
			for (int i = 0; i < stringCount; i++) {
				int key = buffer.readUnsignedShort((byte) 76);
				String s = buffer.readString((byte) 0);
				if (stringPersistent[key])
					stringValues[key] = s;
			}

		} catch (Exception exception) {
		} finally {
			try {
				file.close((byte) -1);
			} catch (Exception ignored) {
			}
		}
		dirty = false;
		return;
	}

	void setIntWithDirty(int index, int value, int guard) {
		try {
			intValues[index] = value;
			if (intPersistent[index]) {
				if (guard <= -1310219825)
					throw new IllegalStateException();
				dirty = true;
			}
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.f(" + ')');
		}
	}

	boolean hasDirtyData() {
		return dirty;
	}

	String getStringByIndex(int index, int unused) {
		try {
			return stringValues[index];
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.b(" + ')');
		}
	}

	/**
	 * Same layout as saveNow. autoSave and autoSaveIfDue pass guards above -44849890, so none of
	 * the guard checks fire on their calls.
	 */
	void save(int guard) {
		try {
			RandomFileBuffer file = openStore(true, (byte) -99);
			try {
				int size = 3;
				int intCount = 0;
				for (int i = 0; i < intValues.length; i++) {
					if (guard <= -44849890)
						throw new IllegalStateException();
					if (intPersistent[i] && intValues[i] != -1) {
						if (guard <= -44849890)
							throw new IllegalStateException();
						size += 6;
						intCount++;
					}
				}

				size += 2;
				int stringCount = 0;
				for (int i = 0; i < stringValues.length; i++) {
					if (guard <= -44849890)
						throw new IllegalStateException();
					if (stringPersistent[i]) {
						if (guard <= -44849890)
							throw new IllegalStateException();
						if (null != stringValues[i]) {
							if (guard <= -44849890)
								return;
							size += 2 + AmbienceManager.measureStringLength(
								stringValues[i], -2140160093);
							stringCount++;
						}
					}
				}

				ByteReader buffer = new ByteReader(size);
				buffer.writeByte(1, (byte) 11);
				buffer.writeShort(intCount, 1982352724);
				for (int i = 0; i < intValues.length; i++) {
					if (guard <= -44849890)
						throw new IllegalStateException();
					if (intPersistent[i]) {
						if (guard <= -44849890)
							throw new IllegalStateException();
						if (-1 != intValues[i]) {
							if (guard <= -44849890)
								throw new IllegalStateException();
							buffer.writeShort(i, 1433503071);
							buffer.writeInt(intValues[i], 1705695059);
						}
					}
				}

				buffer.writeShort(stringCount, 973251789);
				for (int i = 0; i < stringValues.length; i++) {
					if (guard <= -44849890)
						return;
					if (stringPersistent[i]) {
						if (guard <= -44849890)
							throw new IllegalStateException();
						if (stringValues[i] != null) {
							if (guard <= -44849890)
								throw new IllegalStateException();
							buffer.writeShort(i, 1886282555);
							buffer.writeString(stringValues[i], (byte) 40);
						}
					}
				}

				file.writeBytes(buffer.data, 0,
						780546663 * buffer.position, 656219749);
			} catch (Exception exception) {
			} finally {
				try {
					file.close((byte) -1);
				} catch (Exception ignored) {
				}
			}
			dirty = false;
			lastSaveTime = -5943720115159615555L * Priority
					.nowMillis(780546663);
			return;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.n(" + ')');
		}
	}

	int getIntValue(int index) {
		return intValues[index];
	}

	boolean isDirty() {
		return dirty;
	}

	/**
	 * The value is always stored, but dirty is raised only when the slot is persistent and guard
	 * equals 1739727059.
	 */
	void setStringWithFlag(int index, String s, int guard) {
		try {
			stringValues[index] = s;
			if (stringPersistent[index])
				if (guard != 1739727059)
					return;
				else
					dirty = true;
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.x(" + ')');
		}
	}

	/**
	 * Returns every non-persistent slot to its unset value (-1 or null) and leaves persistent
	 * slots and dirty untouched, so nothing needs saving afterwards.
	 */
	void resetTransient() {
		for (int i = 0; i < intValues.length; i++)
			if (!intPersistent[i])
				intValues[i] = -1;

		for (int i = 0; i < stringValues.length; i++)
			if (!stringPersistent[i])
				stringValues[i] = null;

	}

	int getIntSlot(int index, int unused) {
		try {
			return intValues[index];
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.u(" + ')');
		}
	}

	/**
	 * Same reset as resetTransient, but throws IllegalStateException when guard is not positive
	 * and either table has any slots.
	 */
	void clearTransient(byte guard) {
		try {
			for (int i = 0; i < intValues.length; i++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				if (!intPersistent[i]) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}
					intValues[i] = -1;
				}

			}

			for (int i = 0; i < stringValues.length; i++) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				if (!stringPersistent[i]) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}
					stringValues[i] = null;
				}

			}

		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.l(" + ')');
		}
	}

	String getStringSlot(int index) {
		return stringValues[index];
	}

	/**
	 * Saves only while dirty and when the scaled save time is more than 60000 behind
	 * Priority.nowMillis. A guard of 10283 or less makes it throw once dirty, or return instead of
	 * saving when the time check passes.
	 */
	void autoSaveIfDue(short guard) {
		try {
			if (dirty) {
				if (guard <= 10283) {
					throw new IllegalStateException();
				}

				if (-6558405528978310251L
						* lastSaveTime < Priority.nowMillis(780546663) - 60000L) {
					if (guard <= 10283) {
						return;
					}
					save(63136547);
				}
			}
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, "v.g(" + ')');
		}
	}

	int getIntAt(int index) {
		return intValues[index];
	}

	String getStringAt(int index) {
		return stringValues[index];
	}

	/**
	 * Same check as autoSaveIfDue without the guard; a clean store is never written, however long
	 * ago the last save was.
	 */
	void autoSave() {
		if (dirty) {
			if (-6558405528978310251L * lastSaveTime < Priority
					.nowMillis(780546663) - 60000L) {
				save(607914805);
			}
		}
	}

	void putIntAt(int index, int value) {
		intValues[index] = value;
		if (intPersistent[index]) {
			dirty = true;
		}
	}
}
