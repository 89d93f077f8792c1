/**
 * Builds the terrain and fixed objects of a scene four planes deep and 104 tiles square from
 * packed map data, then lights it and turns flagged edges into occluder boxes. Tile decoders read
 * an opcode stream per tile into shared static grids (settings, ids, overlay shapes and rotations,
 * vertex heights), and fill any plane-0 tile that has no explicit height from three octaves of
 * hashed value noise. The object placers read those heights to seat walls, decorations, ground
 * decorations and larger objects on a Scene, and write shadow depths, occlusion bits and collision
 * flags into further shared grids as they go. The shading pass then uses all of these: it derives
 * per-vertex light from height slopes and shadows, blends underlay colours over a sliding window,
 * emits one coloured tile per covered cell and releases the per-plane grids. It then merges runs
 * of occlusion bits into occluders, so allocateLargeArrays or unloadScene must run again before
 * the next build.
 */
public final class SceneBuilder2 {

	/**
	 * Lowest plane that placement or tile emission has touched in this build. Each placer and the
	 * shading pass lower it when their plane is smaller, reading and writing it through fixed
	 * integer factors rather than as a plain plane number; allocateLargeArrays and unloadScene
	 * reset it.
	 */
	static int planeLimit;
	/**
	 * Per-plane setting bits from opcodes 50..81 (opcode minus 49), indexed [plane][x][y]. Bit 1
	 * puts a bridge flag on the tile's collision map. Bit 2 on plane 1 moves that flag and the
	 * render plane down one plane. Bit 8 forces render plane 0. Bit 16, when plane 0 lacks bit 2
	 * at the same spot, drops the tile's objects and surface in low-detail mode.
	 */
	static byte[][][] tileSettings;
	/**
	 * Ids written by opcodes above 81 as opcode minus 81. The shading pass reads them masked to
	 * 0..255 as 1-based indices into UnderlayDefinition, with 0 meaning no entry, and feeds them
	 * into the colour-blending window.
	 */
	static byte[][][] tileOverlayIds;
	/**
	 * Overlay shape index, (opcode - 2) / 4 for opcodes 2..49, so 0..11. The shading pass passes
	 * it plus one as the tile shape. On upper planes, a nonzero shape on a tile without an id in
	 * tileOverlayIds keeps that tile from occluding.
	 */
	static byte[][][] overlayShape;
	/**
	 * Overlay rotation 0..3, taken from the low two bits of opcode - 2 plus the chunk rotation, so
	 * a rotated chunk turns its overlays with it.
	 */
	static byte[][][] tileRotations;
	/**
	 * Vertex heights per plane. The extra row and column (index 104) hold the far corners of the
	 * last tile, which placement and lighting read as x + 1 and y + 1. Decoded heights are 0 or
	 * negative, and each upper plane is derived from the plane below.
	 */
	static int[][][] heightMap = new int[4][105][105];
	/**
	 * Running totals of underlay brightness, indexed by the second tile coordinate and summed over
	 * a sliding window of the first. saturationSums, hueSums, chromaSums and UnderlayBlend.counts
	 * move in step with it, and all are zeroed at the start of each plane.
	 */
	static int[] brightnessSums;
	static int[] saturationSums;
	static int[] hueSums;
	static int[] chromaSums;
	/**
	 * Hue jitter added to underlay and overlay colours during shading, held in the stored form
	 * that the shading pass reads back through a fixed factor. applyShadingAlt moves it by a
	 * random step of -2..2 on each run and resets it when the read value leaves -8..8.
	 */
	static int windOffsetX;
	/**
	 * Lightness jitter for the same colours, added before their 0..255 clamp. It follows the same
	 * scheme as windOffsetX, with the wider limit -16..16 in applyShadingAlt.
	 */
	static int windOffsetY;
	static int spareValue;
	static CacheBlock[] overlayRegions;
	public static final int VIEW_WIDTH_TILES = 114;
	public static final int VIEW_HEIGHT_TILES = 129;
	static final int SUB_TILE_SIZE = 32;
	static final int ENTITY_FLAG = 16384;
	static final int ROTATION_LIMIT = 55;
	static final int MASK_5BITS = 0x1f;
	/**
	 * Edge masks for straight walls, indexed by rotation type 0..3. Plain walls use one entry;
	 * two-sided corners (orient 2) add a second entry for the next rotation.
	 */
	static final int[] WALL_BITS = {1, 2, 4, 8};
	/**
	 * Masks for single-post corner pieces (orients 1 and 3), indexed by rotation type. They lie
	 * above the four edge bits of WALL_BITS, so both kinds can share one wall entry.
	 */
	static final int[] CORNER_BITS = {16, 32, 64, 128};
	/**
	 * Per-rotation unit steps for decorations pushed off a straight wall (orient 5): type 0 moves
	 * along +x, 1 along -y, 2 along -x and 3 along +y, each multiplied by the wall's decor offset.
	 */
	static final int[] DIR_DX = {1, 0, -1, 0};
	static final int[] DIR_DY = {0, -1, 0, 1};
	/**
	 * Per-rotation diagonal steps for decorations on diagonal walls (orients 6 and 8). With the
	 * default offset of 8, type 2 gives a push of (-8, +8).
	 */
	static final int[] DIAG_DX = {1, -1, -1, 1};
	static final int[] DIAG_DY = {-1, -1, 1, 1};
	static {
		// Settings are allocated once, here. Neither allocateLargeArrays nor unloadScene replaces
		// them, and the shading pass does not release them, so they keep their values between
		// builds until decodeTile resets each tile it visits.
		tileSettings = new byte[4][104][104];
		planeLimit = 1319091525;
		// Seeds the hue jitter with a whole number from -8 to 8, because Math.random() * 17
		// truncates to 0..16. The value is kept in the stored form the shading pass reads.
		windOffsetX = ((int) (Math.random() * 17.0) - 8) * -147892547;
		// Seeds the lightness jitter the same way over -16..16, since Math.random() * 33 truncates
		// to 0..32.
		windOffsetY = ((int) (Math.random() * 33.0) - 16) * 2127664629;
	}

	/**
	 * Value-noise sample for one octave. Each coordinate is split into a cell (coordinate / scale)
	 * and an offset inside it. The four surrounding cell corners are smoothed with smoothNoise,
	 * blended along x with cosineInterpolate, and then blended along y with the same cosine weight
	 * written inline. With scale 4 and tileX 9 the cell is 2 and the offset is 1, so the x blend
	 * reads cosineTable[256].
	 */
	static final int interpolateHeight(int tileX, int tileY, int scale) {
		int cellX = tileX / scale;
		// Subtraction binds tighter than &, so this masks with scale - 1. That equals the
		// remainder only when scale is a power of two, and the callers shown here pass 4, 2 and 1.
		int subX = tileX & scale - 1;
		int cellY = tileY / scale;
		int subY = tileY & scale - 1;
		int k1 = smoothNoise(cellX, cellY);
		int k2 = smoothNoise(cellX + 1, cellY);
		int k3 = smoothNoise(cellX, cellY + 1);
		int k4 = smoothNoise(cellX + 1, cellY + 1);
		int r1 = cosineInterpolate(k1, k2, subX, scale);
		int r2 = cosineInterpolate(k3, k4, subX, scale);
		// Subtraction binds tighter than the shift, so this is (65536 - entry) / 2: the 16.16
		// weight given to r2, the row at cellY + 1. The row at cellY, r1, gets the rest, 65536 -
		// blend.
		int blend = 65536 - WidgetRoot.cosineTable[subY * 1024 / scale] >> 1;
		return (r2 * blend >> 16) + ((65536 - blend) * r1 >> 16);
	}

	/**
	 * Every construction ends in an Error. Since Error is not a RuntimeException, the catch clause
	 * does not apply and the Error reaches the caller unwrapped.
	 */
	SceneBuilder2() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw SpriteArchive.wrapError(runtimeexception, (new StringBuilder()).append("d.<init>(")
					.append(')').toString());
		}
	}

	/**
	 * Gives a new build fresh zeroed grids and resets planeLimit. The shading pass nulls each
	 * plane's overlay, shape, rotation and shadow grids as it finishes, so this or unloadScene
	 * must run before tiles are decoded or objects placed again. The occlusion, shadow and light
	 * grids are 105 per side so the far corners of the last tile exist. tileSettings and heightMap
	 * are not replaced here.
	 */
	static void allocateLargeArrays() {
		planeLimit = 1319091525;
		tileOverlayIds = new byte[4][104][104];
		OverlayMap.overlayIds = new byte[4][104][104];
		overlayShape = new byte[4][104][104];
		tileRotations = new byte[4][104][104];
		OcclusionMap.flags = new int[4][105][105];
		ShadowMap.values = new byte[4][105][105];
		LightMap.values = new int[105][105];
		brightnessSums = new int[104];
		saturationSums = new int[104];
		hueSums = new int[104];
		chromaSums = new int[104];
		UnderlayBlend.counts = new int[104];
	}

	/**
	 * Seats one location on the scene. id selects the definition, and type is a rotation 0..3 that
	 * swaps the footprint when odd and indexes the wall tables. orient selects the kind of piece:
	 * 22 ground decoration, 10 and 11 sized objects, 12 and above single-tile objects, 0..3 wall
	 * pieces, 9 a single-tile object with footprint collision, and 4..8 wall decorations. Before
	 * dispatching, it derives the footprint, average corner height, centre, packed uid and flags
	 * word, and registers a sound emitter when the definition has one. collision may be null, in
	 * which case no collision flags are written.
	 */
	static final void placeObject(int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		// In low detail, a tile whose own setting has bit 16 while plane 0 at the same spot lacks
		// bit 2 gets nothing from this call, not even an ambient sound.
		if (client.lowDetail && 0 == (tileSettings[0][tileX][tileY] & 2) && (tileSettings[plane][tileX][tileY] & 16) != 0) {
			return;
		}
		// Records the lowest plane that received an object, using the same stored form as the
		// shading pass.
		if (plane < planeLimit * 1363082631) {
			planeLimit = -1938933705 * plane;
		}
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		// Swap sides for rotated objects
		int spanX;
		int spanY;
		// Rotations 1 and 3 are quarter turns, so the definition's sizes swap. A 2 by 1 object
		// placed with type 1 covers 1 tile in x and 2 in y.
		if (type != 1 && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = def.sizeY * -1649802513;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		// Determine corner positions (for object spans > 1 tile)
		int cornerX0;
		int cornerX1;
		// For a footprint that fits, the two x corners straddle its middle: spanX 1 at tileX 10
		// gives corners 10 and 11, and spanX 3 gives 11 and 12. A footprint that would pass index
		// 104 falls back to the tile's own two corners, so the height lookup stays inside the
		// 105-wide grid.
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (1 + spanX >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = 1 + tileX;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		// Height averaged across span corners
		int[][] heights = heightMap[plane];
		// Mean of the four corner heights, truncated by the shift. For example, corners -80, -80,
		// -96 and -96 give -352 >> 2 = -88. This base height goes to createModel and to every add
		// call below.
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX0][cornerY1] + heights[cornerX1][cornerY1] >> 2;
		// Footprint centre in scene units of 128 per tile: tileX 10 with spanX 2 gives 1280 + 128
		// = 1408.
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		// Packed uid: tileX in bits 0..6, tileY in bits 7..13, id from bit 14, plus bit 30. Tile
		// 5, 3 with id 100 gives 5 + 384 + 1638400 + 0x40000000. The decor-offset lookups below
		// recover the id with >> 14 & 0x7fff, so only ids below 32768 come back intact.
		int packed = tileX + (tileY << 7) + (id << 14) + 0x40000000;
		if (515901123 * def.interactType == 0) {
			// Subtracting Integer.MIN_VALUE adds 2^31 modulo 2^32. Because the sum above leaves
			// bit 31 clear, this sets it for definitions whose interact value reads 0.
			packed -= Integer.MIN_VALUE;
		}
		// Flags word: orient in the low six bits and the rotation type from bit 6, so orient 10
		// with type 2 gives 10 + 128 = 138. Bit 8 is added below when the definition's extra flag
		// reads 1.
		int flags = orient + (type << 6);
		if (def.extraFlag * -459740627 == 1) {
			flags += 256;
		}
		// Ambient sound emitter
		if (def.isAmbient(-1441512168)) {
			// The emitter spans from the tile to the tile plus the rotated footprint, with the
			// same swap for types 1 and 3 as above. Each bound is stored through the emitter's own
			// factors.
			AmbienceManager amb = new AmbienceManager();
			amb.plane = 807048307 * plane;
			amb.minX = 196106880 * tileX;
			amb.minY = -235066496 * tileY;
			int ambX = def.sizeX * 1472189129;
			int ambY = def.sizeY * -1649802513;
			if (1 == type || 3 == type) {
				ambX = def.sizeY * -1649802513;
				ambY = 1472189129 * def.sizeX;
			}
			amb.maxX = 833818240 * (tileX + ambX);
			amb.maxY = -1796477312 * (tileY + ambY);
			amb.ambienceId = -596037783 * def.ambientSoundId;
			amb.radius = 1433322880 * def.ambientRange;
			amb.minDelay = 2078205319 * def.ambientMinDelay;
			amb.maxDelay = def.ambientMaxDelay * 1700354135;
			amb.randomSoundIds = def.ambientSoundIds;
			// Linked object ambience
			if (def.transforms != null) {
				amb.recordSource = def;
				amb.refreshAmbience(1426094516);
			}
			// The emitter joins the shared pool before its first countdown is set, whether or not
			// the definition lists random sounds.
			AmbienceManager.pool.addLast(amb);
			// Randomize the initial delay
			if (amb.randomSoundIds != null) {
				// The first countdown is the minimum delay plus a random share of the span up to
				// the maximum. Emitters placed in the same build therefore start at different
				// points of their cycle.
				amb.delayCountdown = (amb.minDelay * -339975569 + (int) (Math.random() * (-1620708791 * amb.maxDelay - -339975569 * amb.minDelay))) * 1508992555;
			}
		}
		// Ground decoration: one piece on the tile, with no shadow or occlusion marks.
		if (22 == orient) {
			// Low detail drops decorations whose interact value reads 0, unless their clip type is
			// 1 or the definition is always shown.
			if (client.lowDetail && 515901123 * def.interactType == 0 && 1 != 423290879 * def.clipType && !def.alwaysShown) {
				return;
			}
			Widget renderable;
			// A definition with no animation and no transforms gets a model built now against the
			// local heights. Otherwise a TileSprite is created and given the id, kind, rotation,
			// plane, tile and animation instead of a built model.
			if (-1 == def.animationId * 454746003 && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (byte) 53);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addGroundDecoration(plane, tileX, tileY, avgHeight, renderable, packed, flags);
			// Only clip type 1 blocks the tile, and only when a collision map was supplied.
			if (1 == def.clipType * 423290879 && collision != null) {
				collision.setBlockedFlag(tileX, tileY, 1793514792);
			}
			return;
		} else if (10 == orient || 11 == orient) {
			Widget renderable;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (byte) 102);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			// Shadow under the object
			if (null != renderable) {
				// Shadow depths are written only when addObject reports success and the definition
				// casts a shadow.
				if (builder.addObject(plane, tileX, tileY, avgHeight, spanX, spanY, renderable, 11 == orient ? 256 : 0, packed, flags)
						&& def.castsShadow) {
					// The default depth is 15. A Model uses a quarter of its height capped at 30,
					// so a height of 100 gives 25 and a height of 200 gives 30.
					int depth = 15;
					if (renderable instanceof Model) {
						depth = ((Model) renderable).getHeight() / 4;
						if (depth > 30) {
							depth = 30;
						}
					}
					// The inclusive bounds cover every vertex of the footprint, (spanX + 1) by
					// (spanY + 1). Each vertex keeps the larger of its current depth and this one.
					for (int dx = 0; dx <= spanX; dx++) {
						for (int dy = 0; dy <= spanY; dy++) {
							if (depth > ShadowMap.values[plane][tileX + dx][tileY + dy]) {
								ShadowMap.values[plane][dx + tileX][tileY + dy] = (byte) depth;
							}
						}
					}
				}
			}
			// Any nonzero clip type marks the whole footprint, and the definition's solid flag is
			// passed along.
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 14);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) -5);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			// For orients 12, 14, 15, 16 and 17 above plane 0, 0x924 sets bits 2, 5, 8 and 11.
			// These are the flat-area mask (4, shifted left by 3 per level) for all four levels
			// that the occluder merge checks.
			if (orient >= 12 && orient <= 17 && 13 != orient && plane > 0) {
				OcclusionMap.flags[plane][tileX][tileY] |= 0x924;
			}
			if (0 != 423290879 * def.clipType && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 99);
			}
			return;
		} else if (0 == orient) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (byte) 52);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, flags);
			// Type 0 is the edge at x. It is shaded on vertices (x, y) and (x, y + 1) and gets the
			// along-y mask at (x, y).
			if (0 == type) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = 50;
					ShadowMap.values[plane][tileX][1 + tileY] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
				}
			} else if (type == 1) {
				// Type 1 is the edge at y + 1. It is shaded on its two vertices and gets the
				// along-x mask on (x, y + 1).
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY + 1] = 50;
					ShadowMap.values[plane][1 + tileX][tileY + 1] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				}
			} else if (2 == type) {
				// Type 2 is the edge at x + 1, with the along-y mask at (x + 1, y).
				if (def.castsShadow) {
					ShadowMap.values[plane][1 + tileX][tileY] = 50;
					ShadowMap.values[plane][tileX + 1][tileY + 1] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0x249;
				}
			} else if (type == 3) {
				// Type 3 is the edge at y, with the along-x mask at (x, y).
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = 50;
					ShadowMap.values[plane][tileX + 1][tileY] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
				}
			}
			// Wall collision is keyed by orient and type rather than by footprint.
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 0);
			}
			// 16 is the offset that orient-5 decorations assume when a tile has no wall, so only
			// other values are stored on the tile.
			if (16 != 694654273 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, 694654273 * def.decorOffset);
			}
			return;
		} else if (orient == 1) {
			Widget renderable;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (byte) 48);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (0 == type) {
					ShadowMap.values[plane][tileX][tileY + 1] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][tileX + 1][1 + tileY] = 50;
				} else if (2 == type) {
					ShadowMap.values[plane][tileX + 1][tileY] = 50;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != 423290879 * def.clipType && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 51);
			}
			return;
		} else if (2 == orient) {
			// L-shaped corner. The second side uses the next rotation, so type 3 pairs with 0. The
			// first piece is built with model variant 4 + type and the second with the plain next
			// rotation.
			int _t = 1 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (byte) 48);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (byte) -89);
			} else {
				renderable1 = new TileSprite(id, 2, 4 + type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			// Both edge masks go into one wall entry; for example, type 0 gives WALL_BITS 1 and 2.
			builder.addWall(plane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, flags);
			// Each side of the L gets its along-y or along-x mask on the tile whose edge it lies
			// on. Type 0 marks (x, y) along y and (x, y + 1) along x.
			if (def.occludes) {
				if (0 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				} else if (type == 1) {
					OcclusionMap.flags[plane][tileX][1 + tileY] |= 0x492;
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0x249;
				} else if (2 == type) {
					OcclusionMap.flags[plane][1 + tileX][tileY] |= 0x249;
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
				} else if (3 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
				}
			}
			if (def.clipType * 423290879 != 0 && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 53);
			}
			if (16 != 694654273 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 694654273);
			}
			return;
		} else if (orient == 3) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (byte) -37);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (type == 0) {
					ShadowMap.values[plane][tileX][1 + tileY] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][1 + tileX][1 + tileY] = 50;
				} else if (type == 2) {
					ShadowMap.values[plane][tileX + 1][tileY] = 50;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -87);
			}
			return;
		} else if (9 == orient) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) 22);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			if (423290879 * def.clipType != 0 && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 52);
			}
			if (694654273 * def.decorOffset != 16) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 694654273);
			}
			return;
		} else if (4 == orient) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) -35);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, flags);
			return;
		} else if (5 == orient) {
			int offset = 16;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273;
			}
			Widget renderable;
			if (454746003 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) -106);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, offset * DIR_DX[type],
					offset * DIR_DY[type], packed, flags);
			return;
		} else if (6 == orient) {
			int n = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				n = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273 / 2;
			}
			Widget renderable;
			if (def.animationId * 454746003 == -1 && def.transforms == null) {
				renderable = def.createModel(4, 4 + type, heights, px, avgHeight, py, (byte) 15);
			} else {
				renderable = new TileSprite(id, 4, 4 + type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, type, n * DIAG_DX[type], n * DIAG_DY[type]
					, packed, flags);
			return;
		} else if (7 == orient) {
			// Orient 7 faces the opposite diagonal, rotation (type + 2) & 3, so type 3 becomes 1.
			// It is not pushed.
			int _t = 2 + type & 3;
			Widget renderable;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (byte) 48);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, flags);
			return;
		} else if (8 == orient) {
			int n = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				n = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273 / 2;
			}
			int _t = 2 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == 454746003 * def.animationId && def.transforms == null) {
				renderable1 = def.createModel(4, 4 + type, heights, px, avgHeight, py, (byte) -86);
				renderable2 = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (byte) 82);
			} else {
				renderable1 = new TileSprite(id, 4, 4 + type, plane, tileX, tileY, def.animationId * 454746003, true, null);
				renderable2 = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable1, renderable2, 256, type, n * DIAG_DX[type],
					n * DIAG_DY[type], packed, flags);
		}
	}

	/**
	 * Blends a rectangle of plane 0 into its surroundings. Every tile from x to x + w and from y
	 * to y + h, inclusive and clipped to the grid, gets shadow depth 127. Tiles on the rectangle's
	 * border copy the height of their outside neighbour. With x 10 and w 2 the columns are 10..12;
	 * column 10 copies column 9 and column 12 copies column 13.
	 */
	static final void smoothRegion(int x, int y, int w, int h) {
		for (int ty = y; ty <= h + y; ty++) {
			for (int tx = x; tx <= x + w; tx++) {
				if (tx >= 0 && tx < 104 && ty >= 0 && ty < 104) {
					ShadowMap.values[0][tx][ty] = 127;
					// The neighbour checks keep the copied vertex inside 0..103. They run in
					// order, so at a corner the y-side copy is made last and wins.
					if (tx == x && tx > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx - 1][ty];
					}
					if (x + w == tx && tx < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx + 1][ty];
					}
					if (y == ty && ty > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty - 1];
					}
					if (ty == y + h && ty < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty + 1];
					}
				}
			}
		}
	}

	/**
	 * Scans a packed location stream and reports whether every definition needed for the area at
	 * baseX, baseY is loaded. Ids come as smart deltas starting from -1, each followed by position
	 * deltas that end at 0. For each id only the first placement inside tiles 1..102 on both axes
	 * is checked; the rest of that id's placements are read and skipped. A missing definition
	 * adjusts client.pendingObjects and makes the result false, but the scan goes on so every id
	 * is checked.
	 */
	static final boolean checkLocations(byte[] data, int baseX, int baseY) {
		boolean valid = true;
		ByteReader buffer = new ByteReader(data);
		int locId = -1;
		while (true) {
			int locOff = buffer.readSmart((byte) -33);
			// A delta of 0 ends the stream, so the first real delta of 1 gives id 0.
			if (locOff == 0) {
				break;
			}
			locId += locOff;
			int position = 0;
			boolean ok = false;
			// ok turns true after the first checked placement. From then on, each entry is a
			// position delta and its attribute byte, read only to advance the buffer.
			while (true) {
				if (ok) {
					int n = buffer.readSmart((byte) -49);
					if (n == 0) {
						break;
					}
					buffer.readUnsignedByte(482054410);
				} else {
					int y = buffer.readSmart((byte) -24);
					if (y == 0) {
						break;
					}
					// Position deltas are stored plus one so that 0 can end the list. The position
					// packs localY in bits 0..5, localX in bits 6..11, and higher bits this check
					// ignores. Position 4161 (4096 + 64 + 1) gives localX 1 and localY 1.
					position += y - 1;
					int localY = position & 63;
					int localX = position >> 6 & 63;
					// The attribute byte holds the shape kind above its low two bits, so a value
					// of 22 here is a ground decoration.
					int objType = buffer.readUnsignedByte(1249644454) >> 2;
					int x = baseX + localX;
					int y2 = baseY + localY;
					if (x > 0 && y2 > 0 && x < 103 && y2 < 103) {
						AmbienceRecord def = LoaderUtil.getAmbienceRecord(locId, (byte) 0);
						// Decorations that low detail would not place are not required. Leaving ok
						// false lets a later placement of the same id be checked instead.
						if (22 == objType && client.lowDetail && 0 == 185434571 * def.interactType &&
								def.clipType * 1280056008 != 1 && !def.alwaysShown) {
							continue;
						}
						if (!def.isLoaded(-1142558448)) {
							client.pendingObjects += 916715808;
							valid = false;
						}
						ok = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Performs the same inclusive fill and border height copy as smoothRegion.
	 */
	static final void smoothRegionChecked(int x, int y, int w, int h) {
		for (int ty = y; ty <= h + y; ty++) {
			for (int tx = x; tx <= x + w; tx++) {
				if (tx >= 0 && tx < 104 && ty >= 0 && ty < 104) {
					ShadowMap.values[0][tx][ty] = 127;
					if (tx == x && tx > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx - 1][ty];
					}
					if (x + w == tx && tx < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx + 1][ty];
					}
					if (y == ty && ty > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty - 1];
					}
					if (ty == y + h && ty < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty + 1];
					}
				}
			}
		}
	}

	/**
	 * Copies one 8 by 8 chunk of terrain from a packed 64 by 64, four-plane tile block into the
	 * scene at originX, originY on the given plane, turned by a quarter-turn count. All 16384 tile
	 * records are read in order so the buffer stays aligned. Records of the chosen chunk on
	 * sourcePlane are decoded into place, and every other record is consumed with an out-of-range
	 * tile. collisions must hold an entry for the target plane.
	 */
	static final void loadTileSprites(byte[] data, int plane, int originX, int originY, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] collisions) {
		for (int sx = 0; sx < 8; sx++) {
			for (int sy = 0; sy < 8; sy++) {
				if (originX + sx > 0 && originX + sx < 103 && originY + sy > 0 && originY + sy < 103) {
					// 0xfeffffff clears bit 24 only, on the chunk's tiles that lie inside 1..102,
					// before the new data is read.
					collisions[plane].flags[originX + sx][originY + sy] &= 0xfeffffff;
				}
			}
		}
		ByteReader buffer = new ByteReader(data);
		for (int l = 0; l < 4; l++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (sourcePlane == l && x >= sourceX && x < sourceX + 8 && y >= sourceY && y < sourceY + 8) {
						// Rotate the local tile position within the 8x8 chunk
						int localX = x & 7;
						int localY = y & 7;
						// Rotation 1 maps (x, y) to (y, 7 - x), 2 maps to (7 - x, 7 - y), and 3
						// maps to (7 - y, x). Under rotation 1, local (2, 5) lands at (5, 5) and
						// (0, 0) lands at (0, 7).
						int rot = rotation & 3;
						int rotatedX;
						if (0 == rot) {
							rotatedX = localX;
						} else if (rot == 1) {
							rotatedX = localY;
						} else if (2 == rot) {
							rotatedX = 7 - localX;
						} else {
							rotatedX = 7 - localY;
						}
						int rotatedY;
						if (rot == 0) {
							rotatedY = localY;
						} else if (rot == 1) {
							rotatedY = 7 - localX;
						} else if (2 == rot) {
							rotatedY = 7 - localY;
						} else {
							rotatedY = localX;
						}
						// The full rotation is passed on so decodeTile turns the overlay rotation
						// by the same amount; the noise origin stays 0, 0.
						decodeTile(buffer, plane, originX + rotatedX, originY + rotatedY, 0, 0, rotation);
					} else {
						// Plane 0 with tile -1, -1 fails decodeTile's range check, so the record
						// is only consumed.
						decodeTile(buffer, 0, -1, -1, 0, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Zeroes the heights of an 8 by 8 chunk at x, y and stitches its edges to the neighbours. The
	 * first column copies the column to its left and the first row copies the row below. The
	 * shared corner takes the first nonzero of its left, lower and diagonal neighbours, and stays
	 * 0 when all of them are 0 or it sits at the grid origin. x + 7 and y + 7 must stay within
	 * 104.
	 */
	static final void resetHeightBlock(int plane, int x, int y) {
		for (int dx = 0; dx < 8; dx++) {
			for (int dy = 0; dy < 8; dy++) {
				heightMap[plane][x + dx][y + dy] = 0;
			}
		}
		if (x > 0) {
			// Starts at dy 1 so the corner is left for the fallback chain below.
			for (int dy = 1; dy < 8; dy++) {
				heightMap[plane][x][dy + y] = heightMap[plane][x - 1][dy + y];
			}
		}
		if (y > 0) {
			for (int dx = 1; dx < 8; dx++) {
				heightMap[plane][x + dx][y] = heightMap[plane][dx + x][y - 1];
			}
		}
		if (x > 0 && 0 != heightMap[plane][x - 1][y]) {
			heightMap[plane][x][y] = heightMap[plane][x - 1][y];
		} else if (y > 0 && 0 != heightMap[plane][x][y - 1]) {
			heightMap[plane][x][y] = heightMap[plane][x][y - 1];
		} else if (x > 0 && y > 0 && 0 != heightMap[plane][x - 1][y - 1]) {
			heightMap[plane][x][y] = heightMap[plane][x - 1][y - 1];
		}
	}

	/**
	 * Scales the low seven bits of brightness by saturation / 128 and clamps the result to 2..126,
	 * keeping bits 7..15. -2 returns 12345678, and -1 returns only the clamped saturation. With
	 * 0x1234 (low bits 52) and 96: 52 * 96 / 128 = 39, giving 0x1200 + 39 = 0x1227. The shading
	 * pass uses it to light overlay colours, where colD is -1 for textured tiles.
	 */
	static final int clampBrightness(int brightness, int saturation) {
		if (-2 == brightness) {
			return 12345678;
		} else if (-1 == brightness) {
			if (saturation < 2) {
				saturation = 2;
			} else if (saturation > 126) {
				saturation = 126;
			}
			return saturation;
		} else {
			int sat = saturation * (brightness & 0x7f) / 128;
			if (sat < 2) {
				sat = 2;
			} else if (sat > 126) {
				sat = 126;
			}
			return (brightness & 0xFF80) + sat;
		}
	}

	/**
	 * Performs the same chunk reset and edge stitching as resetHeightBlock.
	 */
	static final void resetHeightBlockAlt(int plane, int x, int y) {
		for (int dx = 0; dx < 8; dx++) {
			for (int dy = 0; dy < 8; dy++) {
				heightMap[plane][x + dx][y + dy] = 0;
			}
		}
		if (x > 0) {
			for (int dy = 1; dy < 8; dy++) {
				heightMap[plane][x][dy + y] = heightMap[plane][x - 1][dy + y];
			}
		}
		if (y > 0) {
			for (int dx = 1; dx < 8; dx++) {
				heightMap[plane][x + dx][y] = heightMap[plane][dx + x][y - 1];
			}
		}
		if (x > 0 && 0 != heightMap[plane][x - 1][y]) {
			heightMap[plane][x][y] = heightMap[plane][x - 1][y];
		} else if (y > 0 && 0 != heightMap[plane][x][y - 1]) {
			heightMap[plane][x][y] = heightMap[plane][x][y - 1];
		} else if (x > 0 && y > 0 && 0 != heightMap[plane][x - 1][y - 1]) {
			heightMap[plane][x][y] = heightMap[plane][x - 1][y - 1];
		}
	}

	/**
	 * Reads one tile record. Opcodes 2..49 read an overlay id byte and set shape and rotation,
	 * 50..81 set the settings, 82 and above set tileOverlayIds, and 0 or 1 end the record with a
	 * height. For a tile outside 0..103, the same record is read with the same byte counts but
	 * nothing is stored, which keeps callers aligned. px and py offset the noise coordinates, and
	 * mx is added to overlay rotations.
	 */
	static final void decodeTile(ByteReader buffer, int plane, int x, int y, int px, int py, int mx) {
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			// Setting opcodes only overwrite, so the tile's settings are cleared first to drop
			// values from a previous build.
			tileSettings[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readUnsignedByte(1029225057);
				// Opcode 0 ends the tile with a generated height. Plane 0 takes the noise height
				// negated and times 8; higher planes take 240 less than the plane below.
				if (0 == opcode) {
					if (plane == 0) {
						heightMap[0][x][y] = -generateNoiseShade(px + 932731 + x, py + 556238 + y) * 8;
					} else {
						heightMap[plane][x][y] = heightMap[plane - 1][x][y] - 240;
					}
					return;
				}
				if (1 == opcode) {
					// A height byte of 1 is read as 0. Otherwise the height is the byte times 8
					// below 0 on plane 0, or below the plane underneath on upper planes; byte 30
					// on plane 0 gives -240.
					int v = buffer.readUnsignedByte(-706155626);
					if (1 == v) {
						v = 0;
					}
					if (plane == 0) {
						heightMap[0][x][y] = -v * 8;
					} else {
						heightMap[plane][x][y] = heightMap[plane - 1][x][y] - v * 8;
					}
					return;
				}
				// (opcode - 2) / 4 gives shape 0..11, and the low two bits of opcode - 2 give the
				// base rotation. Opcode 14 with mx 1 gives shape 3 and rotation (12 + 1) & 3 = 1.
				if (opcode <= 49) {
					// Stored as a signed byte; the shading pass masks it with 0xFF.
					OverlayMap.overlayIds[plane][x][y] = buffer.readByte((short) 3115);
					overlayShape[plane][x][y] = (byte) ((opcode - 2) / 4);
					tileRotations[plane][x][y] = (byte) (opcode - 2 + mx & 3);
				} else if (opcode <= 81) {
					tileSettings[plane][x][y] = (byte) (opcode - 49);
				} else {
					tileOverlayIds[plane][x][y] = (byte) (opcode - 81);
				}
			}
		}
		// Skip path: a height opcode reads its byte and ends the record, and an overlay opcode
		// reads its id byte, matching the bytes consumed above.
		while (true) {
			int opcode = buffer.readUnsignedByte(-833581331);
			if (opcode == 0) {
				return;
			}
			if (1 == opcode) {
				buffer.readUnsignedByte(-440404929);
				return;
			}
			if (opcode <= 49) {
				buffer.readUnsignedByte(-1787560480);
			}
		}
	}

	/**
	 * Depth for plane-0 tiles without an explicit height. Three noise octaves at scales 4, 2 and 1
	 * are each centred on 128 and weighted 1, 1/2 and 1/4, then scaled by 0.3, raised by 35 and
	 * clamped to 10..60. If every sample reads 128 the shade is 35, which decodeTile turns into a
	 * height of -280; the clamp keeps such heights within -480..-80.
	 */
	static final int generateNoiseShade(int x, int y) {
		// The two coarser octaves are sampled at fixed coordinate offsets from the finest one. The
		// shifts halve and quarter the centred samples before the 0.3 scale is applied.
		int shade = 35 + (int) (0.3 * (interpolateHeight(x + 45365, y + 91923, 4) - 128 + (interpolateHeight(10294 + x, 37821 + y, 2) - 128 >> 1) + (interpolateHeight(x, y, 1) - 128 >> 2)));
		if (shade < 10) {
			shade = 10;
		} else if (shade > 60) {
			shade = 60;
		}
		return shade;
	}

	/**
	 * Walks the location stream exactly as checkLocations does. It returns false if any first
	 * in-bounds placement of an id refers to a definition that is not loaded, and changes
	 * client.pendingObjects for each such id.
	 */
	static final boolean checkLocationsRange(byte[] data, int baseX, int baseY) {
		boolean valid = true;
		ByteReader buffer = new ByteReader(data);
		int locId = -1;
		while (true) {
			int locOff = buffer.readSmart((byte) -76);
			if (locOff == 0) {
				break;
			}
			locId += locOff;
			int position = 0;
			boolean ok = false;
			while (true) {
				if (ok) {
					int n = buffer.readSmart((byte) -123);
					if (n == 0) {
						break;
					}
					buffer.readUnsignedByte(1116637208);
				} else {
					int y = buffer.readSmart((byte) -33);
					if (y == 0) {
						break;
					}
					position += y - 1;
					int localY = position & 63;
					int localX = position >> 6 & 63;
					int objType = buffer.readUnsignedByte(-7680214) >> 2;
					int x = baseX + localX;
					int y2 = localY + baseY;
					if (x > 0 && y2 > 0 && x < 103 && y2 < 103) {
						AmbienceRecord def = LoaderUtil.getAmbienceRecord(locId, (byte) 0);
						if (22 == objType && client.lowDetail && 0 == 515901123 * def.interactType &&
								def.clipType * 423290879 != 1 && !def.alwaysShown) {
							continue;
						}
						if (!def.isLoaded(-2000879816)) {
							client.pendingObjects -= 909513713;
							valid = false;
						}
						ok = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Integer hash of a lattice point. x + 57y is mixed by a shift-and-xor and a cubic polynomial,
	 * the sum is masked to 31 bits, and bits 19..26 are returned, so the result is 0..255.
	 * Addition binds tighter than &, so the mask applies to the whole sum.
	 */
	static final int hashNoise(int x, int y) {
		int n = 57 * y + x;
		int n2 = n << 13 ^ n;
		return (1376312589 + n2 * (15731 * (n2 * n2) + 789221) & 0x7fffffff) >> 19 & 0xff;
	}

	/**
	 * Gives the next build the same fresh grids and planeLimit reset as allocateLargeArrays.
	 */
	static void unloadScene() {
		planeLimit = 1319091525;
		tileOverlayIds = new byte[4][104][104];
		OverlayMap.overlayIds = new byte[4][104][104];
		overlayShape = new byte[4][104][104];
		tileRotations = new byte[4][104][104];
		OcclusionMap.flags = new int[4][105][105];
		ShadowMap.values = new byte[4][105][105];
		LightMap.values = new int[105][105];
		brightnessSums = new int[104];
		saturationSums = new int[104];
		hueSums = new int[104];
		chromaSums = new int[104];
		UnderlayBlend.counts = new int[104];
	}

	/**
	 * Follows placeObject's order of steps and its orient dispatch, with its own uid offsets,
	 * factors and constants in several branches. The sound emitter here is filled through startX,
	 * startY, endX, endY, soundId, range, delay and soundIds.
	 */
	static final void placeObjectShifted(int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		// Same low-detail filter as placeObject: nothing, not even a sound emitter, is placed on
		// such a tile.
		if (client.lowDetail && 0 == (tileSettings[0][tileX][tileY] & 2) && (tileSettings[plane][tileX][tileY] & 16) != 0) {
			return;
		}
		if (plane < planeLimit * 1363082631) {
			planeLimit = -1938933705 * plane;
		}
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		int spanX;
		int spanY;
		// Odd rotation types swap the footprint sizes before the corners and centre are derived.
		if (type != 1 && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = 1315346597 * def.sizeY;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		int cornerX0;
		int cornerX1;
		// Corner choice and averaging match placeObject, including the fallback to the tile's own
		// corners when the footprint would pass index 104.
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (1 + spanX >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = 1 + tileX;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		int[][] heights = heightMap[plane];
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX0][cornerY1] + heights[cornerX1][cornerY1] >> 2;
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		int packed = tileX + (tileY << 7) + (id << 14) - 673740199;
		if (1172575677 * def.interactType == 0) {
			packed -= 773425890;
		}
		// Flags word built as in placeObject: orient in bits 0..5, type from bit 6, and 256 for
		// the extra flag.
		int flags = orient + (type << 6);
		if (def.extraFlag * -459740627 == 1) {
			flags += 256;
		}
		// Ambient sound emitter
		if (def.isAmbient(-1590717195)) {
			AmbienceManager amb = new AmbienceManager();
			amb.plane = 807048307 * plane;
			amb.startX = 1271392187 * tileX;
			amb.startY = -235066496 * tileY;
			int sizeX = def.sizeX * 1472189129;
			int sizeY = def.sizeY * -1649802513;
			if (1 == type || 3 == type) {
				sizeX = def.sizeY * -1649802513;
				sizeY = 1472189129 * def.sizeX;
			}
			amb.endX = 833818240 * (tileX + sizeX);
			amb.endY = -1796477312 * (tileY + sizeY);
			amb.soundId = -47642867 * def.ambientSoundId;
			amb.range = -27911567 * def.ambientRange;
			amb.minDelay = 2078205319 * def.ambientMinDelay;
			amb.maxDelay = def.ambientMaxDelay * -1502581594;
			amb.soundIds = def.ambientSoundIds;
			// Linked object ambience
			if (def.transforms != null) {
				amb.definition = def;
				amb.refreshAmbience(-329454567);
			}
			AmbienceManager.pool.addLast(amb);
			// Randomize the initial delay
			if (amb.soundIds != null) {
				amb.delay = (amb.minDelay * -339975569 + (int) (Math.random() * (-263643022 * amb.maxDelay - -1154060723 * amb.minDelay))) * 1508992555;
			}
		}
		// Ground decoration: built with model kind 22 and added with the packed uid and flags. It
		// blocks the tile only when a collision map was passed.
		if (22 == orient) {
			if (client.lowDetail && 132889130 * def.interactType == 0 && 1 != -38171669 * def.clipType && !def.alwaysShown) {
				return;
			}
			Widget renderable;
			if (-1 == def.animationId * 454746003 && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (byte) 17);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 965788076, true, null);
			}
			builder.addGroundDecoration(plane, tileX, tileY, avgHeight, renderable, packed, flags);

			if (1 == def.clipType * 1714027304 && collision != null) {
				collision.setBlockedFlag(tileX, tileY, -2075209681);
			}
			return;
		} else if (10 == orient || 11 == orient) {
			Widget renderable;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (byte) -2);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			// Shadow under the object
			if (null != renderable) {
				if (builder.addObject(plane, tileX, tileY, avgHeight, spanX, spanY, renderable, 11 == orient ? -561644902 : 0, packed, flags)
						&& def.castsShadow) {
					// Shadow depth as in placeObject: 15 by default, or a model's height over 4
					// capped at 30. It is kept only at vertices whose current value is lower.
					int depth = 15;
					if (renderable instanceof Model) {
						depth = ((Model) renderable).getHeight() / 4;
						if (depth > 30) {
							depth = 30;
						}
					}
					for (int dx = 0; dx <= spanX; dx++) {
						for (int dy = 0; dy <= spanY; dy++) {
							if (depth > ShadowMap.values[plane][tileX + dx][tileY + dy]) {
								ShadowMap.values[plane][dx + tileX][tileY + dy] = (byte) depth;
							}
						}
					}
				}
			}
			if (0 != 1512417926 * def.clipType && null != collision) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -47);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) 35);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			if (orient >= 12 && orient <= 17 && 13 != orient && plane > 0) {
				OcclusionMap.flags[plane][tileX][tileY] |= 0x924;
			}
			if (0 != 1860709263 * def.clipType && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -43);
			}
			return;
		} else if (0 == orient) {
			Widget renderable;
			if (-1 == 1511754475 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (byte) 106);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			// One straight wall with the WALL_BITS entry for its type, followed by per-type
			// shadows, occlusion bits and wall collision.
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, flags);
			if (0 == type) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = 50;
					ShadowMap.values[plane][tileX][1 + tileY] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
				}
			} else if (type == 1) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY + 1] = (byte) -291234108;
					ShadowMap.values[plane][1 + tileX][tileY + 1] = (byte) 1964672813;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				}
			} else if (2 == type) {
				if (def.castsShadow) {
					ShadowMap.values[plane][1 + tileX][tileY] = 50;
					ShadowMap.values[plane][tileX + 1][tileY + 1] = (byte) 181512795;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0xf5e63a51;
				}
			} else if (type == 3) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = (byte) -248702254;
					ShadowMap.values[plane][tileX + 1][tileY] = (byte) 728407956;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
				}
			}
			if (0 != def.clipType * -1102026955 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 112);
			}
			if (16 != 694654273 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, 1009387529 * def.decorOffset);
			}
			return;
		} else if (orient == 1) {
			Widget renderable;
			if (def.animationId * -1685750035 == -1 && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (byte) -96);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * -1166964638, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (0 == type) {
					ShadowMap.values[plane][tileX][tileY + 1] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][tileX + 1][1 + tileY] = (byte) 501622615;
				} else if (2 == type) {
					ShadowMap.values[plane][tileX + 1][tileY] = (byte) 501002136;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != 423290879 * def.clipType && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 25);
			}
			return;
		} else if (2 == orient) {
			// The second side of the L uses the next rotation, (type + 1) & 3.
			int _t = type + 1 & 3;
			Widget renderable1;
			Widget renderable2;
			if (774180606 * def.animationId == -1 && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (byte) -30);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (byte) 49);
			} else {
				renderable1 = new TileSprite(id, 2, 4 + type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, flags);
			if (def.occludes) {
				if (0 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0xf6c2008b;
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				} else if (type == 1) {
					OcclusionMap.flags[plane][tileX][1 + tileY] |= 0x1fb67a7a;
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0x249;
				} else if (2 == type) {
					OcclusionMap.flags[plane][1 + tileX][tileY] |= 0x249;
					OcclusionMap.flags[plane][tileX][tileY] |= 0x988d81fb;
				} else if (3 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
					OcclusionMap.flags[plane][tileX][tileY] |= 0xa7d8735b;
				}
			}
			if (def.clipType * 423290879 != 0 && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -71);
			}
			if (16 != 694654273 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 694654273);
			}
			return;
		} else if (orient == 3) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (byte) -13);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (type == 0) {
					ShadowMap.values[plane][tileX][1 + tileY] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][1 + tileX][1 + tileY] = (byte) -1423104997;
				} else if (type == 2) {
					ShadowMap.values[plane][tileX + 1][tileY] = (byte) 752483561;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 79);
			}
			return;
		} else if (9 == orient) {
			Widget renderable;
			if (-1 == 1813501562 * def.animationId && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) 40);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, -1204817705 * def.animationId, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			if (423290879 * def.clipType != 0 && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 2);
			}
			if (694654273 * def.decorOffset != 16) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 663263759);
			}
			return;
		} else if (4 == orient) {
			Widget renderable;
			if (-1 == def.animationId * -2137215399 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) -64);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, flags);
			return;
		} else if (5 == orient) {
			// Push for a decoration on a straight wall: 16 when the tile has no wall, otherwise
			// read from the existing wall's definition.
			int okToPlace = 16;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				okToPlace = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x65bcd136, (byte) 0).decorOffset * 694654273;
			}
			Widget renderable;
			if (1157701138 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) -49);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, okToPlace * DIR_DX[type],
					okToPlace * DIR_DY[type], packed, flags);
			return;
		} else if (6 == orient) {
			// Diagonal push: 8 when the tile has no wall, otherwise half the existing wall's decor
			// offset.
			int i = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				i = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273 / 2;
			}
			Widget renderable;
			if (def.animationId * -1712702814 == -1 && def.transforms == null) {
				renderable = def.createModel(4, 4 + type, heights, px, avgHeight, py, (byte) -31);
			} else {
				renderable = new TileSprite(id, 4, 4 + type, plane, tileX, tileY, 1824421483 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, type, i * DIAG_DX[type], i * DIAG_DY[type]
					, packed, flags);
			return;
		} else if (7 == orient) {
			// Opposite diagonal, (type + 2) & 3, added without a push.
			int _t = 2 + type & 3;
			Widget renderable;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (byte) -33);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, def.animationId * 2113571222, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, flags);
			return;
		} else if (8 == orient) {
			int _i = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				_i = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x13e1f668, (byte) 0).decorOffset * -1834850602 / 2;
			}
			int _t = 2 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == -1535363395 * def.animationId && def.transforms == null) {
				renderable1 = def.createModel(4, type + 4, heights, px, avgHeight, py, (byte) -2);
				renderable2 = def.createModel(4, _t + 4, heights, px, avgHeight, py, (byte) -109);
			} else {
				renderable1 = new TileSprite(id, 4, type + 4, plane, tileX, tileY, def.animationId * 434152852, true, null);
				renderable2 = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, -139151069 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable1, renderable2, 256, type, _i * DIAG_DX[type],
					DIAG_DY[type] * _i, packed, flags);
			return;
		} else {
			// Every orient from 0 upward is matched by an earlier branch, so only a negative
			// orient ends here, having placed nothing but a possible sound emitter.
			return;
		}
	}

	/**
	 * Same sequence as placeObject and placeObjectShifted, with its own uid offsets, factors and
	 * constants. The sound emitter uses the startX, endX, soundId and delay field set.
	 */
	static final void placeObjectNoisy(int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		// Low-detail filter: a tile with bit 16 set on its own plane and bit 2 clear on plane 0
		// gets nothing.
		if (client.lowDetail && 0 == (tileSettings[0][tileX][tileY] & 2) && (tileSettings[plane][tileX][tileY] & 16) != 0) {
			return;
		}
		if (plane < planeLimit * -1976100748) {
			planeLimit = 1336970402 * plane;
		}
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		int spanX;
		int spanY;
		// Quarter-turn types 1 and 3 swap the footprint sizes.
		if (type != 1 && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = -1649802513 * def.sizeY;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		int cornerX0;
		int cornerX1;
		// Corners straddle the footprint's middle, falling back to the tile's own corners when the
		// footprint would pass index 104.
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (1 + spanX >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = 1 + tileX;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		int[][] heights = heightMap[plane];
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX0][cornerY1] + heights[cornerX1][cornerY1] >> 2;
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		int packed = tileX + (tileY << 7) + (id << 14) + 1075057346;
		if (1273734762 * def.interactType == 0) {
			packed -= 1350117466;
		}
		// Orient in bits 0..5 and type from bit 6, plus 256 when the definition's extra flag reads
		// 1.
		int flags = orient + (type << 6);
		if (def.extraFlag * -290144691 == 1) {
			flags += 256;
		}
		// Ambient sound emitter
		if (def.isAmbient(-1678924247)) {
			AmbienceManager amb = new AmbienceManager();
			amb.plane = 807048307 * plane;
			amb.startX = 319254660 * tileX;
			amb.startY = -235066496 * tileY;
			int ambX = def.sizeX * 369422979;
			int ambY = def.sizeY * 568488733;
			if (1 == type || 3 == type) {
				ambX = def.sizeY * -1649802513;
				ambY = 1472189129 * def.sizeX;
			}
			amb.endX = -619539907 * (tileX + ambX);
			amb.endY = -1796477312 * (tileY + ambY);
			amb.soundId = -596037783 * def.ambientSoundId;
			amb.range = 1433322880 * def.ambientRange;
			amb.minDelay = 2078205319 * def.ambientMinDelay;
			amb.maxDelay = def.ambientMaxDelay * 1998536040;
			amb.soundIds = def.ambientSoundIds;
			// Linked object ambience
			if (def.transforms != null) {
				amb.definition = def;
				amb.refreshAmbience(-1085345231);
			}
			AmbienceManager.pool.addLast(amb);
			// Randomize the initial delay
			if (amb.soundIds != null) {
				amb.delay = (amb.minDelay * -339975569 + (int) (Math.random() * (-791238197 * amb.maxDelay - -1516654169 * amb.minDelay))) * 1088628835;
			}
		}
		// Ground decoration branch, subject to the low-detail drop for decorations that neither
		// block nor are always shown.
		if (22 == orient) {
			if (client.lowDetail && 515901123 * def.interactType == 0 && (1 != 2032392560 * def.clipType && !def.alwaysShown)) {
				return;
			}
			Widget renderable;
			if (-1 == def.animationId * 454746003 && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (byte) -17);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addGroundDecoration(plane, tileX, tileY, avgHeight, renderable, packed, flags);
			if (1 == def.clipType * -1682105006 && collision != null) {
				collision.setBlockedFlag(tileX, tileY, 1099287603);
			}
			return;
		} else if (10 == orient || 11 == orient) {
			Widget renderable;
			if (def.animationId * -280748754 == -1 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (byte) 2);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, 1274052878 * def.animationId, true, null);
			}
			// Shadow under the object
			if (null != renderable) {
				if (builder.addObject(plane, tileX, tileY, avgHeight, spanX, spanY, renderable, 11 == orient ? -1425052275 : 0, packed, flags)
						&& def.castsShadow) {
					int depth = 15;
					if (renderable instanceof Model) {
						depth = ((Model) renderable).getHeight() / 4;
						if (depth > 30) {
							depth = 30;
						}
					}
					// Inclusive loops reach every footprint vertex, and each keeps the larger
					// shadow depth.
					for (int dx = 0; dx <= spanX; dx++) {
						for (int dy = 0; dy <= spanY; dy++) {
							if (depth > ShadowMap.values[plane][tileX + dx][tileY + dy]) {
								ShadowMap.values[plane][dx + tileX][tileY + dy] = (byte) depth;
							}
						}
					}
				}
			}
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 51);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) -82);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * -1253035609, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			if (orient >= 12 && orient <= 17 && 13 != orient && plane > 0) {
				OcclusionMap.flags[plane][tileX][tileY] |= 0x64148c76;
			}
			if (0 != 978523066 * def.clipType && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -60);
			}
			return;
		} else if (0 == orient) {
			Widget renderable;
			if (-1 == -1045255394 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (byte) -105);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, def.animationId * -1333975160, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, flags);
			if (0 == type) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = (byte) 360715718;
					ShadowMap.values[plane][tileX][1 + tileY] = (byte) 2065015266;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
				}
			} else if (type == 1) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY + 1] = (byte) -1828871511;
					ShadowMap.values[plane][1 + tileX][tileY + 1] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				}
			} else if (2 == type) {
				if (def.castsShadow) {
					ShadowMap.values[plane][1 + tileX][tileY] = (byte) -32585648;
					ShadowMap.values[plane][tileX + 1][tileY + 1] = 50;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0x2889a8f3;
				}
			} else if (type == 3) {
				if (def.castsShadow) {
					ShadowMap.values[plane][tileX][tileY] = (byte) 1187513341;
					ShadowMap.values[plane][tileX + 1][tileY] = (byte) -75262760;
				}
				if (def.occludes) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
				}
			}
			if (0 != def.clipType * 423290879 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 12);
			}
			if (16 != 694654273 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, 694654273 * def.decorOffset);
			}
			return;
		} else if (orient == 1) {
			Widget renderable;
			if (def.animationId * -1340968287 == -1 && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (byte) -4);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (0 == type) {
					ShadowMap.values[plane][tileX][tileY + 1] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][tileX + 1][1 + tileY] = 50;
				} else if (2 == type) {
					ShadowMap.values[plane][tileX + 1][tileY] = 50;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != -966544472 * def.clipType && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -2);
			}
			return;
		} else if (2 == orient) {
			// The L corner pairs this type with the next rotation, (type + 1) & 3.
			int _t = type + 1 & 3;
			Widget renderable1;
			Widget renderable2;
			if (def.animationId * 454746003 == -1 && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (byte) -49);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (byte) -24);
			} else {
				renderable1 = new TileSprite(id, 2, 4 + type, plane, tileX, tileY, -1132380593 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, 1375312425 * def.animationId, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, flags);
			if (def.occludes) {
				if (0 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x249;
					OcclusionMap.flags[plane][tileX][tileY + 1] |= 0x492;
				} else if (type == 1) {
					OcclusionMap.flags[plane][tileX][1 + tileY] |= 0x1aee4ca;
					OcclusionMap.flags[plane][tileX + 1][tileY] |= 0x9d6c95bd;
				} else if (2 == type) {
					OcclusionMap.flags[plane][1 + tileX][tileY] |= 0x42c2cd09;
					OcclusionMap.flags[plane][tileX][tileY] |= 0x492;
				} else if (3 == type) {
					OcclusionMap.flags[plane][tileX][tileY] |= 0x6c50e988;
					OcclusionMap.flags[plane][tileX][tileY] |= 0xc1f0392b;
				}
			}
			if (def.clipType * 787670235 != 0 && collision != null) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -40);
			}
			if (16 != 354410787 * def.decorOffset) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 694654273);
			}
			return;
		} else if (orient == 3) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (byte) -66);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(plane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, flags);
			if (def.castsShadow) {
				if (type == 0) {
					ShadowMap.values[plane][tileX][1 + tileY] = 50;
				} else if (1 == type) {
					ShadowMap.values[plane][1 + tileX][1 + tileY] = (byte) -1432750222;
				} else if (type == 2) {
					ShadowMap.values[plane][tileX + 1][tileY] = (byte) 1138912369;
				} else if (type == 3) {
					ShadowMap.values[plane][tileX][tileY] = 50;
				}
			}
			if (0 != def.clipType * 763648005 && null != collision) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -17);
			}
			return;
		} else if (9 == orient) {
			Widget renderable;
			if (-1 == -7733437 * def.animationId && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (byte) -20);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, 1584093992 * def.animationId, true, null);
			}
			builder.addObject(plane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, flags);
			if (423290879 * def.clipType != 0 && collision != null) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 31);
			}
			if (-1894917420 * def.decorOffset != 16) {
				builder.setWallDecorationOffset(plane, tileX, tileY, def.decorOffset * 694654273);
			}
			return;
		} else if (4 == orient) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) 74);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, flags);
			return;
		} else if (5 == orient) {
			int okToPlace = 16;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				okToPlace = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0xfd72d02b, (byte) 0).decorOffset * 2096788435;
			}
			Widget renderable;
			if (-866091904 * def.animationId == -1 && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (byte) -3);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, okToPlace * DIR_DX[type],
					okToPlace * DIR_DY[type], packed, flags);
			return;
		} else if (6 == orient) {
			// Default diagonal push of 8, replaced by half the decor offset of a wall already on
			// the tile.
			int i = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				i = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x57bc9e26, (byte) 0).decorOffset * 694654273 / 2;
			}
			Widget renderable;
			if (def.animationId * 454746003 == -1 && def.transforms == null) {
				renderable = def.createModel(4, 4 + type, heights, px, avgHeight, py, (byte) -64);
			} else {
				renderable = new TileSprite(id, 4, 4 + type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, type, i * DIAG_DX[type], i * DIAG_DY[type]
					, packed, flags);
			return;
		} else if (7 == orient) {
			int _t = 2 + type & 3;
			Widget renderable;
			if (def.animationId * 1274104161 == -1 && null == def.transforms) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (byte) -52);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, def.animationId * 1366474468, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, flags);
			return;
		} else if (8 == orient) {
			int i = 8;
			int packedDecor = builder.getWallUid(plane, tileX, tileY);
			if (0 != packedDecor) {
				i = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x1284cdfc, (byte) 0).decorOffset * 1175033516 / 2;
			}
			int _t = 2 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == -165675224 * def.animationId && def.transforms == null) {
				renderable1 = def.createModel(4, type + 4, heights, px, avgHeight, py, (byte) 1);
				renderable2 = def.createModel(4, _t + 4, heights, px, avgHeight, py, (byte) 54);
			} else {
				renderable1 = new TileSprite(id, 4, type + 4, plane, tileX, tileY, def.animationId * -745320197, true, null);
				renderable2 = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(plane, tileX, tileY, avgHeight, renderable1, renderable2, 256, type,
					i * DIAG_DX[type], DIAG_DY[type] * i, packed, flags);
			return;
		} else {
			// Reached only for a negative orient, since every orient from 0 up is matched above.
			return;
		}
	}

	/**
	 * Applies the same stream walk and first-in-bounds check as checkLocations, and returns true
	 * only when every checked definition is loaded.
	 */
	static final boolean checkLocationsStrict(byte[] data, int baseX, int baseY) {
		boolean valid = true;
		ByteReader buffer = new ByteReader(data);
		int locId = -1;
		while (true) {
			int locOff = buffer.readSmart((byte) -90);
			if (locOff == 0) {
				break;
			}
			locId += locOff;
			int position = 0;
			boolean ok = false;
			while (true) {
				if (ok) {
					int n = buffer.readSmart((byte) -56);
					if (n == 0) {
						break;
					}
					buffer.readUnsignedByte(-996106216);
				} else {
					int y = buffer.readSmart((byte) -9);
					if (y == 0) {
						break;
					}
					position += y - 1;
					int localY = position & 63;
					int localX = position >> 6 & 63;
					int objType = buffer.readUnsignedByte(160014362) >> 2;
					int x = baseX + localX;
					int y2 = baseY + localY;
					if (x > 0 && y2 > 0 && x < 103 && y2 < 103) {
						AmbienceRecord objectDef = LoaderUtil.getAmbienceRecord(locId, (byte) 0);
						if (22 == objType && client.lowDetail && 0 == 515901123 * objectDef.interactType &&
								objectDef.clipType * 423290879 != 1 && !objectDef.alwaysShown) {
							continue;
						}
						if (!objectDef.isLoaded(-263368976)) {
							client.pendingObjects -= 909513713;
							valid = false;
						}
						ok = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Tears down the scene session. It closes the open connection, drops state for every open
	 * interface, clears cached state and pending spawns, resets all four collision maps, requests
	 * a garbage collection, resets the music state, flushes entity definitions and sets client
	 * state 10. check must be 1: with a connection open, any other value returns at once with
	 * nothing changed. With no connection open, it reaches the collision loop and throws
	 * IllegalStateException after the interface and cache steps have run; the catch below then
	 * wraps that exception.
	 */
	static final void clearScene(byte check) {
		try {
			if (AssetLoader.connection != null) {
				if (check != 1) {
					return;
				}
				AssetLoader.connection.closeWithCode((byte) 8);
				// Cleared after closing, so a later call skips the close.
				AssetLoader.connection = null;
			}
			// The interfaces of the session close with it.
			for (CacheLink link = (CacheLink) client.openInterfaces.startIteration(); link != null; link = (CacheLink) client.openInterfaces.nextEntry()) {
				AmbienceManager.removeEntityState(link, true, 44973171);
			}
			ClientStateCache.clearState((byte) -21);
			ClientStateCache.reset();
			client.pendingSpawns.clearList();
			for (int plane = 0; plane < 4; plane++) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				client.collisionMaps[plane].reset(914836480);
			}
			System.gc();
			ClientHelpers.resetState(2, (byte) 10);
			client.currentSong = 484880865;
			client.jinglePlaying = false;
			EntityDefinition.flushCache(1161999556);
			ClientStateCache.setState(10, -508186653);
			return;
		} catch (RuntimeException runtimeexception) {
			// Any runtime failure is rethrown through SpriteArchive.wrapError with a short
			// location tag.
			throw SpriteArchive.wrapError(runtimeexception, (new StringBuilder()).append("d.y(").append(')').toString());
		}
	}

	/**
	 * Runs applyShadingAlt's sequence of steps: collision bridge flags, colour jitter, slope
	 * lighting, underlay blending, tile emission, render planes, release of per-plane grids, scene
	 * lighting, bridge marks and occluder merging. It uses the loop bounds, factors and constants
	 * written here.
	 */
	static final void applyShading(Scene builder, CollisionMap[] collisions) {
		for (int plane = 0; plane < 4; plane++) {
			for (int tx = 0; tx < 104; tx++) {
				for (int ty = 0; ty < 104; ty++) {
					// Tiles with setting bit 1 get a bridge flag on their collision map, moved
					// down a plane when plane 1 has bit 2 at that spot. The result -1 from plane 0
					// is skipped.
					if (1 == (tileSettings[plane][tx][ty] & 1)) {
						int bridgePlane = plane;
						if ((tileSettings[1][tx][ty] & 2) == 2) {
							bridgePlane--;
						}
						if (bridgePlane >= 0) {
							collisions[bridgePlane].setBridgeFlag(tx, ty, 1896411138);
						}
					}
				}
			}
		}
		windOffsetX += ((int) (Math.random() * 5.0) - 2) * -1902848544;
		if (620156053 * windOffsetX < 327249951) {
			windOffsetX = 1066922084;
		}
		if (windOffsetX * 620156053 > 8) {
			windOffsetX = -1183140376;
		}
		windOffsetY += ((int) (Math.random() * 5.0) - 2) * 416325186;
		if (-60672118 * windOffsetY < 427452732) {
			windOffsetY = -838671844;
		}
		if (-1262442306 * windOffsetY > 16) {
			windOffsetY = -572748071;
		}
		for (int plane = 0; plane < 4; plane++) {
			byte[][] tileH = ShadowMap.values[plane];
			int sqrtScale = (int) Math.sqrt(5100.0D) * 683867316 >> 8;
			for (int ty = 1; ty < -662023716; ty++) {
				for (int tx = 1; tx < 103; tx++) {
					int dxs = heightMap[plane][tx + 1][ty] - heightMap[plane][tx - 1][ty];
					int dys = heightMap[plane][tx][ty + 1] - heightMap[plane][tx][ty - 1];
					int len = (int) Math.sqrt(dys * dys + (65536 + dxs * dxs));
					int lit = (-1977051627 * ((dxs << 8) / len) + -10 * (1150626138 / len) + (dys << 8) / len * -50) / sqrtScale + 96;
					// Shadow weighting: half the vertex's own depth, a quarter from the x - 1 and
					// y - 1 neighbours, and an eighth from x + 1 and y + 1.
					int shadow = (tileH[tx][1 + ty] >> 3) + (tileH[tx][ty - 1] >> 2) + (tileH[1 + tx][ty] >> 3) + (tileH[tx - 1][ty] >> 2) + (tileH[tx][ty] >> 1);
					LightMap.values[tx][ty] = lit - shadow;
				}
			}
			// The window totals are zeroed before each plane so no colour carries over from the
			// plane before.
			for (int ty = 0; ty < 104; ty++) {
				brightnessSums[ty] = 0;
				saturationSums[ty] = 0;
				hueSums[ty] = 0;
				chromaSums[ty] = 0;
				UnderlayBlend.counts[ty] = 0;
			}
			for (int ty = 1766673280; ty < -933300118; ty++) {
				for (int tx = 0; tx < 48792088; tx++) {
					int ahead = 5 + ty;
					if (ahead >= 0 && ahead < 104) {
						int id = tileOverlayIds[plane][ahead][tx] & 0xC4AAD3F3;
						if (id > 0) {
							int idx = id - 1;
							UnderlayDefinition laf = (UnderlayDefinition) UnderlayDefinition.cache.get(idx);
							UnderlayDefinition laf1;
							if (laf != null) {
								laf1 = laf;
							} else {
								byte[] bs1 = UnderlayDefinition.archive.loadFile(1, idx, 85927516);
								UnderlayDefinition laf2 = new UnderlayDefinition();
								if (bs1 != null) {
									laf2.decode(new ByteReader(bs1), idx, 927264073);
								}
								laf2.postDecode(-2067215861);
								UnderlayDefinition.cache.put(laf2, idx);
								laf1 = laf2;
							}
							UnderlayDefinition laf2 = laf1;
							brightnessSums[tx] += -562650573 * laf2.brightness;
							saturationSums[tx] += laf2.saturation * -242223357;
							hueSums[tx] += -1231352349 * laf2.hue;
							chromaSums[tx] += -873846430 * laf2.chroma;
							UnderlayBlend.counts[tx]++;
						}
					}
					int behind = ty - 5;
					if (behind >= 0 && behind < 104) {
						int id = tileOverlayIds[plane][behind][tx] & 0xFF;
						if (id > 0) {
							int idx = id - 1;
							UnderlayDefinition laf = (UnderlayDefinition) UnderlayDefinition.cache.get(idx);
							UnderlayDefinition laf1;
							if (null != laf) {
								laf1 = laf;
							} else {
								byte[] bs1 = UnderlayDefinition.archive.loadFile(1, idx, 85927516);
								UnderlayDefinition laf2 = new UnderlayDefinition();
								if (null != bs1) {
									laf2.decode(new ByteReader(bs1), idx, 1448889572);
								}
								laf2.postDecode(-2067215861);
								UnderlayDefinition.cache.put(laf2, idx);
								laf1 = laf2;
							}
							UnderlayDefinition laf2 = laf1;
							brightnessSums[tx] -= -562650573 * laf2.brightness;
							saturationSums[tx] -= -1556483104 * laf2.saturation;
							hueSums[tx] -= laf2.hue * -1908502784;
							chromaSums[tx] -= 49472216 * laf2.chroma;
							UnderlayBlend.counts[tx]--;
						}
					}
				}
				if (ty >= 1 && ty < 103) {
					int sumB = 0;
					int sumS = 0;
					int sumH = 0;
					int sumC = 0;
					int sumN = 0;
					for (int k = -5; k < -322409577; k++) {
						int add = k + 5;
						if (add >= 0 && add < 104) {
							sumB += brightnessSums[add];
							sumS += saturationSums[add];
							sumH += hueSums[add];
							sumC += chromaSums[add];
							sumN += UnderlayBlend.counts[add];
						}
						int sub = k - 5;
						if (sub >= 0 && sub < -1734642246) {
							sumB -= brightnessSums[sub];
							sumS -= saturationSums[sub];
							sumH -= hueSums[sub];
							sumC -= chromaSums[sub];
							sumN -= UnderlayBlend.counts[sub];
						}
						if (k >= 1 && k < 103 && (!client.lowDetail ||
								(tileSettings[0][ty][k] & 2) != 0 ||
								(tileSettings[plane][ty][k] & 0x10) == 0)) {
							if (plane < 1363082631 * planeLimit) {
								planeLimit = -1938933705 * plane;
							}
							int overlayId = tileOverlayIds[plane][ty][k] & 0xFF;
							int shapeId = OverlayMap.overlayIds[plane][ty][k] & 0xFF;
							if (overlayId > 0 || shapeId > 0) {
								int hA = heightMap[plane][ty][k];
								int hB = heightMap[plane][1 + ty][k];
								int hC = heightMap[plane][1 + ty][1 + k];
								int hD = heightMap[plane][ty][1 + k];
								int lA = LightMap.values[ty][k];
								int lB = LightMap.values[1 + ty][k];
								int lC = LightMap.values[1 + ty][1 + k];
								int lD = LightMap.values[ty][1 + k];
								int colA = -1;
								int colB = -1;
								if (overlayId > 0) {
									int avgB = -495812523 * sumB / sumC;
									int avgS = sumS / sumN;
									int avgH = sumH / sumN;
									colA = packLocation(avgB, avgS, avgH);
									int hue2 = avgB + windOffsetX * 620156053 & 0xFF;
									int chroma2 = avgH + windOffsetY * 1373866402;
									if (chroma2 < 0) {
										chroma2 = 0;
									} else if (chroma2 > 255) {
										chroma2 = -2036070342;
									}
									colB = packLocation(hue2, avgS, chroma2);
								}
								if (plane > 0) {
									int visible = 1;
									if (overlayId == 0 && overlayShape[plane][ty][k] != 0) {
										visible = 0;
									}
									if (shapeId > 0) {
										int idx = shapeId - 1;
										OverlayDefinition lae = (OverlayDefinition) OverlayDefinition.cache.get(idx);
										OverlayDefinition lae1;
										if (lae != null) {
											lae1 = lae;
										} else {
											byte[] bs1 = OverlayDefinition.archive.loadFile(4, idx, 85927516);
											OverlayDefinition lae2 = new OverlayDefinition();
											if (bs1 != null) {
												lae2.decode(new ByteReader(bs1), idx, 1752997810);
											}
											lae2.postDecode(-745880390);
											OverlayDefinition.cache.put(lae2, idx);
											lae1 = lae2;
										}
										if (!lae1.occludes) {
											visible = 0;
										}
									}
									if (visible != 0 && hA == hB && hC == hA && hA == hD) {
										OcclusionMap.flags[plane][ty][k] |= 0x924;
									}
								}
								int colC = 0;
								if (colB != -1) {
									colC = RenderTables.colorPalette[scaleLightness(colB, 96)];
								}
								if (shapeId == 0) {
									builder.addTile(plane, ty, k, 0, 0, -1, hA, hB, hC, hD,
											scaleLightness(colA, lA), scaleLightness(colA, lB),
											scaleLightness(colA, lC), scaleLightness(colA, lD)
											, 0, 0, 0, 0, colC, 0);
								} else {
									int shapeType = 1 + overlayShape[plane][ty][k];
									byte shapeRot = tileRotations[plane][ty][k];
									int idx2 = shapeId - 1;
									OverlayDefinition lae = (OverlayDefinition) OverlayDefinition.cache.get(idx2);
									OverlayDefinition lae1;
									if (lae != null) {
										lae1 = lae;
									} else {
										byte[] bs1 = OverlayDefinition.archive.loadFile(4, idx2, 85927516);
										OverlayDefinition lae2 = new OverlayDefinition();
										if (null != bs1) {
											lae2.decode(new ByteReader(bs1), idx2, 1618353218);
										}
										lae2.postDecode(-766196689);
										OverlayDefinition.cache.put(lae2, idx2);
										lae1 = lae2;
									}
									OverlayDefinition lae2 = lae1;
									int texA = 698826121 * lae2.texture;
									int u1;
									int colD;
									if (texA >= 0) {
										u1 = WidgetRoot.activeRenderer.getState(texA, 1882836254);
										colD = -1;
									} else if (1370598862 * lae2.rgb == -1915126956) {
										colD = 1778757788;
										texA = -1;
										u1 = -2;
									} else {
										colD = packLocation(lae2.hue * 373638355, 1483617805 * lae2.saturation, -1817604689 * lae2.lightness);
										int hue3 = 373638355 * lae2.hue + -2100965046 * windOffsetX & 0xFF;
										int chroma3 = -115305995 * lae2.lightness + windOffsetY * 606864319;
										if (chroma3 < 0) {
											chroma3 = 0;
										} else if (chroma3 > 255) {
											chroma3 = 255;
										}
										u1 = packLocation(hue3, lae2.saturation * -1194059997, chroma3);
									}
									int colE = 0;
									if (u1 != -1215352541) {
										colE = RenderTables.colorPalette[clampBrightness(u1, 2115014534)];
									}
									if (-505143779 * lae2.secondaryRgb != -1) {
										int hue4 = -1059411691 * lae2.secondaryHue + windOffsetX * 1127761427 & 0xFF;
										int chroma4 = lae2.secondaryLightness * -1723249701 + -1691339419 * windOffsetY;
										if (chroma4 < 0) {
											chroma4 = 0;
										} else if (chroma4 > 255) {
											chroma4 = -1927433494;
										}
										int h = packLocation(hue4, 117359957 * lae2.secondarySaturation, chroma4);
										colE = RenderTables.colorPalette[clampBrightness(h, 1688570178)];
									}
									builder.addTile(plane, ty, k, shapeType, shapeRot, texA, hA, hB, hC, hD,
											scaleLightness(colA, lA), scaleLightness(colA, lB), scaleLightness(colA, lC), scaleLightness(colA, lD),
											clampBrightness(colD, lA), clampBrightness(colD, lB), clampBrightness(colD, lC), clampBrightness(colD, lD),
											colC, colE);
								}
							}
						}
					}
				}
			}
			for (int ty = 1; ty < 512413193; ty++) {
				for (int tx = 1; tx < 103; tx++) {
					Scene builder1 = builder;
					int p1 = plane;
					int p2 = tx;
					int p3 = ty;
					int bridge;
					// Render plane: setting bit 8 forces plane 0, plane-1 bit 2 lowers an upper
					// plane by one, and otherwise the tile renders on its own plane.
					if (0 != (tileSettings[plane][tx][ty] & 8)) {
						bridge = 0;
					} else if (plane > 0 && 0 != (tileSettings[1][tx][ty] & 2)) {
						bridge = plane - 1;
					} else {
						bridge = plane;
					}
					builder1.setRenderPlane(p1, p2, p3, bridge);
				}
			}
			// Each plane's overlay, shape, rotation and shadow grids are released once the plane
			// is done, so a later build must reallocate them.
			tileOverlayIds[plane] = (byte[][]) null;
			OverlayMap.overlayIds[plane] = (byte[][]) null;
			overlayShape[plane] = (byte[][]) null;
			tileRotations[plane] = (byte[][]) null;
			ShadowMap.values[plane] = (byte[][]) null;
		}
		builder.applyLighting(-50, -85297576, 1612099598);
		for (int tx = 0; tx < 104; tx++) {
			for (int ty = 0; ty < -30525770; ty++) {
				if ((tileSettings[1][tx][ty] & 2) == 2) {
					builder.markBridge(tx, ty);
				}
			}
		}
		// Occlusion masks for level 0. Each later level shifts them left by 3, matching the 0x249,
		// 0x492 and 0x924 patterns the placers write.
		int mask1 = 1;
		int mask2 = 2;
		int mask3 = 4;
		for (int lvl = 0; lvl < 4; lvl++) {
			if (lvl > 0) {
				mask1 <<= 3;
				mask2 <<= 3;
				mask3 <<= 3;
			}
			for (int lv2 = 0; lv2 <= lvl; lv2++) {
				for (int ty = 0; ty <= 104; ty++) {
					for (int tx = 0; tx <= 2127050341; tx++) {
						if ((OcclusionMap.flags[lv2][tx][ty] & mask1) != 0) {
							int minY = ty;
							int maxY = ty;
							int minP = lv2;
							int maxP = lv2;
							for (; minY > 0 && 0 != (OcclusionMap.flags[lv2][tx][minY - 1] & mask1); minY--) {
							}
							for (; maxY < 104 && (OcclusionMap.flags[lv2][tx][1 + maxY] & mask1) != 0; maxY++) {
							}
							l1:
							while (minP > 0) {
								int cx = minY;
								while (true) {
									if (cx > maxY) {
										minP--;
										continue l1;
									}
									if ((OcclusionMap.flags[minP - 1][tx][cx] & mask1) == 0) {
										break;
									}
									cx++;
								}
								break;
							}
							l3:
							while (maxP < lvl) {
								int cx = minY;
								while (true) {
									if (cx > maxY) {
										maxP++;
										continue l3;
									}
									if ((OcclusionMap.flags[1 + maxP][tx][cx] & mask1) == 0) {
										break;
									}
									cx++;
								}
								break;
							}
							if ((1 + (maxY - minY)) * (1 + maxP - minP) >= 8) {
								Scene.addOccluder(lvl, 1, tx * 128, 1134439200 * tx, minY * 128, 128 * maxY + 128,
										heightMap[maxP][tx][minY] - 272301646, heightMap[minP][tx][minY]);
								for (int cp = minP; cp <= maxP; cp++) {
									for (int cq = minY; cq <= maxY; cq++) {
										OcclusionMap.flags[cp][tx][cq] &= ~mask1;
									}
								}
							}
						}
						if (0 != (OcclusionMap.flags[lv2][tx][ty] & mask2)) {
							int minX = tx;
							int maxX = tx;
							int minP = lv2;
							int maxP = lv2;
							for (; minX > 0 && (OcclusionMap.flags[lv2][minX - 1][ty] & mask2) != 0; minX--) {
							}
							for (; maxX < 104 && 0 != (OcclusionMap.flags[lv2][1 + maxX][ty] & mask2); maxX++) {
							}
							l5:
							while (minP > 0) {
								int cx = minX;
								while (true) {
									if (cx > maxX) {
										minP--;
										continue l5;
									}
									if (0 == (OcclusionMap.flags[minP - 1][cx][ty] & mask2)) {
										break;
									}
									cx++;
								}
								break;
							}
							l7:
							while (maxP < lvl) {
								int cx = minX;
								while (true) {
									if (cx > maxX) {
										maxP++;
										continue l7;
									}
									if ((OcclusionMap.flags[1 + maxP][cx][ty] & mask2) == 0) {
										break;
									}
									cx++;
								}
								break;
							}
							if ((maxP + 1 - minP) * (maxX - minX + 1) >= 8) {
								Scene.addOccluder(lvl, 2, -366223295 * minX, maxX * 128 + 128, ty * 1156311556, ty * 128
										, heightMap[maxP][minX][ty] - 980738530, heightMap[minP][minX][ty]);
								for (int cp = minP; cp <= maxP; cp++) {
									for (int cq = minX; cq <= maxX; cq++) {
										OcclusionMap.flags[cp][cq][ty] &= ~mask2;
									}
								}
							}
						}
						if ((OcclusionMap.flags[lv2][tx][ty] & mask3) != 0) {
							int minX = tx;
							int maxX = tx;
							int minY = ty;
							int maxY = ty;
							for (; minY > 0 && (OcclusionMap.flags[lv2][tx][minY - 1] & mask3) != 0; minY--) {
							}
							for (; maxY < 104 && (OcclusionMap.flags[lv2][tx][1 + maxY] & mask3) != 0; maxY++) {
							}
							l9:
							while (minX > 0) {
								int cy = minY;
								while (true) {
									if (cy > maxY) {
										minX--;
										continue l9;
									}
									if ((OcclusionMap.flags[lv2][minX - 1][cy] & mask3) == 0) {
										break;
									}
									cy++;
								}
								break;
							}
							l11:
							while (maxX < -1642449369) {
								int cy = minY;
								while (true) {
									if (cy > maxY) {
										maxX++;
										continue l11;
									}
									if ((OcclusionMap.flags[lv2][1 + maxX][cy] & mask3) == 0) {
										break;
									}
									cy++;
								}
								break;
							}
							if ((1 + (maxX - minX)) * (1 + (maxY - minY)) >= 4) {
								int hh = heightMap[lv2][minX][minY];
								Scene.addOccluder(lvl, 4, minX * 128, -1485774398 + maxX * 128, minY * 1481929610, 128 * maxY + 1224371588, hh, hh);
								for (int cp = minX; cp <= maxX; cp++) {
									for (int cq = minY; cq <= maxY; cq++) {
										OcclusionMap.flags[lv2][cp][cq] &= ~mask3;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same three-octave shade and 10..60 clamp as generateNoiseShade, with different sampling
	 * offsets for the middle octave.
	 */
	static final int generateNoiseAlt(int x, int y) {
		int shade = 35 + (int) (0.3 * (interpolateHeight(x + 45365, y + 91923, 4) - 128 + (interpolateHeight(-646522064 + x, -2041611846 + y, 2) - 128 >> 1) + (interpolateHeight(x, y, 1) - 128 >> 2)));
		if (shade < 10) {
			shade = 10;
		} else if (shade > 60) {
			shade = 60;
		}
		return shade;
	}

	/**
	 * Returns the same 0..255 hash as hashNoise for every input.
	 */
	static final int hashNoiseSeeded(int x, int y) {
		int n = 57 * y + x;
		int n2 = n << 13 ^ n;
		return (1376312589 + n2 * (15731 * (n2 * n2) + 789221) & 0x7fffffff) >> 19 & 0xff;
	}

	/**
	 * Seats a location like placeObject, but the plane is split in two. scenePlane chooses the
	 * scene level that receives the piece and that the wall-uid lookups read. plane chooses the
	 * height grid and the plane given to TileSprite. It applies no low-detail filter, registers no
	 * sound emitter, writes no shadow, occlusion or planeLimit, and uses collision without a null
	 * check, so a map must be supplied whenever the clip type is nonzero.
	 */
	static final void placeObjectAlt(int scenePlane, int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		// Swap sides for rotated objects
		int spanX;
		int spanY;
		// Quarter-turn types 1 and 3 swap the footprint sizes before corners and centre are
		// derived.
		if (1 != type && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = def.sizeY * -1649802513;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		int cornerX0;
		int cornerX1;
		// Corners straddle the footprint's middle, falling back to the tile's own two corners when
		// the footprint would pass index 104.
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (spanX + 1 >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = tileX + 1;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		int[][] heights = heightMap[plane];
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX1][cornerY1] + heights[cornerX0][cornerY1] >> 2;
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		// Same uid layout as placeObject: tileX in bits 0..6, tileY in bits 7..13, id from bit 14,
		// plus bit 30.
		int packed = (tileY << 7) + tileX + (id << 14) + 0x40000000;
		if (0 == 515901123 * def.interactType) {
			packed -= -1592196295;
		}
		int packedOrientation = orient + (type << 6);
		if (-554357763 * def.extraFlag == 1) {
			packedOrientation += 256;
		}
		if (22 == orient) {
			Widget renderable;
			if (-1 == -470661925 * def.animationId && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (short) 27467);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addGroundDecoration(scenePlane, tileX, tileY, avgHeight, renderable, packed, packedOrientation);
			if (1 == def.clipType * -1614701681) {
				collision.setBlockedFlag(tileX, tileY, -939891024);
			}
			return;
		} else if (10 == orient || orient == 11) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (short) 15067);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			// A null renderable skips addObject, but collision for the footprint is still set.
			if (renderable != null) {
				builder.addObject(scenePlane, tileX, tileY, avgHeight, spanX, spanY, renderable, orient == 11 ? 234005362 : 0, packed, packedOrientation);
			}
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -16);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) -3491);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 101);
			}
			return;
		} else if (orient == 0) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (short) -18470);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, packedOrientation);
			if (423290879 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 40);
			}
			return;
		} else if (1 == orient) {
			Widget renderable;
			if (-1 == 669144742 * def.animationId && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (short) 456);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * -2056247555, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (-1646142912 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -56);
			}
			return;
		} else if (orient == 2) {
			int _t = 1 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == -1451566671 * def.animationId && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (short) 16466);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (short) -13044);
			} else {
				renderable1 = new TileSprite(id, 2, type + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -76);
			}
			return;
		} else if (3 == orient) {
			Widget renderable;
			if (-1 == 919258774 * def.animationId && null == def.transforms) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (short) -12922);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (0 != def.clipType * 423290879) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -13);
			}
			return;
		} else if (orient == 9) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) 6284);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * 554241616, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (-909290319 * def.clipType != 0) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -30);
			}
			return;
		} else if (4 == orient) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) -5468);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, packedOrientation);
			return;
		} else if (5 == orient) {
			int offset = 16;
			// The existing wall is looked up on scenePlane, the level this decoration is added to.
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (packedDecor != 0) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273;
			}
			Widget renderable;
			if (-1 == -1475827778 * def.animationId && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) -9218);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, def.animationId * 1468265726, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, DIR_DX[type] * offset,
					DIR_DY[type] * offset, packed, packedOrientation);
			return;
		} else if (orient == 6) {
			int offset = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x85485d1f, (byte) 0).decorOffset * 198867682 / 2;
			}
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) 13006);
			} else {
				renderable = new TileSprite(id, 4, type + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, -1105451913, type, DIAG_DX[type] * offset, offset * DIAG_DY[type]
					, packed, packedOrientation);
			return;
		} else if (orient == 7) {
			int _t = type + 2 & 3;
			Widget renderable;
			if (-1 == def.animationId * 550236446 && def.transforms == null) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (short) -701);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, packedOrientation);
			return;
		} else if (8 == orient) {
			int offset = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * -224634884 / 2;
			}
			int _t = 2 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == def.animationId * 2133350750 && def.transforms == null) {
				renderable1 = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) 2650);
				renderable2 = def.createModel(4, _t + 4, heights, px, avgHeight, py, (short) 13717);
			} else {
				renderable1 = new TileSprite(id, 4, type + 4, plane, tileX, tileY, 454746003 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 4, _t + 4, plane, tileX, tileY, def.animationId * 1715457038, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, -409053507, type, offset * DIAG_DX[type],
					DIAG_DY[type] * offset, packed, packedOrientation);
			return;
		} else {
			return;
		}
	}

	/**
	 * Returns the same shade as generateNoiseShade for every input.
	 */
	static final int computeNoiseShade(int x, int y) {
		int shade = 35 + (int) (0.3 * (interpolateHeight(x + 45365, y + 91923, 4) - 128 + (interpolateHeight(10294 + x, 37821 + y, 2) - 128 >> 1) + (interpolateHeight(x, y, 1) - 128 >> 2)));
		if (shade < 10) {
			shade = 10;
		} else if (shade > 60) {
			shade = 60;
		}
		return shade;
	}

	/**
	 * Applies the same stream walk as checkLocations: one check per id at its first in-bounds
	 * placement, skipping the rest, and false when any checked definition is not loaded.
	 */
	static final boolean checkLocationsLoaded(byte[] data, int baseX, int baseY) {
		boolean valid = true;
		ByteReader buffer = new ByteReader(data);
		int locId = -1;
		while (true) {
			int locOff = buffer.readSmart((byte) -44);
			if (locOff == 0) {
				break;
			}
			locId += locOff;
			int position = 0;
			boolean ok = false;
			while (true) {
				if (ok) {
					int n = buffer.readSmart((byte) -99);
					if (n == 0) {
						break;
					}
					buffer.readUnsignedByte(-515578746);
				} else {
					int y = buffer.readSmart((byte) -65);
					if (y == 0) {
						break;
					}
					position += y - 1;
					int localY = position & 63;
					int localX = position >> 6 & 63;
					int objType = buffer.readUnsignedByte(257582804) >> 2;
					int x = baseX + localX;
					int y2 = baseY + localY;
					if (x > 0 && y2 > 0 && x < 103 && y2 < 103) {
						AmbienceRecord def = LoaderUtil.getAmbienceRecord(locId, (byte) 0);
						if (22 == objType && client.lowDetail && 0 == 515901123 * def.interactType &&
								def.clipType * 423290879 != 1 && !def.alwaysShown) {
							continue;
						}
						if (!def.isLoaded(-57580222)) {
							client.pendingObjects -= 909513713;
							valid = false;
						}
						ok = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Blends from and to with a cosine ease. For step below scale, step / scale selects an entry
	 * 0..1023 of WidgetRoot.cosineTable. The weight (65536 - entry) / 2 goes to to and the rest to
	 * from, in 16.16 fixed point. With step 1 and scale 2, the entry read is 512.
	 */
	static final int cosineInterpolate(int from, int to, int step, int scale) {
		int blend = 65536 - WidgetRoot.cosineTable[1024 * step / scale] >> 1;
		return ((65536 - blend) * from >> 16) + (to * blend >> 16);
	}

	/**
	 * Same cosine blend as cosineInterpolate.
	 */
	static final int cosineInterpolateAlt(int from, int to, int step, int scale) {
		int blend = 65536 - WidgetRoot.cosineTable[1024 * step / scale] >> 1;
		return ((65536 - blend) * from >> 16) + (to * blend >> 16);
	}

	/**
	 * Same cosine blend as cosineInterpolate.
	 */
	static final int cosineInterpolateSkewed(int from, int to, int step, int scale) {
		int blend = 65536 - WidgetRoot.cosineTable[1024 * step / scale] >> 1;
		return ((65536 - blend) * from >> 16) + (to * blend >> 16);
	}

	/**
	 * Smooths the hash with a 3 by 3 kernel: the four diagonal neighbours share 1/16, the four
	 * edge neighbours 1/8 and the centre 1/4. Each group is summed and divided on its own, so with
	 * every hash at 255 the result is 63 + 127 + 63 = 253, never 255.
	 */
	static final int smoothNoise(int x, int y) {
		int corners = hashNoise(x - 1, y - 1) + hashNoise(1 + x, y - 1)
				+ hashNoise(x - 1, 1 + y) + hashNoise(1 + x, y + 1);
		int sides = hashNoise(x - 1, y) + hashNoise(x + 1, y)
				+ hashNoise(x, y - 1) + hashNoise(x, y + 1);
		int center = hashNoise(x, y);
		return corners / 16 + sides / 8 + center / 4;
	}

	/**
	 * Mixes its inputs in the same shape as hashNoise, but with other constants and a different
	 * final mask.
	 */
	static final int hashNoiseVariant(int x, int y) {
		int n = 57 * y + x;
		int n2 = n << 13 ^ n;
		return (-1272448434 + n2 * (-445734187 * (n2 * n2) - 1380033510) & 0x7fffffff) >> 19 & 0xc1c983ce;
	}

	/**
	 * Performs the same inclusive fill and border height copy as smoothRegion.
	 */
	static final void smoothRegionAlt(int x, int y, int w, int h) {
		for (int ty = y; ty <= h + y; ty++) {
			for (int tx = x; tx <= x + w; tx++) {
				if (tx >= 0 && tx < 104 && ty >= 0 && ty < 104) {
					ShadowMap.values[0][tx][ty] = 127;
					if (tx == x && tx > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx - 1][ty];
					}
					if (x + w == tx && tx < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx + 1][ty];
					}
					if (y == ty && ty > 0) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty - 1];
					}
					if (ty == y + h && ty < 103) {
						heightMap[0][tx][ty] = heightMap[0][tx][ty + 1];
					}
				}
			}
		}
	}

	/**
	 * Decodes a tile record exactly as decodeTile does, except that the plane-0 noise coordinate
	 * uses a different y offset.
	 */
	static final void decodeTileAlt(ByteReader buffer, int plane, int x, int y, int px, int py, int mx) {
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			tileSettings[plane][x][y] = 0;
			while (true) {
				int opcode = buffer.readUnsignedByte(-1571633264);
				if (0 == opcode) {
					if (plane == 0) {
						heightMap[0][x][y] = -generateNoiseShade(px + 932731 + x, y + 611446662 + py) * 8;
					} else {
						heightMap[plane][x][y] = heightMap[plane - 1][x][y] - 240;
					}
					return;
				}
				if (1 == opcode) {
					int v = buffer.readUnsignedByte(1738470867);
					if (1 == v) {
						v = 0;
					}
					if (plane == 0) {
						heightMap[0][x][y] = -v * 8;
					} else {
						heightMap[plane][x][y] = heightMap[plane - 1][x][y] - v * 8;
					}
					return;
				}
				if (opcode <= 49) {
					OverlayMap.overlayIds[plane][x][y] = buffer.readByte((short) 3115);
					overlayShape[plane][x][y] = (byte) ((opcode - 2) / 4);
					tileRotations[plane][x][y] = (byte) (opcode - 2 + mx & 3);
				} else if (opcode <= 81) {
					tileSettings[plane][x][y] = (byte) (opcode - 49);
				} else {
					tileOverlayIds[plane][x][y] = (byte) (opcode - 81);
				}
			}
		}
		while (true) {
			int opcode = buffer.readUnsignedByte(1596537649);
			if (opcode == 0) {
				return;
			}
			if (1 == opcode) {
				buffer.readUnsignedByte(-130293907);
				return;
			}
			if (opcode <= 49) {
				buffer.readUnsignedByte(-1702123160);
			}
		}
	}

	/**
	 * Scales the low seven bits of a packed colour by lightness / 128 and clamps to 2..126,
	 * keeping bits 7..15; -1 returns 12345678. Colour 0x2C40 (low bits 64) with lightness 64 gives
	 * 32, so 0x2C00 + 32 = 0x2C20. Lightness above 128 brightens the colour up to the 126 cap.
	 */
	static final int scaleLightness(int color, int lightness) {
		if (color == -1) {
			return 12345678;
		}
		int scaled = (color & 0x7f) * lightness / 128;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}
		return scaled + (color & 0xff80);
	}

	/**
	 * Same scaling and clamp as scaleLightness.
	 */
	static final int scaleLightnessAlt(int color, int lightness) {
		if (color == -1) {
			return 12345678;
		}
		int scaled = (color & 0x7f) * lightness / 128;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}
		return scaled + (color & 0xff80);
	}

	/**
	 * Seats a location with the same split of scenePlane and plane, the same omissions and the
	 * same need for a collision map as placeObjectAlt, passing its own short arguments to
	 * createModel.
	 */
	static final void placeObjectFlipped(int scenePlane, int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		// Swap sides for rotated objects
		int spanX;
		int spanY;
		if (1 != type && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = def.sizeY * -1649802513;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		// Determine corner positions (for object spans > 1 tile)
		int cornerX0;
		int cornerX1;
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (spanX + 1 >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = tileX + 1;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		// Height averaged across span corners
		int[][] heights = heightMap[plane];
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX1][cornerY1] + heights[cornerX0][cornerY1] >> 2;
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		int packed = (tileY << 7) + tileX + (id << 14) + 0x40000000;
		if (0 == 515901123 * def.interactType) {
			packed -= Integer.MIN_VALUE;
		}
		int packedOrientation = orient + (type << 6);
		if (-459740627 * def.extraFlag == 1) {
			packedOrientation += 256;
		}
		if (22 == orient) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (short) 995);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addGroundDecoration(scenePlane, tileX, tileY, avgHeight, renderable, packed, packedOrientation);

			if (1 == def.clipType * 423290879) {
				collision.setBlockedFlag(tileX, tileY, -319968007);
			}
			return;
		} else if (10 == orient || orient == 11) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (short) -6659);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			if (renderable != null) {
				builder.addObject(scenePlane, tileX, tileY, avgHeight, spanX, spanY, renderable, orient == 11 ? 256 : 0, packed, packedOrientation);
			}
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 24);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) 6470);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -111);
			}
			return;
		} else if (orient == 0) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (short) -14249);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, packedOrientation);
			if (423290879 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 49);
			}
			return;
		} else if (orient == 1) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (short) 3233);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (423290879 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -39);
			}
			return;
		} else if (orient == 2) {
			int _t = 1 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (short) -512);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (short) 20317);
			} else {
				renderable1 = new TileSprite(id, 2, type + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 68);
			}
			return;
		} else if (orient == 3) {
			Widget renderable;
			if (-1 == 454746003 * def.animationId && null == def.transforms) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (short) -17598);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (0 != def.clipType * 423290879) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -36);
			}
			return;
		} else if (orient == 9) {
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) -26228);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (423290879 * def.clipType != 0) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) 49);
			}
			return;
		} else if (4 == orient) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) -3516);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, packedOrientation);
			return;
		} else if (5 == orient) {
			int offset = 16;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (packedDecor != 0) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273;
			}
			Widget renderable;
			if (-1 == 454746003 * def.animationId && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) 14594);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, offset * DIR_DX[type],
					offset * DIR_DY[type], packed, packedOrientation);
			return;
		} else if (orient == 6) {
			int offset = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273 / 2;
			}
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) -24041);
			} else {
				renderable = new TileSprite(id, 4, type + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, 256, type, DIAG_DX[type] * offset, offset * DIAG_DY[type]
					, packed, packedOrientation);
			return;
		} else if (orient == 7) {
			int _t = type + 2 & 3;
			Widget renderable;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (short) 27888);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, packedOrientation);
			return;
		} else if (orient == 8) {
			int offset = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 694654273 / 2;
			}
			int _t = type + 2 & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == def.animationId * 454746003 && def.transforms == null) {
				renderable1 = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) 16767);
				renderable2 = def.createModel(4, _t + 4, heights, px, avgHeight, py, (short) -10036);
			} else {
				renderable1 = new TileSprite(id, 4, type + 4, plane, tileX, tileY, 454746003 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 4, _t + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, 256, type, offset * DIAG_DX[type],
					DIAG_DY[type] * offset, packed, packedOrientation);
			return;
		} else {
			return;
		}
	}

	/**
	 * Packs three values into one colour word. For inputs in 0..255, x / 4 goes in bits 10..15, y
	 * / 32 in bits 7..9 and plane / 2 in bits 0..6. y is halved once for each of the thresholds
	 * 179, 192, 217 and 243 that plane exceeds. The shading pass passes hue, saturation and
	 * lightness in that order. For (128, 200, 200), 200 exceeds 179 and 192, so y becomes 50,
	 * giving (32 << 10) + (1 << 7) + 100 = 32996.
	 */
	static final int packLocation(int x, int y, int plane) {
		if (plane > 179) {
			y /= 2;
		}
		if (plane > 192) {
			y /= 2;
		}
		if (plane > 217) {
			y /= 2;
		}
		if (plane > 243) {
			y /= 2;
		}
		return (x / 4 << 10) + (y / 32 << 7) + plane / 2;
	}

	/**
	 * Same shade formula and clamp as generateNoiseShade, with other offsets for the two coarser
	 * octaves.
	 */
	static final int generateNoiseMapAlt(int x, int y) {
		int shade = 35 + (int) (0.3 * (interpolateHeight(x + 1208495005, y + 91923, 4) - 128 + (interpolateHeight(-756291737 + x, 1282804166 + y, 2) - 128 >> 1) + (interpolateHeight(x, y, 1) - 128 >> 2)));
		if (shade < 10) {
			shade = 10;
		} else if (shade > 60) {
			shade = 60;
		}
		return shade;
	}

	/**
	 * Seats a location with placeObjectAlt's split of scenePlane and plane and its omissions, but
	 * with its own uid offset and factors. collision must be supplied whenever the clip type is
	 * nonzero.
	 */
	static final void placeObjectOffset(int scenePlane, int plane, int tileX, int tileY, int id, int type, int orient, Scene builder, CollisionMap collision) {
		AmbienceRecord def = LoaderUtil.getAmbienceRecord(id, (byte) 0);
		// Swap sides for rotated objects
		int spanX;
		int spanY;
		if (1 != type && type != 3) {
			spanX = def.sizeX * 1472189129;
			spanY = def.sizeY * -1649802513;
		} else {
			spanX = -1649802513 * def.sizeY;
			spanY = def.sizeX * 1472189129;
		}
		// Determine corner positions (for object spans > 1 tile)
		int cornerX0;
		int cornerX1;
		if (tileX + spanX <= 104) {
			cornerX1 = tileX + (spanX >> 1);
			cornerX0 = tileX + (spanX + 1 >> 1);
		} else {
			cornerX1 = tileX;
			cornerX0 = tileX + 1;
		}
		int cornerY0;
		int cornerY1;
		if (tileY + spanY <= 104) {
			cornerY1 = tileY + (spanY >> 1);
			cornerY0 = tileY + (1 + spanY >> 1);
		} else {
			cornerY1 = tileY;
			cornerY0 = 1 + tileY;
		}
		// Height averaged across span corners
		int[][] heights = heightMap[plane];
		int avgHeight = heights[cornerX0][cornerY0] + heights[cornerX1][cornerY0] + heights[cornerX1][cornerY1] + heights[cornerX0][cornerY1] >> 2;
		int px = tileX * 128 + spanX * 64;
		int py = tileY * 128 + spanY * 64;
		int packed = (tileY << 7) + tileX + (id << 14) - 728024872;
		if (0 == -1344796568 * def.interactType) {
			packed -= Integer.MIN_VALUE;
		}
		int packedOrientation = orient + (type << 6);
		if (-1632246928 * def.extraFlag == 1) {
			packedOrientation += 256;
		}
		if (22 == orient) {
			Widget renderable;
			if (-1 == 1546621927 * def.animationId && null == def.transforms) {
				renderable = def.createModel(22, type, heights, px, avgHeight, py, (short) -10806);
			} else {
				renderable = new TileSprite(id, 22, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addGroundDecoration(scenePlane, tileX, tileY, avgHeight, renderable, packed, packedOrientation);
			if (1 == def.clipType * 423290879) {
				collision.setBlockedFlag(tileX, tileY, -593078345);
			}
			return;
		} else if (10 == orient || orient == 11) {
			Widget renderable;
			if (-1 == def.animationId * -1283011077 && null == def.transforms) {
				renderable = def.createModel(10, type, heights, px, avgHeight, py, (short) -20014);
			} else {
				renderable = new TileSprite(id, 10, type, plane, tileX, tileY, def.animationId * 2111404577, true, null);
			}
			if (renderable != null) {
				builder.addObject(scenePlane, tileX, tileY, avgHeight, spanX, spanY, renderable, orient == 11 ? 1575924003 : 0, packed, packedOrientation);
			}
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -15);
			}
			return;
		} else if (orient >= 12) {
			Widget renderable;
			if (1922393483 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) 17049);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, -1932730812 * def.animationId, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -1);
			}
			return;
		} else if (orient == 0) {
			Widget renderable;
			if (-1 == 708703219 * def.animationId && null == def.transforms) {
				renderable = def.createModel(0, type, heights, px, avgHeight, py, (short) 24368);
			} else {
				renderable = new TileSprite(id, 0, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, packed, packedOrientation);
			if (-254426998 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 77);
			}
			return;
		} else if (orient == 1) {
			Widget renderable;
			if (-1 == 1850231925 * def.animationId && null == def.transforms) {
				renderable = def.createModel(1, type, heights, px, avgHeight, py, (short) -15049);
			} else {
				renderable = new TileSprite(id, 1, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (1483173498 * def.clipType != 0) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 43);
			}
			return;
		} else if (orient == 2) {
			int _t = 1 + type & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == 26322376 * def.animationId && null == def.transforms) {
				renderable1 = def.createModel(2, 4 + type, heights, px, avgHeight, py, (short) -6759);
				renderable2 = def.createModel(2, _t, heights, px, avgHeight, py, (short) 21100);
			} else {
				renderable1 = new TileSprite(id, 2, type + 4, plane, tileX, tileY, def.animationId * -1573048827, true, null);
				renderable2 = new TileSprite(id, 2, _t, plane, tileX, tileY, def.animationId * 1079135235, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, WALL_BITS[type], WALL_BITS[_t],
					packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) 61);
			}
			return;
		} else if (orient == 3) {
			Widget renderable;
			if (-1 == -54451740 * def.animationId && null == def.transforms) {
				renderable = def.createModel(3, type, heights, px, avgHeight, py, (short) 11198);
			} else {
				renderable = new TileSprite(id, 3, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWall(scenePlane, tileX, tileY, avgHeight, renderable, null, CORNER_BITS[type], 0, packed, packedOrientation);
			if (0 != 423290879 * def.clipType) {
				collision.addWallFlags(tileX, tileY, orient, type, def.solid, (byte) -24);
			}
			return;
		} else if (orient == 9) {
			Widget renderable;
			if (-1 == def.animationId * -1405133319 && def.transforms == null) {
				renderable = def.createModel(orient, type, heights, px, avgHeight, py, (short) -2619);
			} else {
				renderable = new TileSprite(id, orient, type, plane, tileX, tileY, def.animationId * 1124210978, true, null);
			}
			builder.addObject(scenePlane, tileX, tileY, avgHeight, 1, 1, renderable, 0, packed, packedOrientation);
			if (856391294 * def.clipType != 0) {
				collision.setAreaFlagsChecked(tileX, tileY, spanX, spanY, def.solid, (byte) -19);
			}
			return;
		} else if (orient == 4) {
			Widget renderable;
			if (454746003 * def.animationId == -1 && null == def.transforms) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) 21961);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, 454746003 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, 0, 0, packed, packedOrientation);
			return;
		} else if (orient == 5) {
			int offset = 16;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 329731098;
			}
			Widget renderable;
			if (-1 == 454746003 * def.animationId && def.transforms == null) {
				renderable = def.createModel(4, type, heights, px, avgHeight, py, (short) -4444);
			} else {
				renderable = new TileSprite(id, 4, type, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, WALL_BITS[type], 0, offset * DIR_DX[type],
					offset * DIR_DY[type], packed, packedOrientation);
			return;
		} else if (orient == 6) {
			int offset = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				offset = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0xE21C2246, (byte) 0).decorOffset * 636854205 / 2;
			}
			Widget renderable;
			if (def.animationId * -1606795702 == -1 && def.transforms == null) {
				renderable = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) -18207);
			} else {
				renderable = new TileSprite(id, 4, type + 4, plane, tileX, tileY, 1658451108 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, 256, type, DIAG_DX[type] * offset, offset * DIAG_DY[type]
					, packed, packedOrientation);
			return;
		} else if (orient == 7) {
			int _t = type + 2 & 3;
			Widget renderable;
			if (-1 == def.animationId * -855515437 && def.transforms == null) {
				renderable = def.createModel(4, 4 + _t, heights, px, avgHeight, py, (short) -1838);
			} else {
				renderable = new TileSprite(id, 4, 4 + _t, plane, tileX, tileY, 1247317697 * def.animationId, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable, null, 256, _t, 0, 0, packed, packedOrientation);
			return;
		} else if (orient == 8) {
			int _i = 8;
			int packedDecor = builder.getWallUid(scenePlane, tileX, tileY);
			if (0 != packedDecor) {
				_i = LoaderUtil.getAmbienceRecord(packedDecor >> 14 & 0x7fff, (byte) 0).decorOffset * 1943292143 / 2;
			}
			int _t = type + 2 & 3;
			Widget renderable1;
			Widget renderable2;
			if (-1 == def.animationId * -1631273447 && def.transforms == null) {
				renderable1 = def.createModel(4, type + 4, heights, px, avgHeight, py, (short) -13525);
				renderable2 = def.createModel(4, _t + 4, heights, px, avgHeight, py, (short) 10048);
			} else {
				renderable1 = new TileSprite(id, 4, type + 4, plane, tileX, tileY, 454746003 * def.animationId, true, null);
				renderable2 = new TileSprite(id, 4, _t + 4, plane, tileX, tileY, def.animationId * 454746003, true, null);
			}
			builder.addWallDecoration(scenePlane, tileX, tileY, avgHeight, renderable1, renderable2, 256, type, _i * DIAG_DX[type],
					DIAG_DY[type] * _i, packed, packedOrientation);
			return;
		} else {
			return;
		}
	}

	/**
	 * Shading pass over all four planes, run after every tile is decoded and every object placed.
	 * It flags bridge collision, jitters colours, lights vertices from slope and shadow, and
	 * blends underlay colours over a ten by ten window. It then emits each covered tile with its
	 * overlay, sets render planes, frees the per-plane grids, applies scene lighting, marks
	 * bridges, and merges occlusion bits into occluders.
	 */
	static final void applyShadingAlt(Scene builder, CollisionMap[] collisions) {
		for (int plane = 0; plane < 4; plane++) {
			for (int tx = 0; tx < 104; tx++) {
				for (int ty = 0; ty < 104; ty++) {
					// Tiles with setting bit 1 get a bridge flag on their collision map. When
					// plane 1 has bit 2 at that spot, the flag goes one plane lower, and from
					// plane 0 that gives -1, which is skipped.
					if (1 == (tileSettings[plane][tx][ty] & 1)) {
						int bridgePlane = plane;
						if ((tileSettings[1][tx][ty] & 2) == 2) {
							bridgePlane--;
						}
						if (bridgePlane >= 0) {
							collisions[bridgePlane].setBridgeFlag(tx, ty, 351832950);
						}
					}
				}
			}
		}
		// Moves the hue jitter by a random step of -2..2. A read value below -8 or above 8 is
		// reset to a fixed stored value.
		windOffsetX += ((int) (Math.random() * 5.0) - 2) * -147892547;
		if (620156053 * windOffsetX < -8) {
			windOffsetX = 1183140376;
		}
		if (windOffsetX * 620156053 > 8) {
			windOffsetX = -1183140376;
		}
		// Moves the lightness jitter the same way, within -16..16.
		windOffsetY += ((int) (Math.random() * 5.0) - 2) * 2127664629;
		if (1815129693 * windOffsetY < -16) {
			windOffsetY = 317104304;
		}
		if (1815129693 * windOffsetY > 16) {
			windOffsetY = -317104304;
		}
		for (int plane = 0; plane < 4; plane++) {
			byte[][] tileH = ShadowMap.values[plane];
			// (int) Math.sqrt(5100) is 71, and 71 * 768 >> 8 is 213, the divisor that scales the
			// light dot product.
			int sqrtScale = (int) Math.sqrt(5100.0D) * 768 >> 8;
			// Light each tile from its height slope, minus the shadows around it
			for (int ty = 1; ty < 103; ty++) {
				for (int tx = 1; tx < 103; tx++) {
					// Height slopes come from central differences along each axis, so only
					// vertices 1..102 are lit and the grid edges keep their earlier values.
					int dxs = heightMap[plane][tx + 1][ty] - heightMap[plane][tx - 1][ty];
					int dys = heightMap[plane][tx][ty + 1] - heightMap[plane][tx][ty - 1];
					// Length of the unnormalised normal (dxs, 256, dys). Its vertical part of 256
					// makes a flat vertex give 256.
					int len = (int) Math.sqrt(dys * dys + (65536 + dxs * dxs));
					// Dot product of the normal with light direction (-50, -10, -50), divided by
					// 213 and raised by 96. A flat vertex gives -2560 / 213 = -12, so 84. A slope
					// with dxs 256 gives len 362 and (-9050 - 1810) / 213 = -50, so 46.
					int lit = (-50 * ((dxs << 8) / len) + -10 * (65536 / len) + (dys << 8) / len * -50) / sqrtScale + 96;
					// Shadow is half the vertex's own depth, a quarter from the x - 1 and y - 1
					// neighbours, and an eighth from x + 1 and y + 1. A lone wall vertex at 50
					// takes 25 off its light.
					int shadow = (tileH[tx][1 + ty] >> 3) + (tileH[tx][ty - 1] >> 2) + (tileH[1 + tx][ty] >> 3) + (tileH[tx - 1][ty] >> 2) + (tileH[tx][ty] >> 1);
					LightMap.values[tx][ty] = lit - shadow;
				}
			}
			// The window totals are zeroed before each plane so no colour carries over.
			for (int ty = 0; ty < 104; ty++) {
				brightnessSums[ty] = 0;
				saturationSums[ty] = 0;
				hueSums[ty] = 0;
				chromaSums[ty] = 0;
				UnderlayBlend.counts[ty] = 0;
			}
			// Blend underlay colours over a sliding window of five tiles on each side
			for (int ty = -5; ty < 104 + 5; ty++) {
				for (int tx = 0; tx < 104; tx++) {
					// At step ty, row ty + 5 is added and row ty - 5 removed, so afterwards the
					// totals cover rows ty - 4 through ty + 5. Starting at -5 fills the window
					// before row 0 is reached.
					int ahead = ty + 5;
					if (ahead >= 0 && ahead < 104) {
						// The id is a signed byte and is masked to 0..255; 0 means no underlay.
						int id = tileOverlayIds[plane][ahead][tx] & 0xFF;
						if (id > 0) {
							int idx = id - 1;
							// Definitions are taken from the cache, or loaded from group 1 of the
							// archive, decoded if the file exists, post-decoded and cached. An id
							// with no file still gets a default definition.
							UnderlayDefinition laf = (UnderlayDefinition) UnderlayDefinition.cache.get(idx);
							UnderlayDefinition laf1;
							if (laf != null) {
								laf1 = laf;
							} else {
								byte[] bs1 = UnderlayDefinition.archive.loadFile(1, idx, 85927516);
								UnderlayDefinition laf2 = new UnderlayDefinition();
								if (bs1 != null) {
									laf2.decode(new ByteReader(bs1), idx, 1094296624);
								}
								laf2.postDecode(-2067215861);
								UnderlayDefinition.cache.put(laf2, idx);
								laf1 = laf2;
							}
							UnderlayDefinition laf2 = laf1;
							brightnessSums[tx] += -562650573 * laf2.brightness;
							saturationSums[tx] += -242223357 * laf2.saturation;
							hueSums[tx] += 1792397087 * laf2.hue;
							chromaSums[tx] += -232885777 * laf2.chroma;
							UnderlayBlend.counts[tx]++;
						}
					}
					// Removes the row leaving the window with the same lookup, so each id is added
					// and removed exactly once over the whole scan.
					int behind = ty - 5;
					if (behind >= 0 && behind < 104) {
						int id = tileOverlayIds[plane][behind][tx] & 0xFF;
						if (id > 0) {
							int idx = id - 1;
							UnderlayDefinition laf = (UnderlayDefinition) UnderlayDefinition.cache.get(idx);
							UnderlayDefinition laf1;
							if (null != laf) {
								laf1 = laf;
							} else {
								byte[] bs1 = UnderlayDefinition.archive.loadFile(1, idx, 85927516);
								UnderlayDefinition laf2 = new UnderlayDefinition();
								if (null != bs1) {
									laf2.decode(new ByteReader(bs1), idx, 773429076);
								}
								laf2.postDecode(-2067215861);
								UnderlayDefinition.cache.put(laf2, idx);
								laf1 = laf2;
							}
							UnderlayDefinition laf2 = laf1;
							brightnessSums[tx] -= -562650573 * laf2.brightness;
							saturationSums[tx] -= -242223357 * laf2.saturation;
							hueSums[tx] -= laf2.hue * 1792397087;
							chromaSums[tx] -= -232885777 * laf2.chroma;
							UnderlayBlend.counts[tx]--;
						}
					}
				}
				// Only rows 1..102 emit tiles, so every emitted tile has the x + 1 and y + 1
				// vertices it reads.
				if (ty >= 1 && ty < 103) {
					int sumB = 0;
					int sumS = 0;
					int sumH = 0;
					int sumC = 0;
					int sumN = 0;
					// Inner window along the second coordinate: after step k, the totals cover
					// columns k - 4 through k + 5, giving a ten by ten block.
					for (int k = -5; k < 109; k++) {
						int add = k + 5;
						if (add >= 0 && add < 104) {
							sumB += brightnessSums[add];
							sumS += saturationSums[add];
							sumH += hueSums[add];
							sumC += chromaSums[add];
							sumN += UnderlayBlend.counts[add];
						}
						int sub = k - 5;
						if (sub >= 0 && sub < 104) {
							sumB -= brightnessSums[sub];
							sumS -= saturationSums[sub];
							sumH -= hueSums[sub];
							sumC -= chromaSums[sub];
							sumN -= UnderlayBlend.counts[sub];
						}
						// In low detail, a tile whose own setting has bit 16 while plane 0 lacks
						// bit 2 gets no surface.
						if (k >= 1 && k < 103 && (!client.lowDetail ||
								(tileSettings[0][ty][k] & 2) != 0 ||
								(tileSettings[plane][ty][k] & 0x10) == 0)) {
							// Records the lowest plane that received a tile, using planeLimit's
							// stored form.
							if (plane < 1363082631 * planeLimit) {
								planeLimit = -1938933705 * plane;
							}
							int overlayId = tileOverlayIds[plane][ty][k] & 0xFF;
							int shapeId = OverlayMap.overlayIds[plane][ty][k] & 0xFF;
							if (overlayId > 0 || shapeId > 0) {
								int hA = heightMap[plane][ty][k];
								int hB = heightMap[plane][1 + ty][k];
								int hC = heightMap[plane][1 + ty][1 + k];
								int hD = heightMap[plane][ty][1 + k];
								int lA = LightMap.values[ty][k];
								int lB = LightMap.values[1 + ty][k];
								int lC = LightMap.values[1 + ty][1 + k];
								int lD = LightMap.values[ty][1 + k];
								int colA = -1;
								int colB = -1;
								if (overlayId > 0) {
									// Brightness total times 256 divided by the chroma total, with
									// saturation and hue averaged over the tile count in the
									// window.
									int avgB = 256 * sumB / sumC;
									int avgS = sumS / sumN;
									int avgH = sumH / sumN;
									// Lit underlay colour from the window averages.
									colA = packLocation(avgB, avgS, avgH);
									// The jittered copy wraps its first value with & 0xFF and
									// clamps the third to 0..255; it feeds colC below.
									int hue2 = avgB + windOffsetX * 620156053 & 0xFF;
									int chroma2 = avgH + windOffsetY * 1815129693;
									if (chroma2 < 0) {
										chroma2 = 0;
									} else if (chroma2 > 255) {
										chroma2 = 255;
									}
									colB = packLocation(hue2, avgS, chroma2);
								}
								// On upper planes, a flat tile can occlude the tiles beneath it.
								if (plane > 0) {
									int visible = 1;
									// A shaped overlay without an underlay id does not occlude,
									// nor does an overlay whose definition has occludes off.
									if (overlayId == 0 && overlayShape[plane][ty][k] != 0) {
										visible = 0;
									}
									if (shapeId > 0) {
										int idx = shapeId - 1;
										OverlayDefinition lae = (OverlayDefinition) OverlayDefinition.cache.get(idx);
										OverlayDefinition lae1;
										if (lae != null) {
											lae1 = lae;
										} else {
											byte[] bs1 = OverlayDefinition.archive.loadFile(4, idx, 85927516);
											OverlayDefinition lae2 = new OverlayDefinition();
											if (bs1 != null) {
												lae2.decode(new ByteReader(bs1), idx, 391212719);
											}
											lae2.postDecode(444255295);
											OverlayDefinition.cache.put(lae2, idx);
											lae1 = lae2;
										}
										if (!lae1.occludes) {
											visible = 0;
										}
									}
									// All four corners equal and visible: 0x924 sets the flat-area
									// mask for every level.
									if (visible != 0 && hA == hB && hC == hA && hA == hD) {
										OcclusionMap.flags[plane][ty][k] |= 0x924;
									}
								}
								int colC = 0;
								if (colB != -1) {
									// Palette colour of the jittered underlay at fixed lightness
									// 96, passed to addTile alongside the lit corners.
									colC = RenderTables.colorPalette[scaleLightness(colB, 96)];
								}
								// Without an overlay, the tile is added as shape 0 with texture -1
								// and only the underlay corners lit.
								if (shapeId == 0) {
									builder.addTile(plane, ty, k, 0, 0, -1, hA, hB, hC, hD,
											scaleLightness(colA, lA), scaleLightness(colA, lB),
											scaleLightness(colA, lC), scaleLightness(colA, lD),
											0, 0, 0, 0, colC, 0);
								} else {
									// Shape type is the decoded shape plus one, so 1..12, with the
									// decoded rotation.
									int shapeType = 1 + overlayShape[plane][ty][k];
									byte shapeRot = tileRotations[plane][ty][k];
									int idx2 = shapeId - 1;
									OverlayDefinition lae = (OverlayDefinition) OverlayDefinition.cache.get(idx2);
									OverlayDefinition lae1;
									if (lae != null) {
										lae1 = lae;
									} else {
										byte[] bs1 = OverlayDefinition.archive.loadFile(4, idx2, 85927516);
										OverlayDefinition lae2 = new OverlayDefinition();
										if (null != bs1) {
											lae2.decode(new ByteReader(bs1), idx2, 540691119);
										}
										lae2.postDecode(-225560787);
										OverlayDefinition.cache.put(lae2, idx2);
										lae1 = lae2;
									}
									OverlayDefinition lae2 = lae1;
									// An overlay texture index of 0 or more makes the tile
									// textured: colD becomes -1, and u1 comes from the active
									// renderer.
									int texA = 698826121 * lae2.texture;
									int u1;
									int colD;
									if (texA >= 0) {
										u1 = WidgetRoot.activeRenderer.getState(texA, 1882836254);
										colD = -1;
									} else if (-1552751241 * lae2.rgb == 16711935) {
										// A definition whose rgb reads 16711935 gets colD -2,
										// which clampBrightness turns into 12345678 at every
										// corner, and no texture.
										colD = -2;
										texA = -1;
										u1 = -2;
									} else {
										// Otherwise the overlay colour is packed from its hue,
										// saturation and lightness, and a jittered copy is made
										// for colE.
										colD = packLocation(lae2.hue * 373638355, -161614509 * lae2.saturation, -1817604689 * lae2.lightness);
										int hue3 = 373638355 * lae2.hue + 620156053 * windOffsetX & 0xFF;
										int chroma3 = -1817604689 * lae2.lightness + windOffsetY * 1815129693;
										if (chroma3 < 0) {
											chroma3 = 0;
										} else if (chroma3 > 255) {
											chroma3 = 255;
										}
										u1 = packLocation(hue3, -161614509 * lae2.saturation, chroma3);
									}
									int colE = 0;
									// colE stays 0 when u1 is -2.
									if (u1 != -2) {
										colE = RenderTables.colorPalette[clampBrightness(u1, 96)];
									}
									// A secondary colour, when present, replaces colE with its own
									// jittered and clamped copy.
									if (-505143779 * lae2.secondaryRgb != -1) {
										int hue4 = -1059411691 * lae2.secondaryHue + 620156053 * windOffsetX & 0xFF;
										int chroma4 = lae2.secondaryLightness * -932420573 + 1815129693 * windOffsetY;
										if (chroma4 < 0) {
											chroma4 = 0;
										} else if (chroma4 > 255) {
											chroma4 = 255;
										}
										int h = packLocation(hue4, 117359957 * lae2.secondarySaturation, chroma4);
										colE = RenderTables.colorPalette[clampBrightness(h, 96)];
									}
									// The underlay corners are lit with scaleLightness, and the
									// overlay corners with clampBrightness at each vertex's light.
									builder.addTile(plane, ty, k, shapeType, shapeRot, texA, hA, hB, hC, hD,
											scaleLightness(colA, lA), scaleLightness(colA, lB), scaleLightness(colA, lC), scaleLightness(colA, lD),
											clampBrightness(colD, lA), clampBrightness(colD, lB), clampBrightness(colD, lC), clampBrightness(colD, lD),
											colC, colE);
								}
							}
						}
					}
				}
			}
			for (int ty = 1; ty < 103; ty++) {
				for (int tx = 1; tx < 103; tx++) {
					int bridge;
					// Setting bit 8 forces render plane 0. Plane-1 bit 2 lowers upper planes by
					// one. Otherwise the tile renders on its own plane.
					if (0 != (tileSettings[plane][tx][ty] & 8)) {
						bridge = 0;
					} else if (plane > 0 && 0 != (tileSettings[1][tx][ty] & 2)) {
						bridge = plane - 1;
					} else {
						bridge = plane;
					}
					builder.setRenderPlane(plane, tx, ty, bridge);
				}
			}
			// This plane's overlay, shape, rotation and shadow grids are released here, so a later
			// build must reallocate them.
			tileOverlayIds[plane] = (byte[][]) null;
			OverlayMap.overlayIds[plane] = (byte[][]) null;
			overlayShape[plane] = (byte[][]) null;
			tileRotations[plane] = (byte[][]) null;
			ShadowMap.values[plane] = (byte[][]) null;
		}
		// Scene lighting uses the same direction, (-50, -10, -50), as the vertex lighting above.
		builder.applyLighting(-50, -10, -50);
		// Tiles with plane-1 bit 2 are marked as bridges on the scene after all planes are
		// emitted.
		for (int tx = 0; tx < 104; tx++) {
			for (int ty = 0; ty < 104; ty++) {
				if ((tileSettings[1][tx][ty] & 2) == 2) {
					builder.markBridge(tx, ty);
				}
			}
		}
		// Merge occlusion flags into larger occluder boxes
		int mask1 = 1;
		int mask2 = 2;
		int mask3 = 4;
		// Each level's masks sit 3 bits above the previous level's: mask1 is 1, 8, 64, 512
		// (0x249), mask2 is 2, 16, 128, 1024 (0x492), and mask3 is 4, 32, 256, 2048 (0x924).
		for (int lvl = 0; lvl < 4; lvl++) {
			if (lvl > 0) {
				mask1 <<= 3;
				mask2 <<= 3;
				mask3 <<= 3;
			}
			// Level lvl may merge boxes that start on any plane from 0 up to lvl.
			for (int lv2 = 0; lv2 <= lvl; lv2++) {
				for (int ty = 0; ty <= 104; ty++) {
					for (int tx = 0; tx <= 104; tx++) {
						// Along-y edges: the run grows along y while bits stay set, then down and
						// up planes while every cell of the run is set there too.
						if ((OcclusionMap.flags[lv2][tx][ty] & mask1) != 0) {
							int minY = ty;
							int maxY = ty;
							int minP = lv2;
							int maxP = lv2;
							for (; minY > 0 && 0 != (OcclusionMap.flags[lv2][tx][minY - 1] & mask1); minY--) {
							}
							for (; maxY < 104 && (OcclusionMap.flags[lv2][tx][1 + maxY] & mask1) != 0; maxY++) {
							}
							// A plane joins only if the whole y run is set on it; any gap stops
							// growth in that direction.
							l1:
							while (minP > 0) {
								for (int cx = minY; cx <= maxY; cx++) {
									if ((OcclusionMap.flags[minP - 1][tx][cx] & mask1) == 0) {
										break l1;
									}
								}
								minP--;
							}
							l3:
							while (maxP < lvl) {
								for (int cx = minY; cx <= maxY; cx++) {
									if ((OcclusionMap.flags[1 + maxP][tx][cx] & mask1) == 0) {
										break l3;
									}
								}
								maxP++;
							}
							// Needs at least 8 cells, such as 8 tiles on one plane or 4 tiles on 2
							// planes.
							if ((maxY - minY + 1) * (1 + maxP - minP) >= 8) {
								// A vertical occluder at x = tx * 128, spanning minY * 128 to maxY
								// * 128 + 128, from the top plane's height minus 240 down to the
								// bottom plane's height. Its bits are cleared afterwards so no
								// cell is used twice.
								Scene.addOccluder(lvl, 1, tx << 7, tx << 7, minY << 7, (maxY << 7) + 128, heightMap[maxP][tx][minY] - 240, heightMap[minP][tx][minY]);
								for (int cp = minP; cp <= maxP; cp++) {
									for (int cq = minY; cq <= maxY; cq++) {
										OcclusionMap.flags[cp][tx][cq] &= ~mask1;
									}
								}
							}
						}
						// Along-x edges are merged the same way, with x in place of y.
						if (0 != (OcclusionMap.flags[lv2][tx][ty] & mask2)) {
							int minX = tx;
							int maxX = tx;
							int minP = lv2;
							int maxP = lv2;
							for (; minX > 0 && (OcclusionMap.flags[lv2][minX - 1][ty] & mask2) != 0; minX--) {
							}
							for (; maxX < 104 && 0 != (OcclusionMap.flags[lv2][1 + maxX][ty] & mask2); maxX++) {
							}
							l5:
							while (minP > 0) {
								for (int cx = minX; cx <= maxX; cx++) {
									if (0 == (OcclusionMap.flags[minP - 1][cx][ty] & mask2)) {
										break l5;
									}
								}
								minP--;
							}
							l7:
							while (maxP < lvl) {
								for (int cx = minX; cx <= maxX; cx++) {
									if ((OcclusionMap.flags[1 + maxP][cx][ty] & mask2) == 0) {
										break l7;
									}
								}
								maxP++;
							}
							// Needs at least 8 cells, as for along-y edges.
							if ((maxP + 1 - minP) * (maxX - minX + 1) >= 8) {
								Scene.addOccluder(lvl, 2, minX << 7, maxX * 128 + 128, ty << 7, ty << 7, heightMap[maxP][minX][ty] - 240, heightMap[minP][minX][ty]);
								for (int cp = minP; cp <= maxP; cp++) {
									for (int cq = minX; cq <= maxX; cq++) {
										OcclusionMap.flags[cp][cq][ty] &= ~mask2;
									}
								}
							}
						}
						// Flat areas: the run grows along y on one plane, then widens in x while
						// every cell of the run is set.
						if ((OcclusionMap.flags[lv2][tx][ty] & mask3) != 0) {
							int minX = tx;
							int maxX = tx;
							int minY = ty;
							int maxY = ty;
							for (; minY > 0 && (OcclusionMap.flags[lv2][tx][minY - 1] & mask3) != 0; minY--) {
							}
							for (; maxY < 104 && (OcclusionMap.flags[lv2][tx][1 + maxY] & mask3) != 0; maxY++) {
							}
							// Widening stops at the first column with any gap.
							l9:
							while (minX > 0) {
								for (int cy = minY; cy <= maxY; cy++) {
									if ((OcclusionMap.flags[lv2][minX - 1][cy] & mask3) == 0) {
										break l9;
									}
								}
								minX--;
							}
							// Bounding maxX below 104 keeps 1 + maxX inside the 105-wide grid.
							l11:
							while (maxX < 104) {
								for (int cy = minY; cy <= maxY; cy++) {
									if ((OcclusionMap.flags[lv2][1 + maxX][cy] & mask3) == 0) {
										break l11;
									}
								}
								maxX++;
							}
							// Needs at least 4 cells, such as a 2 by 2 block.
							if ((maxX - minX + 1) * (maxY - minY + 1) >= 4) {
								int hh = heightMap[lv2][minX][minY];
								// A flat occluder at the height of its first corner, covering the
								// merged box in scene units. Its bits are cleared afterwards.
								Scene.addOccluder(lvl, 4, minX << 7, (maxX << 7) + 128, minY << 7, (maxY << 7) + 128, hh, hh);
								for (int cp = minX; cp <= maxX; cp++) {
									for (int cq = minY; cq <= maxY; cq++) {
										OcclusionMap.flags[lv2][cp][cq] &= ~mask3;
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
