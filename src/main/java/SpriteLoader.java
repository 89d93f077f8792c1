/**
 * The player's preferences (SettingLevel.cachedGroup), kept in the preferences file: the login
 * codes the game server gave this computer, by name, and the title music's mute. Also a holder of
 * unrelated statics.
 */
class SpriteLoader {
	/** The saved login codes by LoginType.nameKey of the name, oldest first (at most 10). */
	java.util.LinkedHashMap<Integer, Integer> savedCodes = new java.util.LinkedHashMap<>();
	static FileIndex archive;
	static byte[][] landscapeData;
	static ResourceGroup gameArchive;
	static CacheBlock[] mapFunctions;
	/** Whether the title music is muted. */
	boolean optionToggled;
	boolean roofsHidden;

	/** The preferences of a computer that has none saved. */
	SpriteLoader() {
	}

	/**
	 * Reads preferences in the form loadBytes writes them. Bytes of another version give the
	 * preferences of a computer that has none saved.
	 */
	SpriteLoader(ByteReader buffer) {
		if (buffer.data.length > 0 && buffer.readUnsignedByte(0) == 1) {
			int flags = buffer.readUnsignedByte(0);
			optionToggled = (flags & 1) != 0;
			roofsHidden = (flags & 2) != 0;
			for (int count = buffer.readUnsignedByte(0); count > 0; count--) {
				int key = buffer.readInt(0);
				savedCodes.put(key, buffer.readInt(0));
			}
		}
	}

	/**
	 * Reads the preferences file of the game (SceneRenderer.openFile, as
	 * WorldComparator.loadArchive writes it). A missing, empty or unreadable file gives the
	 * preferences of a computer that has none saved.
	 */
	static SpriteLoader readPreferences() {
		RandomFileBuffer file = SceneRenderer.openFile("", ClientState.current.key, false, (byte) 0);
		if (file == null) {
			return new SpriteLoader();
		}
		try {
			byte[] data = new byte[(int) file.length(0)];
			for (int offset = 0; offset < data.length;) {
				int read = file.readBytes(data, offset, data.length - offset, 0);
				if (read == -1) {
					throw new java.io.EOFException();
				}
				offset += read;
			}
			return new SpriteLoader(new ByteReader(data));
		} catch (Exception e) {
			return new SpriteLoader();
		} finally {
			try {
				file.close((byte) -1);
			} catch (java.io.IOException e) {
				// the bytes are read
			}
		}
	}

	/**
	 * Keeps the sound going through long steps: pumps the two audio mixers
	 * (LocDefinition2.animationCache and EntityUpdater.sharedCache), where they exist, as the
	 * login does between its reads. guard is a dummy.
	 */
	static void process(int guard) {
		if (LocDefinition2.animationCache != null) {
			LocDefinition2.animationCache.pumpSynchronized(-1494482129);
		}
		if (EntityUpdater.sharedCache != null) {
			EntityUpdater.sharedCache.pumpSynchronized(-1494482129);
		}
	}
	/**
	 * Loads the sprite group and file named (for example "mapfunction" and "") from archive as one
	 * RGB sprite per frame, or returns null while the file is not there yet. guard is a dummy.
	 */
	static CacheBlock[] loadSpriteArray(GroupArchive archive, String group, String file, int guard) {
		int groupId = archive.getGroupIdLower(group, -487534751);
		int fileId = archive.getFileIdByName(groupId, file, (short) -2607);
		if (!FrameState.loadBytes(archive, groupId, fileId, -928706071)) {
			return null;
		}
		return SpriteArchive.loadIndexedSprites();
	}
	static void prepare(int arg0) {
		throw new UnsupportedOperationException("J14");
	}
	/**
	 * Returns the preferences as the bytes of the preferences file, the position at their end: a
	 * version (1), a flags byte (1 muted, 2 roofs hidden), the number of codes and each code's
	 * name key and code as ints. guard is a dummy.
	 */
	ByteReader loadBytes(int guard) {
		ByteReader buffer = new ByteReader(3 + savedCodes.size() * 8);
		buffer.writeByte(1, guard);
		buffer.writeByte((optionToggled ? 1 : 0) | (roofsHidden ? 2 : 0), guard);
		buffer.writeByte(savedCodes.size(), guard);
		for (java.util.Map.Entry<Integer, Integer> entry : savedCodes.entrySet()) {
			buffer.writeInt(entry.getKey(), guard);
			buffer.writeInt(entry.getValue(), guard);
		}
		return buffer;
	}
}
