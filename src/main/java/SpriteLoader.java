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
	/**
	 * Map-function icon sprites indexed by a loc's mapFunction; while this is null, prepare lists
	 * no icons.
	 */
	static CacheBlock[] mapFunctions;
	/** Whether the title music is muted. */
	boolean optionToggled;
	/**
	 * Whether roofs are hidden; saved as bit 2 of the flags byte.
	 */
	boolean roofsHidden;

	/** The preferences of a computer that has none saved. */
	SpriteLoader() {
	}

	/**
	 * Reads preferences in the form loadBytes writes them. Bytes of another version give the
	 * preferences of a computer that has none saved.
	 */
	SpriteLoader(ByteReader buffer) {
		// The first byte is the version; an empty buffer or any version but 1 leaves every field
		// at its default, with no codes.
		if (buffer.data.length > 0 && buffer.readUnsignedByte(0) == 1) {
			int flags = buffer.readUnsignedByte(0);
			optionToggled = (flags & 1) != 0;
			roofsHidden = (flags & 2) != 0;
			// A name key that appears twice keeps its first place in the order and takes the later
			// code, as LinkedHashMap.put does.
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
		// A file that cannot be opened gives the defaults without reading anything.
		if (file == null) {
			return new SpriteLoader();
		}
		try {
			// The array is sized to the whole file, so the constructor parses every byte in one
			// pass.
			byte[] data = new byte[(int) file.length(0)];
			for (int offset = 0; offset < data.length;) {
				// readBytes may return fewer bytes than asked, so the loop keeps reading until the
				// array is full; -1 means the file ended early.
				int read = file.readBytes(data, offset, data.length - offset, 0);
				if (read == -1) {
					throw new java.io.EOFException();
				}
				offset += read;
			}
			return new SpriteLoader(new ByteReader(data));
		} catch (Exception e) {
			// Any exception from reading or parsing, the EOFException above included, falls back
			// to the defaults instead of reaching the caller.
			return new SpriteLoader();
		} finally {
			// Closing in finally releases the file on both the parsed and the fallback path.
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
		// Each mixer is pumped only once it exists, so this can run before sound has started.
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
		// archive here is the parameter, not the static field of the same name.
		int groupId = archive.getGroupIdLower(group, -487534751);
		int fileId = archive.getFileIdByName(groupId, file, (short) -2607);
		// Returns null while the file is not yet loaded, so the caller asks again later.
		if (!FrameState.loadBytes(archive, groupId, fileId, -928706071)) {
			return null;
		}
		// This call takes no arguments and works on what loadBytes just loaded, so the two calls
		// must stay in this order.
		return SpriteArchive.loadIndexedSprites();
	}
	/** The scene and plane the minimap image (BitFlags.mkUnused) was last painted from. */
	static Scene minimapScene;
	static int minimapPlane;

	/**
	 * Paints the minimap image (BitFlags.mkUnused, 512 by 512: tile (x, y) at the 4 by 4 block at
	 * 48 + 4x, 48 + 4 * (103 - y)) once the scene or the player's plane changed: each tile's floor
	 * colours, then the walls, diagonal walls and map-scene sprites (ResourceGroup.paintTile,
	 * doors in red), and lists the ground decorations whose loc has a map-function icon in
	 * client.mapIcon*. guard is a dummy.
	 */
	static void prepare(int guard) {
		Scene scene = StringMatcher.nameTable;
		int plane = InterfaceRenderer.frameCounter * 1207919055;
		// The image is repainted only when the scene object or the plane changed since the last
		// paint; with no scene nothing is done.
		if (scene == null || scene == minimapScene && plane == minimapPlane) {
			return;
		}
		// Recorded before painting, so the next call with the same scene and plane returns at
		// once.
		minimapScene = scene;
		minimapPlane = plane;
		// The image is made once and reused, which is why it is cleared before every paint.
		if (BitFlags.mkUnused == null) {
			BitFlags.mkUnused = new CacheBlock(512, 512);
		}
		int[] pixels = BitFlags.mkUnused.pixels;
		java.util.Arrays.fill(pixels, 0);
		// Only tiles 1 to 102 are painted; the outer ring of the 104 by 104 scene stays 0.
		for (int y = 1; y < 103; y++) {
			for (int x = 1; x < 103; x++) {
				paintFloor(scene, plane, x, y, pixels);
			}
		}
		// Draw's target is saved and pointed at the minimap's pixels so paintTile draws into the
		// image; it must be restored after, or later drawing would land in the minimap.
		int[] savedPixels = Draw.pixels;
		int savedWidth = Draw.width;
		int savedHeight = Draw.height;
		Draw.setRaster(pixels, 512, 512);
		for (int y = 1; y < 103; y++) {
			for (int x = 1; x < 103; x++) {
				ResourceGroup.paintTile(plane, x, y, 0xeeeeee, 0xee0000, (byte) 0);
			}
		}
		Draw.setRaster(savedPixels, savedWidth, savedHeight);
		// Sized for one icon per tile of the scene, so count below cannot run past them.
		if (client.mapIconX == null) {
			client.mapIconX = new int[104 * 104];
			client.mapIconY = new int[104 * 104];
			client.mapIconSprites = new CacheBlock[104 * 104];
		}
		int count = 0;
		// x is the outer loop, so icons are listed in increasing x, then increasing y.
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				// A tag of 0 means no ground decoration on the tile; bits 14 to 28 of a tag give
				// the id looked up for its map function.
				int tag = scene.getDecorPacked(plane, x, y);
				if (tag != 0 && mapFunctions != null) {
					int function = LoaderUtil.getAmbienceRecord(tag >> 14 & 0x7fff, (byte) 0).mapFunction;
					// A negative function means the loc has no icon; a function past the loaded
					// sprites is skipped too.
					if (function >= 0 && function < mapFunctions.length) {
						client.mapIconSprites[count] = mapFunctions[function];
						client.mapIconX[count] = x;
						client.mapIconY[count] = y;
						count++;
					}
				}
			}
		}
		client.mapIconCount = count * -458518555;
	}

	/**
	 * Paints one tile's floor into the minimap image: a plain floor in its minimap colour, a
	 * shaped floor pixel by pixel in the colour of the triangle (overlay or underlay) that holds
	 * the pixel's centre. Colour 0 and floors that are not drawn leave the pixels blank.
	 */
	static void paintFloor(Scene scene, int plane, int x, int y, int[] pixels) {
		ScriptRunner tile = scene.tiles[plane][x][y];
		if (tile == null) {
			return;
		}
		// The tile's 4 by 4 block, with y flipped so north is at the top: tile (0, 0) starts at
		// pixel (48, 460), index 48 + 460 × 512 = 235568.
		int corner = 48 + 4 * x + (48 + 4 * (103 - y)) * 512;
		// A plain floor fills its whole block with one colour and never falls through to the
		// shaped-floor path.
		if (tile.handler != null) {
			int color = tile.handler.limit * 81597809;
			if (color != 0 && tile.handler.active) {
				for (int row = 0; row < 4; row++) {
					java.util.Arrays.fill(pixels, corner + row * 512, corner + row * 512 + 4, color);
				}
			}
			return;
		}
		Listener floor = tile.listener;
		if (floor == null) {
			return;
		}
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				// Each pixel covers 32 fine units and the point tested is its centre: tile x 10,
				// column 2 gives 1280 + 64 + 16 = 1360.
				int fineX = x * 128 + column * 32 + 16;
				// Rows count down from the tile's north edge, hence 3 - row.
				int fineY = y * 128 + (3 - row) * 32 + 16;
				for (int triangle = 0; triangle < floor.triangleA.length; triangle++) {
					// The first triangle that holds the centre decides the pixel, so a point on a
					// shared edge goes to the lower-numbered triangle.
					if (holds(floor, floor.triangleA[triangle], floor.triangleB[triangle], floor.triangleC[triangle], fineX, fineY)) {
						int color = floor.overlayFace[triangle] ? floor.overlayRgb : floor.underlayRgb;
						// A colour of 0 leaves the pixel blank, and the break still stops later
						// triangles from painting it.
						if (color != 0) {
							pixels[corner + row * 512 + column] = color;
						}
						break;
					}
				}
			}
		}
	}

	/** Whether the floor's triangle of cut points a, b and c holds the fine point (x, y). */
	private static boolean holds(Listener floor, int a, int b, int c, int x, int y) {
		long first = side(floor, a, b, x, y);
		long second = side(floor, b, c, x, y);
		long third = side(floor, c, a, x, y);
		// All three sides of one sign means inside, whichever way the triangle winds; a 0 puts a
		// point on an edge inside as well.
		return first >= 0 && second >= 0 && third >= 0 || first <= 0 && second <= 0 && third <= 0;
	}

	/** Which side of the line from cut point a to cut point b the fine point (x, y) lies on. */
	private static long side(Listener floor, int a, int b, int x, int y) {
		// The cross product of a to b with a to the point, in long so the products cannot
		// overflow: positive on one side, negative on the other, 0 on the line.
		return (long) (floor.vertexX[b] - floor.vertexX[a]) * (y - floor.vertexY[a]) - (long) (floor.vertexY[b] - floor.vertexY[a]) * (x - floor.vertexX[a]);
	}
	/**
	 * Returns the preferences as the bytes of the preferences file, the position at their end: a
	 * version (1), a flags byte (1 muted, 2 roofs hidden), the number of codes and each code's
	 * name key and code as ints. guard is a dummy.
	 */
	ByteReader loadBytes(int guard) {
		// Sized exactly: 3 header bytes plus 8 per code, two ints each.
		ByteReader buffer = new ByteReader(3 + savedCodes.size() * 8);
		buffer.writeByte(1, guard);
		buffer.writeByte((optionToggled ? 1 : 0) | (roofsHidden ? 2 : 0), guard);
		// One byte, as the constructor reads it back, so the map must hold fewer than 256 codes.
		buffer.writeByte(savedCodes.size(), guard);
		// LinkedHashMap iterates in insertion order, so the file keeps the oldest code first and
		// the constructor rebuilds that order.
		for (java.util.Map.Entry<Integer, Integer> entry : savedCodes.entrySet()) {
			buffer.writeInt(entry.getKey(), guard);
			buffer.writeInt(entry.getValue(), guard);
		}
		return buffer;
	}
}
