/**
 * Decodes a packed sprite archive into static tables and builds sprite objects from them. Each of
 * the four identical parse methods reads a header block near the end of the data: the frame count,
 * the origin, the palette size, four per-frame tables and the palette. It then reads each frame's
 * palette-index pixels from the start of the data into this class's fields and into static arrays
 * held by Definition, VarbitManager, Layout and PlayerSyncHandler. Builder methods copy those
 * tables into IndexedSprite objects, which keep the palette indices, or into CacheBlock objects,
 * whose pixels are resolved to int colors, and then call SceneHelper.clearStaticCaches. Loader
 * methods resolve group and file names through GroupArchive and delegate the reading, while
 * releaseTables and clearTables null all six tables.
 */
public class SpriteArchive {

	/**
	 * Written by the parse methods as the read short times -1388535533. Builders read it back
	 * multiplied by -1639165669, as an IndexedSprite's targetWidth or a CacheBlock's originX.
	 */
	public static int originX;
	/**
	 * First per-frame table, one unsigned short per frame. It becomes offsetX on an IndexedSprite
	 * and frameId on a CacheBlock.
	 */
	public static int[] frameIds;
	public static int originY;
	/**
	 * Stored as the read short times 269972391. Every array size and loop bound uses frameCount *
	 * -1443232745 rather than the raw field.
	 */
	static int frameCount;
	/**
	 * One byte array per frame holding width*height palette indices in row-major order, whatever
	 * order the archive stored them in.
	 */
	public static byte[][] pixelData;
	public static final int bufferSize = 34;

	/**
	 * Resolves the names to ids and returns null when FrameState.loadBytes returns false.
	 * Otherwise it builds one IndexedSprite per frame from the static tables. All the sprites
	 * share one palette array, and each holds its own frame's pixel array by reference rather than
	 * by copy.
	 */
	public static IndexedSprite[] loadFrames(GroupArchive archive, String group, String file) {
		int groupId = archive.getGroupIdLower(group, -487534751);
		int fileId = archive.getFileIdByName(groupId, file, (short) -2607);
		if (!FrameState.loadBytes(archive, groupId, fileId, -928706071)) {
			return null;
		}
		IndexedSprite[] sprites = new IndexedSprite[frameCount * -1443232745];
		for (int i = 0; i < frameCount * -1443232745; i++) {
			sprites[i] = new IndexedSprite();
			sprites[i].targetWidth = -1639165669 * originX;
			sprites[i].targetHeight = originY * -930984735;
			sprites[i].offsetX = frameIds[i];
			sprites[i].offsetY = Definition.lookup[i];
			sprites[i].width = VarbitManager.varbitIndexes[i];
			sprites[i].height = Layout.heights[i];
			sprites[i].palette = PlayerSyncHandler.indexMap;
			sprites[i].pixelIndices = pixelData[i];
		}
		SceneHelper.clearStaticCaches(614375628);
		return sprites;
	}

	/**
	 * Returns null when loadBytes fails. Otherwise the result is whatever
	 * ConfigLoader.createConfig returns.
	 */
	static IndexedSprite loadFrame(GroupArchive archive, int groupId, int fileId) {
		if (!FrameState.loadBytes(archive, groupId, fileId, 808212065)) {
			return null;
		}
		return ConfigLoader.createConfig(-1509883317);
	}

	/**
	 * Returns null when loadBytes fails. Otherwise the result is whatever Sprite.createFrame
	 * returns; loadSpriteAt does the same.
	 */
	public static CacheBlock loadSprite(GroupArchive archive, int groupId, int fileId) {
		if (!FrameState.loadBytes(archive, groupId, fileId, -1245711633)) {
			return null;
		}
		return Sprite.createFrame(-1258263625);
	}

	/**
	 * Takes a step count from bits 17 to 19 of the value getSceneLevel returns, then follows that
	 * many links. Each link replaces the definition with BuildStage.getCached of 71087909 times
	 * its rotationCode. Example: 0x60000 >> 17 & 7 gives 3 steps. The method returns null when the
	 * count is 0 or any lookup yields null. A guard of 32 or less throws IllegalStateException.
	 */
	static LocType followChain(LocType definition, byte guard) {
		try {
			int steps = ChunkedStreamReader.getSceneLevel(definition, 2007983636) >> 17 & 7;
			if (0 == steps) {
				if (guard <= 32) {
					throw new IllegalStateException();
				}
				return null;
			}
			for (int step = 0; step < steps; step++) {
				if (guard <= 32) {
					throw new IllegalStateException();
				}
				definition = BuildStage.getCached(71087909 * definition.rotationCode, 1693523720);
				if (null == definition) {
					return null;
				}
			}
			return definition;
		} catch (RuntimeException e) {
			throw wrapError(e, "bi.ej(" + ')');
		}
	}

	/**
	 * Uses two archives: loadBytes runs against indexArchive, and the raw bytes for the same group
	 * and file come from dataArchive. Returns null if either step fails. Otherwise the raster is
	 * built from those bytes plus the six static tables.
	 */
	public static ClippedRasteriser loadRaster(GroupArchive indexArchive, GroupArchive dataArchive, int groupId, int fileId) {
		if (!FrameState.loadBytes(indexArchive, groupId, fileId, 738403941)) {
			return null;
		}
		byte[] archive = dataArchive.loadFile(groupId, fileId, 85927516);
		if ((byte[]) null == archive) {
			return null;
		}
		ClippedRasteriser raster = new ClippedRasteriser(archive, frameIds, Definition.lookup, VarbitManager.varbitIndexes, Layout.heights, PlayerSyncHandler.indexMap, pixelData);
		SceneHelper.clearStaticCaches(374135876);
		return raster;
	}

	// Signed non-negative values are written with a leading '+'.
	public static String toRadixString(int value, int radix, boolean signed, int guard) {
		// A radix outside 2 to 36 throws IllegalArgumentException, and a guard of 1416416898 or
		// more throws IllegalStateException; both are rethrown through wrapError. Negative values
		// and unsigned calls fall through to Integer.toString.
		try {
			if (radix < 2) {
				throw new IllegalArgumentException("");
			}
			if (guard >= 1416416898) {
				throw new IllegalStateException();
			}
			if (radix > 36) {
				throw new IllegalArgumentException("");
			}
			if (signed) {
				if (guard >= 1416416898) {
					throw new IllegalStateException();
				}
				if (value >= 0) {
					// Length starts at 2, one slot for the sign and one for the first digit, and
					// gains one per further nonzero quotient. Example: value 255 in radix 16 gives
					// 255/16 = 15, then 0, so the length is 3 for "+ff". Value 0 gives "+0".
					int length = 2;
					for (int remaining = value / radix; 0 != remaining; remaining /= radix) {
						if (guard >= 1416416898) {
							throw new IllegalStateException();
						}
						length++;
					}
					char[] cs = new char[length];
					cs[0] = '+';
					// Fills the digits from the right. Each digit is the remainder previous -
					// quotient*radix, and the loop stops before slot 0 so the '+' is kept.
					for (int pos = length - 1; pos > 0; pos--) {
						int previous = value;
						value /= radix;
						int digit = previous - value * radix;
						// Digits 10 and above become lowercase letters, since 87 + 10 is 'a'.
						// Lower digits start from '0', which is 48.
						if (digit >= 10) {
							if (guard >= 1416416898) {
								throw new IllegalStateException();
							}
							cs[pos] = (char) (87 + digit);
						} else {
							cs[pos] = (char) (48 + digit);
						}
					}
					return new String(cs);
				}
				if (guard >= 1416416898) {
					throw new IllegalStateException();
				}
			}
			// Integer.toString writes negative values with a leading '-' in the same radix.
			return Integer.toString(value, radix);
		} catch (RuntimeException e) {
			throw wrapError(e, "bi.l(" + ')');
		}
	}

	/**
	 * Resolves the names against the archive and delegates to EntityUpdater.lookup.
	 * loadFrameByKey, loadFrameFromArchive and lookupFrame differ only in the byte argument.
	 */
	public static IndexedSprite loadFrameByName(GroupArchive archive, String groupName, String fileName) {
		int groupId = archive.getGroupIdLower(groupName, -527661292);
		int fileId = archive.getFileIdByName(groupId, fileName, (short) 17948);
		return EntityUpdater.lookup(archive, groupId, fileId, (byte) -40);
	}

	public static IndexedSprite loadFrameByKey(GroupArchive archive, String group, String key) {
		int groupId = archive.getGroupIdLower(group, -985300415);
		int fileId = archive.getFileIdByName(groupId, key, (short) 11757);
		return EntityUpdater.lookup(archive, groupId, fileId, (byte) -58);
	}

	/**
	 * Returns false when loadFile yields null. Otherwise it hands the bytes to
	 * Priority.loadIndexData and returns true. verifyRange, verifyStream and verifyPayload differ
	 * only in the short argument.
	 */
	static boolean verifyEntry(GroupArchive archive, int groupId, int fileId) {
		byte[] bytes = archive.loadFile(groupId, fileId, 85927516);
		if ((byte[]) null == bytes) {
			return false;
		}
		Priority.loadIndexData(bytes, (short) 9874);
		return true;
	}

	public static IndexedSprite loadFrameFromArchive(GroupArchive archive, String group, String file) {
		int groupId = archive.getGroupIdLower(group, -2137937982);
		int fileId = archive.getFileIdByName(groupId, file, (short) -10512);
		return EntityUpdater.lookup(archive, groupId, fileId, (byte) -91);
	}

	/**
	 * Nulls the frame tables and the palette. Builders that run after this, before the tables are
	 * filled again, throw NullPointerException; clearTables does the same.
	 */
	public static void releaseTables() {
		frameIds = null;
		Definition.lookup = null;
		VarbitManager.varbitIndexes = null;
		Layout.heights = null;
		PlayerSyncHandler.indexMap = null;
		pixelData = (byte[][]) null;
	}

	/**
	 * Resolves both ids through indexArchive only, then hands both archives to
	 * ArrayUtil.loadSpriteData.
	 */
	public static ClippedRasteriser loadRasterNamed(GroupArchive indexArchive, GroupArchive dataArchive, String groupName, String fileName) {
		int groupId = indexArchive.getGroupIdLower(groupName, 158093676);
		int fileId = indexArchive.getFileIdByName(groupId, fileName, (short) -14981);
		return ArrayUtil.loadSpriteData(indexArchive, dataArchive, groupId, fileId, -1549266341);
	}

	/**
	 * Builds a sprite from frame 0 alone. With a count of 0 the tables are empty, so indexing them
	 * throws ArrayIndexOutOfBoundsException. defaultFrame is identical.
	 */
	static IndexedSprite firstFrame() {
		IndexedSprite sprite = new IndexedSprite();
		sprite.targetWidth = originX * -1639165669;
		sprite.targetHeight = originY * -930984735;
		sprite.offsetX = frameIds[0];
		sprite.offsetY = Definition.lookup[0];
		sprite.width = VarbitManager.varbitIndexes[0];
		sprite.height = Layout.heights[0];
		sprite.palette = PlayerSyncHandler.indexMap;
		sprite.pixelIndices = pixelData[0];
		SceneHelper.clearStaticCaches(845108674);
		return sprite;
	}

	static IndexedSprite defaultFrame() {
		IndexedSprite sprite = new IndexedSprite();
		sprite.targetWidth = originX * -1639165669;
		sprite.targetHeight = originY * -930984735;
		sprite.offsetX = frameIds[0];
		sprite.offsetY = Definition.lookup[0];
		sprite.width = VarbitManager.varbitIndexes[0];
		sprite.height = Layout.heights[0];
		sprite.palette = PlayerSyncHandler.indexMap;
		sprite.pixelIndices = pixelData[0];
		SceneHelper.clearStaticCaches(-880271371);
		return sprite;
	}

	/**
	 * Produces standalone CacheBlocks whose int pixels are palette colors rather than indices.
	 * Pixels equal to index 0 map to palette entry 0, which the parse methods leave at 0; no read
	 * color is stored as 0. loadIndexedSprites is identical.
	 */
	static CacheBlock[] loadSprites() {
		CacheBlock[] blocks = new CacheBlock[frameCount * -1443232745];
		for (int i = 0; i < -1443232745 * frameCount; i++) {
			blocks[i] = new CacheBlock();
			blocks[i].originX = originX * -1639165669;
			blocks[i].originY = originY * -930984735;
			blocks[i].frameId = frameIds[i];
			blocks[i].lookup = Definition.lookup[i];
			blocks[i].width = VarbitManager.varbitIndexes[i];
			blocks[i].height = Layout.heights[i];
			// Sizes the color array from the block's own width and height. This matches the
			// frame's pixel array because the parse methods allocated it from the same table
			// values.
			int length = blocks[i].height * blocks[i].width;
			byte[] pixels = pixelData[i];
			blocks[i].pixels = new int[length];
			for (int j = 0; j < length; j++) {
				// The mask turns the signed byte into 0 to 255, so a stored -56 reads palette
				// entry 200. An index at or beyond the palette length throws
				// ArrayIndexOutOfBoundsException.
				blocks[i].pixels[j] = PlayerSyncHandler.indexMap[pixels[j] & 255];
			}
		}
		SceneHelper.clearStaticCaches(1741890324);
		return blocks;
	}

	static CacheBlock[] loadIndexedSprites() {
		CacheBlock[] blocks = new CacheBlock[frameCount * -1443232745];
		for (int i = 0; i < -1443232745 * frameCount; i++) {
			blocks[i] = new CacheBlock();
			blocks[i].originX = originX * -1639165669;
			blocks[i].originY = originY * -930984735;
			blocks[i].frameId = frameIds[i];
			blocks[i].lookup = Definition.lookup[i];
			blocks[i].width = VarbitManager.varbitIndexes[i];
			blocks[i].height = Layout.heights[i];
			int length = blocks[i].height * blocks[i].width;
			byte[] pixels = pixelData[i];
			blocks[i].pixels = new int[length];
			for (int j = 0; j < length; j++) {
				blocks[i].pixels[j] = PlayerSyncHandler.indexMap[pixels[j] & 255];
			}
		}
		SceneHelper.clearStaticCaches(853400871);
		return blocks;
	}

	/**
	 * Converts frame 0 only, with the same palette lookup as loadSprites; defaultSprite is
	 * identical.
	 */
	static CacheBlock firstSprite() {
		CacheBlock block = new CacheBlock();
		block.originX = originX * -1639165669;
		block.originY = originY * -930984735;
		block.frameId = frameIds[0];
		block.lookup = Definition.lookup[0];
		block.width = VarbitManager.varbitIndexes[0];
		block.height = Layout.heights[0];
		int length = block.height * block.width;
		byte[] pixels = pixelData[0];
		block.pixels = new int[length];
		for (int i = 0; i < length; i++) {
			block.pixels[i] = PlayerSyncHandler.indexMap[pixels[i] & 255];
		}
		SceneHelper.clearStaticCaches(667737544);
		return block;
	}

	static CacheBlock defaultSprite() {
		CacheBlock block = new CacheBlock();
		block.originX = originX * -1639165669;
		block.originY = originY * -930984735;
		block.frameId = frameIds[0];
		block.lookup = Definition.lookup[0];
		block.width = VarbitManager.varbitIndexes[0];
		block.height = Layout.heights[0];
		int length = block.height * block.width;
		byte[] pixels = pixelData[0];
		block.pixels = new int[length];
		for (int i = 0; i < length; i++) {
			block.pixels[i] = PlayerSyncHandler.indexMap[pixels[i] & 255];
		}
		SceneHelper.clearStaticCaches(-1275039716);
		return block;
	}

	public static CacheBlock loadSpriteAt(GroupArchive archive, int groupId, int fileId) {
		if (!FrameState.loadBytes(archive, groupId, fileId, 1641391249)) {
			return null;
		}
		return Sprite.createFrame(-1258263625);
	}

	static boolean verifyRange(GroupArchive archive, int groupId, int fileId) {
		byte[] bytes = archive.loadFile(groupId, fileId, 85927516);
		if ((byte[]) null == bytes) {
			return false;
		}
		Priority.loadIndexData(bytes, (short) 12718);
		return true;
	}

	/**
	 * Tests bit 21, so flags 0x200000 returns true and 0x100000 returns false. The guard value
	 * -485404430 throws only when the bit is set.
	 */
	public static boolean isFlagSet(int flags, int guard) {
		try {
			boolean set;
			if (0 != (flags >> 21 & 1)) {
				if (guard == -485404430) {
					throw new IllegalStateException();
				}
				set = true;
			} else {
				set = false;
			}
			return set;
		} catch (RuntimeException e) {
			throw wrapError(e, "bi.b(" + ')');
		}
	}

	static boolean verifyStream(GroupArchive archive, int groupId, int fileId) {
		byte[] bytes = archive.loadFile(groupId, fileId, 85927516);
		if ((byte[]) null == bytes) {
			return false;
		}
		Priority.loadIndexData(bytes, (short) 20904);
		return true;
	}

	// The frame count, header tables and palette sit at the end of the data; pixel rows start at offset 0.
	public static void parseArchive(byte[] archiveData) {
		ByteReader reader = new ByteReader(archiveData);
		// The count is the last two bytes of the data. Every reader.position assignment except the
		// reset to 0 uses the same multiplier.
		reader.position = (archiveData.length - 2) * -2023831209;
		frameCount = reader.readUnsignedShort((byte) 76) * 269972391;
		frameIds = new int[-1443232745 * frameCount];
		Definition.lookup = new int[-1443232745 * frameCount];
		VarbitManager.varbitIndexes = new int[frameCount * -1443232745];
		Layout.heights = new int[frameCount * -1443232745];
		pixelData = new byte[-1443232745 * frameCount][];
		// Steps back over what the following reads consume: 4 bytes of origin, 1 palette-size byte
		// and 8 bytes per frame for the four short tables. Together with the 2-byte count, that is
		// 7 bytes plus the per-frame term from the end.
		reader.position = -2023831209 * (archiveData.length - 7 - frameCount * 1339039928);
		originX = reader.readUnsignedShort((byte) 76) * -1388535533;
		originY = reader.readUnsignedShort((byte) 76) * 283637537;
		// The size is the byte plus one, from 1 to 256. Entry 0 is never read and stays 0.
		int paletteSize = (reader.readUnsignedByte(-1305679973) & 255) + 1;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			frameIds[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Definition.lookup[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			VarbitManager.varbitIndexes[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Layout.heights[index] = reader.readUnsignedShort((byte) 76);
		}
		// The palette sits just before the header block, one 3-byte medium per entry from index 1.
		// For example, a palette size of 4 means 9 bytes.
		reader.position = (archiveData.length - 7 - frameCount * 1339039928 - (paletteSize - 1) * 3) * -2023831209;
		PlayerSyncHandler.indexMap = new int[paletteSize];
		for (int index = 1; index < paletteSize; index++) {
			PlayerSyncHandler.indexMap[index] = reader.readMedium(1831707369);
			// A read color of 0 becomes 1, so only entry 0 holds 0.
			if (PlayerSyncHandler.indexMap[index] == 0) {
				PlayerSyncHandler.indexMap[index] = 1;
			}
		}
		// Pixel data starts at offset 0. Each frame begins with an orientation byte, and frames
		// follow one another in table order.
		reader.position = 0;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			int width = VarbitManager.varbitIndexes[index];
			int height = Layout.heights[index];
			int totalPixels = width * height;
			byte[] pixels = new byte[totalPixels];
			pixelData[index] = pixels;
			int orientation = reader.readUnsignedByte(1394349389);
			// Orientation 0 stores the bytes row by row, already in array order.
			if (0 == orientation) {
				for (int i = 0; i < totalPixels; i++) {
					pixels[i] = reader.readByte((short) 3115);
				}
			} else if ((1 ^ 0xffffffff) == (orientation ^ 0xffffffff)) {
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixels[x + width * y] = reader.readByte((short) 3115);
					}
				}
			}
		}
	}

	public static IndexedSprite lookupFrame(GroupArchive archive, String groupName, String fileName) {
		int groupId = archive.getGroupIdLower(groupName, 1493635966);
		int fileId = archive.getFileIdByName(groupId, fileName, (short) -18023);
		return EntityUpdater.lookup(archive, groupId, fileId, (byte) -2);
	}

	/**
	 * Decodes exactly as parseArchive does, overwriting the same static tables.
	 */
	public static void decodeArchive(byte[] archiveData) {
		ByteReader reader = new ByteReader(archiveData);
		reader.position = (archiveData.length - 2) * -2023831209;
		frameCount = reader.readUnsignedShort((byte) 76) * 269972391;
		frameIds = new int[-1443232745 * frameCount];
		Definition.lookup = new int[-1443232745 * frameCount];
		VarbitManager.varbitIndexes = new int[frameCount * -1443232745];
		Layout.heights = new int[frameCount * -1443232745];
		pixelData = new byte[-1443232745 * frameCount][];
		reader.position = -2023831209 * (archiveData.length - 7 - frameCount * 1339039928);
		originX = reader.readUnsignedShort((byte) 76) * -1388535533;
		originY = reader.readUnsignedShort((byte) 76) * 283637537;
		int paletteSize = (reader.readUnsignedByte(-1061447093) & 255) + 1;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			frameIds[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Definition.lookup[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			VarbitManager.varbitIndexes[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Layout.heights[index] = reader.readUnsignedShort((byte) 76);
		}
		// The palette offset depends on both the count and the palette size. A wrong size byte
		// shifts every color read without any error as long as the offsets stay inside the data.
		reader.position = (archiveData.length - 7 - frameCount * 1339039928 - (paletteSize - 1) * 3) * -2023831209;
		PlayerSyncHandler.indexMap = new int[paletteSize];
		for (int index = 1; index < paletteSize; index++) {
			PlayerSyncHandler.indexMap[index] = reader.readMedium(555193848);
			if (PlayerSyncHandler.indexMap[index] == 0) {
				PlayerSyncHandler.indexMap[index] = 1;
			}
		}
		reader.position = 0;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			int width = VarbitManager.varbitIndexes[index];
			int height = Layout.heights[index];
			int totalPixels = width * height;
			byte[] pixels = new byte[totalPixels];
			pixelData[index] = pixels;
			// This byte is read at the current position after the previous frame's pixels. A frame
			// whose orientation byte is neither 0 nor 1 therefore leaves its pixel bytes to be
			// read as the following frame's orientation and pixels.
			int orientation = reader.readUnsignedByte(4080601);
			if (0 == orientation) {
				for (int i = 0; i < totalPixels; i++) {
					pixels[i] = reader.readByte((short) 3115);
				}
			} else if (orientation == 1) {
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixels[x + width * y] = reader.readByte((short) 3115);
					}
				}
			}
		}
	}

	/**
	 * Decodes exactly as parseArchive does; the only difference is the value passed to each reader
	 * call.
	 */
	public static void readArchive(byte[] archiveData) {
		ByteReader reader = new ByteReader(archiveData);
		reader.position = (archiveData.length - 2) * -2023831209;
		frameCount = reader.readUnsignedShort((byte) 76) * 269972391;
		frameIds = new int[-1443232745 * frameCount];
		Definition.lookup = new int[-1443232745 * frameCount];
		VarbitManager.varbitIndexes = new int[frameCount * -1443232745];
		Layout.heights = new int[frameCount * -1443232745];
		pixelData = new byte[-1443232745 * frameCount][];
		reader.position = -2023831209 * (archiveData.length - 7 - frameCount * 1339039928);
		originX = reader.readUnsignedShort((byte) 76) * -1388535533;
		originY = reader.readUnsignedShort((byte) 76) * 283637537;
		int paletteSize = (reader.readUnsignedByte(-775283018) & 255) + 1;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			frameIds[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Definition.lookup[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			VarbitManager.varbitIndexes[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Layout.heights[index] = reader.readUnsignedShort((byte) 76);
		}
		reader.position = (archiveData.length - 7 - frameCount * 1339039928 - (paletteSize - 1) * 3) * -2023831209;
		PlayerSyncHandler.indexMap = new int[paletteSize];
		for (int index = 1; index < paletteSize; index++) {
			PlayerSyncHandler.indexMap[index] = reader.readMedium(1967500938);
			if (PlayerSyncHandler.indexMap[index] == 0) {
				PlayerSyncHandler.indexMap[index] = 1;
			}
		}
		// The reset to 0 is needed because the header reads left the position near the end of the
		// data.
		reader.position = 0;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			int width = VarbitManager.varbitIndexes[index];
			int height = Layout.heights[index];
			int totalPixels = width * height;
			byte[] pixels = new byte[totalPixels];
			pixelData[index] = pixels;
			int orientation = reader.readUnsignedByte(116121145);
			if (0 == orientation) {
				for (int i = 0; i < totalPixels; i++) {
					pixels[i] = reader.readByte((short) 3115);
				}
			} else if (orientation == 1) {
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixels[x + width * y] = reader.readByte((short) 3115);
					}
				}
			}
		}
	}

	/**
	 * Same as releaseTables: nulls all six tables.
	 */
	public static void clearTables() {
		frameIds = null;
		Definition.lookup = null;
		VarbitManager.varbitIndexes = null;
		Layout.heights = null;
		PlayerSyncHandler.indexMap = null;
		pixelData = (byte[][]) null;
	}

	/**
	 * Same as loadRasterNamed, resolving ids through the first archive and handing both archives
	 * to ArrayUtil.loadSpriteData.
	 */
	public static ClippedRasteriser loadRasterAlt(GroupArchive archive, GroupArchive dataArchive, String group, String key) {
		int groupId = archive.getGroupIdLower(group, 2034980881);
		int fileId = archive.getFileIdByName(groupId, key, (short) 13945);
		return ArrayUtil.loadSpriteData(archive, dataArchive, groupId, fileId, 165865263);
	}

	/**
	 * An existing InputState gets a space and the context appended to its message and is returned
	 * as the same object, so each enclosing catch adds its own context. Any other throwable is
	 * wrapped in a new InputState. Callers throw the returned value.
	 */
	public static InputState wrapError(Throwable throwable, String context) {
		try {
			InputState error;
			if (throwable instanceof InputState) {
				error = (InputState) throwable;
				error.message = error.message + ' ' + context;
			} else {
				error = new InputState(throwable, context);
			}
			return error;
		} catch (RuntimeException e) {
			throw wrapError(e, "bi.u(" + ')');
		}
	}

	/**
	 * Decodes exactly as parseArchive does, including the complement comparison used for
	 * orientation 1.
	 */
	public static void parseArchiveV4(byte[] archiveData) {
		ByteReader reader = new ByteReader(archiveData);
		reader.position = (archiveData.length - 2) * -2023831209;
		frameCount = reader.readUnsignedShort((byte) 76) * 269972391;
		frameIds = new int[-1443232745 * frameCount];
		Definition.lookup = new int[-1443232745 * frameCount];
		VarbitManager.varbitIndexes = new int[frameCount * -1443232745];
		Layout.heights = new int[frameCount * -1443232745];
		pixelData = new byte[-1443232745 * frameCount][];
		reader.position = (archiveData.length - 7 - frameCount * 1339039928) * -2023831209;
		originX = reader.readUnsignedShort((byte) 76) * -1388535533;
		originY = reader.readUnsignedShort((byte) 76) * 283637537;
		int paletteSize = (reader.readUnsignedByte(-304701110) & 255) + 1;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			frameIds[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Definition.lookup[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			VarbitManager.varbitIndexes[index] = reader.readUnsignedShort((byte) 76);
		}
		for (int index = 0; index < frameCount * -1443232745; index++) {
			Layout.heights[index] = reader.readUnsignedShort((byte) 76);
		}
		reader.position = (archiveData.length - 7 - frameCount * 1339039928 - (paletteSize - 1) * 3) * -2023831209;
		PlayerSyncHandler.indexMap = new int[paletteSize];
		for (int index = 1; index < paletteSize; index++) {
			PlayerSyncHandler.indexMap[index] = reader.readMedium(-1062972130);
			if (PlayerSyncHandler.indexMap[index] == 0) {
				PlayerSyncHandler.indexMap[index] = 1;
			}
		}
		// Each frame's pixel array is allocated before its orientation byte is read, so a frame of
		// width or height 0 still consumes one orientation byte.
		reader.position = 0;
		for (int index = 0; index < frameCount * -1443232745; index++) {
			int width = VarbitManager.varbitIndexes[index];
			int height = Layout.heights[index];
			int totalPixels = width * height;
			byte[] pixels = new byte[totalPixels];
			pixelData[index] = pixels;
			int orientation = reader.readUnsignedByte(1427271471);
			if (0 == orientation) {
				for (int i = 0; i < totalPixels; i++) {
					pixels[i] = reader.readByte((short) 3115);
				}
			} else if ((1 ^ 0xffffffff) == (orientation ^ 0xffffffff)) {
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						pixels[x + width * y] = reader.readByte((short) 3115);
					}
				}
			}
		}
	}

	/**
	 * Same contract as verifyEntry: false on missing bytes, otherwise the bytes go to
	 * Priority.loadIndexData and the result is true.
	 */
	static boolean verifyPayload(GroupArchive archive, int groupId, int fileId) {
		byte[] bytes = archive.loadFile(groupId, fileId, 85927516);
		if ((byte[]) null == bytes) {
			return false;
		}
		Priority.loadIndexData(bytes, (short) 8542);
		return true;
	}

	/**
	 * Every construction throws Error. The catch handles only RuntimeException, so the Error
	 * escapes without being wrapped.
	 */
	SpriteArchive() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw wrapError(e, "bi.<init>(" + ')');
		}
	}
}
