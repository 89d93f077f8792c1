/*
 * Groups cache constants with static helpers over unrelated data: a linear lookup of a ByteReader2
 * by the value its readValue returns, and a character test for printable ASCII, upper Latin-1 and
 * five extra characters. A map routine clears one flag bit over an 8x8 tile area, then feeds a
 * packed block tile by tile to ModelCache.decodeMapRegion. clearCaches empties two static caches
 * of LocDefinition2. The class cannot be instantiated, since its constructor always throws an
 * Error past its catch.
 */
import java.util.HashMap;

public class CacheConstants {
	public static final String MAIN_FILE_CACHE = "main_file_cache.idx255";
	public static final int INDEX_MIN = 5;
	public static final int INDEX_MAX = 244;
	static final int INDEX_SMALL = 9;
	static final int INDEX_MEDIUM = 12;

	static {
		new HashMap<>();
	}

	CacheConstants() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dy.<init>(" + ')');
		}
	}

	/**
	 * Scans readers in order and returns the first whose readValue equals id, or null when none
	 * matches or the array is empty.
	 */
	public static ByteReader2 findById(ByteReader2[] readers, int id) {
		ByteReader2[] copy = readers;
		for (int index = 0; index < copy.length; index++) {
			ByteReader2 reader = copy[index];
			if (id == reader.readValue((byte) -35)) {
				return reader;
			}
		}
		return null;
	}

	/**
	 * Accepts codes 32..126 and 160..255 plus the euro sign, Œ, œ, Ÿ and the em dash. For example
	 * 'A' (65) and 'é' (233) pass, while tab (9) and 127..159 fail. The single guard value
	 * 68073811 throws at the first check it reaches.
	 */
	public static boolean isValidChar(char ch, int guard) {
		try {
			if (ch >= 32) {
				if (guard == 68073811) {
					throw new IllegalStateException();
				}

				if (ch <= 126) {
					return true;
				}
			}

			if (ch >= 160 && ch <= 255) {
				return true;
			} else if ('\u20ac' == ch) {
				return true;
			} else {
				if (guard == 68073811) {
					throw new IllegalStateException();
				}

				if ('\u0152' == ch) {
					return true;
				} else {
					if (guard == 68073811) {
						throw new IllegalStateException();
					}

					if (ch == '\u2014') {
						return true;
					} else {
						if (guard == 68073811) {
							throw new IllegalStateException();
						}

						if (ch == '\u0153') {
							return true;
						} else {
							if (guard == 68073811) {
								throw new IllegalStateException();
							}

							return '\u0178' == ch;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dy.o(" + ')');
		}
	}

	/**
	 * Clears bit 24 (mask 16777216) of the plane's collision flags over the 8x8 block from baseX,
	 * baseY, skipping cells whose coordinates are not strictly between 0 and 103.
	 */
	static final void renderTileOverlay(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int chunkX, int chunkY, int rotation, CollisionMap[] collisionMaps, int guard) {
		try {
			// clear the flag bit on the 8x8 area inside the map bounds
			for (int offsetX = 0; offsetX < 8; ++offsetX) {
				for (int offsetY = 0; offsetY < 8; ++offsetY) {
					if (guard >= -522479007) {
						throw new IllegalStateException();
					}

					if (baseX + offsetX > 0) {
						if (guard >= -522479007) {
							throw new IllegalStateException();
						}

						if (offsetX + baseX < 103 && baseY + offsetY > 0) {
							if (guard >= -522479007) {
								throw new IllegalStateException();
							}

							if (offsetY + baseY < 103) {
								if (guard >= -522479007) {
									throw new IllegalStateException();
								}

								collisionMaps[plane].flags[baseX + offsetX][baseY + offsetY] &= ~16777216;
							}
						}
					}
				}
			}

			ByteReader reader = new ByteReader(data);

			// Walks all 4 levels of 64x64 tiles in a fixed order, passing each to decodeMapRegion
			// with the one shared reader. Only tiles inside the 8x8 chunk at chunkX, chunkY on
			// sourcePlane get a real position; the rest go with plane 0 and coordinates -1.
			for (int level = 0; level < 4; ++level) {
				if (guard >= -522479007) {
					throw new IllegalStateException();
				}

				for (int tileX = 0; tileX < 64; ++tileX) {
					for (int tileY = 0; tileY < 64; ++tileY) {
						if (guard >= -522479007) {
							throw new IllegalStateException();
						}

						if (sourcePlane == level && tileX >= chunkX && tileX < chunkX + 8 && tileY >= chunkY && tileY < chunkY + 8) {
							if (guard >= -522479007) {
								throw new IllegalStateException();
							}

							// rotate the tile's position inside its 8x8 chunk
							int localX = tileX & 7;
							int localY = tileY & 7;
							int turns = rotation & 3;
							int rotatedX;
							if (turns == 0) {
								rotatedX = localX;
							} else if (turns == 1) {
								rotatedX = localY;
							} else if (turns == 2) {
								if (guard >= -522479007) {
									return;
								}

								rotatedX = 7 - localX;
							} else {
								rotatedX = 7 - localY;
							}

							int rotatedY;
							if (turns == 0) {
								if (guard >= -522479007) {
									throw new IllegalStateException();
								}

								rotatedY = localY;
							} else if (turns == 1) {
								if (guard >= -522479007) {
									throw new IllegalStateException();
								}

								rotatedY = 7 - localX;
							} else if (turns == 2) {
								if (guard >= -522479007) {
									throw new IllegalStateException();
								}

								rotatedY = 7 - localY;
							} else {
								rotatedY = localX;
							}

							ModelCache.decodeMapRegion(reader, plane, rotatedX + baseX, baseY + rotatedY, 0, 0, rotation, -538603657);
						} else {
							ModelCache.decodeMapRegion(reader, 0, -1, -1, 0, 0, 0, -538603657);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dy.x(" + ')');
		}
	}

	/**
	 * Empties both LocDefinition2 caches, definitions first and models second.
	 */
	public static void clearCaches(int guard) {
		try {
			LocDefinition2.definitionCache.clear();
			LocDefinition2.modelCache.clear();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dy.s(" + ')');
		}
	}
}
