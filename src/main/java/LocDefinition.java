/**
 * Holds a record with a model id and two sizes, decoded from group 14 of a shared archive through
 * a shared 64-entry cache, along with static helpers that work on the scene. getDefinition first
 * checks the cache; on a miss it loads the bytes, runs them through decodeFrom's opcode loop until
 * a zero terminator, and caches the result. placeLocation builds a loc's model or animated
 * TileSprite, adds it to the Scene layer that matches its shape, and flags the CollisionMap;
 * addLocation only reorders arguments into it. One of the three archive setters must run before
 * the first cache miss, because getDefinition reads the archive field without a null test.
 */
public class LocDefinition extends AbstractRecord {

	static final byte VERSION = 1;

	/** 모델값 */
	public int modelId;

	/** X축 크기 */
	public int sizeX;

	/** Y축 크기 */
	public int sizeY;

	static Priority textureStore;

	/** 정의 아카이브 */
	static GroupArchive archive;

	/** 정의 캐시 */
	static ObjectCache cache = new ObjectCache(64);

	static final int MAX_SIZE = 7680;

	static final int MAX_FLAGS = 16;

	static final int ROTATION_COUNT = 4;

	public static final int MAX_ID = 251;

	/**
	 * 목록에 있는 모든 NPC 갱신.
	 * 
	 * @param guard  검사값
	 */
	static final void updateAllNpcs(int guard) {
		try {
			// The loop bound is npcCount scaled by a constant. Each index is mapped through
			// npcIndices to an npcs slot, and empty slots are skipped.
			for (int index = 0; index < -216822061 * client.npcCount; ++index) {
				// This guard value makes the method throw on the first pass, but only when there
				// is at least one NPC to visit.
				if (guard == -1650548327) throw new IllegalStateException(); 
				int npcIndex = client.npcIndices[index];
				Npc npc = client.npcs[npcIndex];
				if (null != npc) EntityUpdater.updateActor(npc, npc.definition.width * 550881985, (byte) 96); 
			} 
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through SpriteArchive.wrapError with a tag string.
			// Every try block in this class follows the same pattern.
			throw SpriteArchive.wrapError(e, "ad.an(" + ')');
		} 
	}

	/**
	 * 부모 컴포넌트(없으면 캔버스) 크기에 맞춰 컴포넌트 배치.
	 * 
	 * @param component  배치할 컴포넌트
	 * @param guard  검사값
	 */
	static void layoutComponent(LocType component, int guard) {
		try {
			LocType lookup;
			// A scaled rotationCode of -1 means there is no parent to look up. With any guard of
			// -1978401899 or more, the method returns here without laying anything out.
			if (component.rotationCode * 71087909 == -1) {
				if (guard >= -1978401899) {
					return;
				}
				lookup = null;
			} else {
				lookup = BuildStage.getCached(71087909 * component.rotationCode, 59374224);
			}
			LocType parent = lookup;
			int width;
			int height;
			// A missing parent also ends the call unless the guard is below -1978401899. Only in
			// that case are the two scaled counters used as the fallback width and height.
			if (parent == null) {
				if (guard >= -1978401899) {
					return;
				}
				width = DefinitionCache.sessionCounter * 599022613;
				height = 2051271317 * BuildStage.stageCounter;
			} else {
				width = -480480801 * parent.width;
				height = -2046242323 * parent.height;
			}
			// Layout runs before the bounds update, and both calls get the same width and height,
			// so the bounds are computed for the size that was just laid out.
			Player.layoutWidget(component, width, height, false, -1712213598);
			ScreenMath.updateWidgetBounds(component, width, height, (byte) 116);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ad.cf(" + ')');
		}
	}

	/**
	 * 정의 아카이브 설정.
	 * 
	 * @param archive  아카이브
	 */
	public static void assignArchive(GroupArchive archive) {
		// All three setters write the same static field, so whichever runs last wins. A null
		// archive makes the next cache miss in getDefinition throw a NullPointerException.
		LocDefinition.archive = archive;
	}

	/**
	 * 정의 아카이브 설정.
	 * 
	 * @param archive  아카이브
	 */
	public static void setArchive(GroupArchive archive) {
		LocDefinition.archive = archive;
	}

	public static void bindArchive(GroupArchive archive) {
		LocDefinition.archive = archive;
	}

	/**
	 * 정의 받아옴. 캐시에 없으면 아카이브에서 읽어 캐시에 넣음.
	 * 
	 * @param id  정의 ID
	 * @return 정의
	 */
	public static LocDefinition getDefinition(int id) {
		// The cache is keyed by id, so a hit skips both the archive read and the decoding.
		LocDefinition def = (LocDefinition) cache.get(id);
		if (null != def) return def; 
		// Ids are read as file ids inside archive group 14.
		byte[] data = archive.loadFile(14, id, 85927516);
		// If the archive has no data for the id, a blank record with all-zero fields is still
		// cached. That id is then not fetched again until the cache is cleared.
		def = new LocDefinition();
		if (null != data) {
			ByteReader stream = new ByteReader(data);
			// The value 128 is the only rev that decodeFrom accepts without throwing when it
			// reaches the terminator.
			def.decodeFrom(stream, (short) 128);
		} 
		// The value comes first and the key second in this put.
		cache.put(def, id);
		return def;
	}

	/**
	 * 정의 캐시 비움.
	 */
	public static void clearDefinitionCache() {
		// This clears the same cache as the two methods below, so any of the three makes the next
		// getDefinition for each id read from the archive again.
		cache.clear();
	}

	/**
	 * 정의 캐시 비움.
	 */
	public static void clearModelCache() {
		cache.clear();
	}

	/**
	 * 정의 캐시 비움.
	 */
	public static void clearSpriteCache() {
		cache.clear();
	}

	/** 생성자 */
	LocDefinition() {
		try {} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ad.<init>(" + ')');
		} 
	}

	/**
	 * 타일 정보 속성별 처리 함수.
	 * 
	 * @param stream  데이터 스트림
	 * @param opcode  속성
	 * @param guard  검사값
	 */
	void decodeOpcode(ByteReader stream, int opcode, int guard) {
		try {
			// Only opcode 1 carries data: an unsigned short followed by two unsigned bytes. Any
			// other opcode reads nothing more and leaves the fields unchanged.
			if (opcode == 1) {
				// A guard of 295754517 or more returns before the three reads, leaving the stream
				// just past the opcode byte. The callers shown here pass negative guards.
				if (guard >= 295754517) return; 
				modelId = stream.readUnsignedShort((byte) 76) * 56200085;
				sizeX = stream.readUnsignedByte(682691230) * 728042865;
				sizeY = stream.readUnsignedByte(1621647587) * -395847407;
			} 
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ad.b(" + ')');
		} 
	}

	/**
	 * 타일 정보 속성 해독 함수.
	 * 
	 * @param stream  데이터 스트림
	 */
	void decodeAll(ByteReader stream) {
		// The stream is a run of opcodes ended by a 0 byte. For example, the bytes 1, 0, 42, 2, 3,
		// 0 give raw values 42, 2 and 3 (before scaling), then stop.
		while (true) {
			int opcode = stream.readUnsignedByte(332571615);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(stream, opcode, -788606944);
		}
	}
	
	/**
	 * Decodes the same opcode-1 layout as decodeOpcode, but with no guard and no exception
	 * wrapping; the caller supplies the opcode.
	 */
	void decodeFields(ByteReader stream, int opcode) {
		if (opcode == 1) {
			modelId = stream.readUnsignedShort((byte) 76) * 56200085;
			sizeX = stream.readUnsignedByte(338703722) * 728042865;
			sizeY = stream.readUnsignedByte(2040362953) * -395847407;
		}
	}

	/**
	 * 타일 정보 속성 해독 함수.
	 * 
	 * @param stream  데이터 스트림
	 */
	void decodeFrom(ByteReader stream, short rev) {
		try {
			while (true) {
				int opcode = stream.readUnsignedByte(-836673446);
				if (0 == opcode) {
					// The rev is checked only once the terminator is reached, so all fields are
					// already decoded when a wrong rev throws IllegalStateException, which is then
					// wrapped.
					if (rev != 128) throw new IllegalStateException(); 
					return;
				}
				decodeOpcode(stream, opcode, -1296503486);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ad.x(" + ')');
		} 
	}
	
	/**
	 * This is a second copy of decodeFields' opcode-1 reading, with the same byte layout.
	 */
	void decodeFieldsAlt(ByteReader stream, int opcode) {
		if (opcode == 1) {
			modelId = stream.readUnsignedShort((byte) 76) * 56200085;
			sizeX = stream.readUnsignedByte(-1335025002) * 728042865;
			sizeY = stream.readUnsignedByte(938885101) * -395847407;
		}
	}

	/**
	 * 오브젝트를 종류별로 장면에 배치하고 충돌 맵에 등록.
	 */
	static final void placeLocation(int worldId, int level, int x, int y, int locId, int orientation, int type, Scene level2, CollisionMap graph, int guard) {
		try {
			// The sizes, flags and models here come from an AmbienceRecord for locId, not from
			// this class.
			AmbienceRecord loc = LoaderUtil.getAmbienceRecord(locId, (byte) 0);
			int width;
			int z;
			// Orientations 1 and 3 swap the two sizes so that width runs along x and z along y
			// after rotation. For example, a 2 by 3 loc turned to orientation 1 covers 3 by 2.
			if (1 != orientation) {
				// Throughout this method, a guard of -391702846 or less either throws or returns
				// silently at each test. A return can leave a loc drawn but not yet flagged in the
				// collision map.
				if (guard <= -391702846) throw new IllegalStateException(); 
				if (orientation != 3) {
					width = loc.sizeX * 1472189129;
					z = loc.sizeY * -1649802513;
				} else {
					if (guard <= -391702846) throw new IllegalStateException();
					width = -1649802513 * loc.sizeY;
					z = 1472189129 * loc.sizeX;
				}
			} else {
				width = -1649802513 * loc.sizeY;
				z = loc.sizeX * 1472189129;
			}

			int tileX;
			int tileWest;
			// When the footprint fits within 104 tiles from x, heights are sampled at the centre.
			// Because + binds tighter than >>, for x=10 and width=3 this gives tileX 11 and
			// tileWest 10+(4>>1)=12. Otherwise the samples are x and x+1.
			if (width + x <= 104) {
				if (guard <= -391702846) throw new IllegalStateException(); 
				tileX = x + (width >> 1);
				tileWest = x + (1 + width >> 1);
			} else {
				tileX = x;
				tileWest = 1 + x;
			}

			int tileY;
			int tileNorth;
			if (y + z <= 104) {
				tileY = y + (z >> 1);
				tileNorth = y + (1 + z >> 1);
			} else {
				tileY = y;
				tileNorth = 1 + y;
			}

			int[][] heights = SceneBuilder2.heightMap[level];
			// The shift applies to the whole four-term sum, so the result is the mean of four
			// corner heights. For example, 100, 104, 108 and 112 give 424 >> 2 = 106.
			int height = heights[tileWest][tileNorth] + (heights[tileX][tileNorth] + (heights[tileX][tileY] + heights[tileWest][tileY])) >> 2;
			// Tiles are 128 units wide, so these are the footprint centres in world units. For
			// example, x=10 with width 3 gives 1280 + 192 = 1472.
			int tileWestWorld = (x << 7) + (width << 6);
			int tileSouthWorld = (y << 7) + (z << 6);
			// The key packs x from bit 0, y from bit 7 and locId from bit 14, with bit 30 always
			// set. Later wall lookups recover the id with >> 14 & 32767.
			int tagKey = (y << 7) + x + (locId << 14) + 1073741824;

			if (0 == loc.interactType * 515901123) {
				// Adding Integer.MIN_VALUE sets the sign bit of the key for locs whose scaled
				// interactType is 0.
				tagKey += Integer.MIN_VALUE;
			}

			// The shape sits in the low 6 bits and the orientation from bit 6. For example, type
			// 10 at orientation 2 gives 138, and the extra flag adds 256 to make 394.
			int loc2 = type + (orientation << 6);
			if (loc.extraFlag * -459740627 == 1) {
				if (guard <= -391702846) throw new IllegalStateException(); 
				loc2 += 256;
			}

			Widget locSprite;
			if (22 == type) {
				if (guard <= -391702846) return; 
				
				// Case -1 falls through to default when transforms exist. A static model is built
				// only when there is no animation id and no transforms; otherwise an animated
				// TileSprite is made. Every switch below follows this rule.
				switch (loc.animationId * 454746003) {
					case -1:
						if (guard <= -391702846) throw new IllegalStateException(); 
						
						if (null == loc.transforms) {
							locSprite = loc.createModel(22, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) 21008);
							break;
						}

					default:
						locSprite = new TileSprite(locId, 22, orientation, level, x, y, loc.animationId * 454746003, true, null);
						break;
				} 

				level2.addGroundDecoration(worldId, x, y, height, locSprite, tagKey, loc2);
				// Ground decorations block their tile only when the scaled clipType is exactly 1,
				// not for any nonzero value.
				if (1 == loc.clipType * 423290879) {
					if (guard <= -391702846) return; 
					graph.setBlockedFlag(x, y, 511264757);
				} 

				return;
			} else {
				// Types 10 and 11 skip this whole chain and go to the shared object code after it.
				if (10 != type) {
					if (guard <= -391702846) return; 
					
					if (type != 11) {
						// Shapes 12 and up (22 was handled above) go into the scene as a 1 by 1
						// object, while collision still covers the full width by z area.
						if (type >= 12) {
							if (guard <= -391702846) return; 

							switch (454746003 * loc.animationId) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (null == loc.transforms) {
										if (guard <= -391702846) throw new IllegalStateException(); 
										
										locSprite = loc.createModel(type, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) 15971);
										break;
									}

								default:
									locSprite = new TileSprite(locId, type, orientation, level, x, y, 454746003 * loc.animationId, true, null);
							}

							level2.addObject(worldId, x, y, height, 1, 1, locSprite, 0, tagKey, loc2);
							if (0 != 423290879 * loc.clipType) {
								if (guard <= -391702846) throw new IllegalStateException(); 
								graph.setAreaFlagsChecked(x, y, width, z, loc.solid, (byte) 14);
							}

							return;
						}

						if (type == 0) {
							switch (454746003 * loc.animationId) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (null == loc.transforms) {
										if (guard <= -391702846) throw new IllegalStateException(); 
										
										locSprite = loc.createModel(0, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -10524);
										break;
									}

								default:
									locSprite = new TileSprite(locId, 0, orientation, level, x, y, 454746003 * loc.animationId, true, null);
							}

							// A straight wall uses WALL_BITS for the orientation and has no second
							// model.
							level2.addWall(worldId, x, y, height, locSprite, null, SceneBuilder2.WALL_BITS[orientation], 0, tagKey, loc2);
							if (423290879 * loc.clipType != 0) {
								if (guard <= -391702846) throw new IllegalStateException(); 
								graph.addWallFlags(x, y, type, orientation, loc.solid, (byte) -6);
							}

							return;
						}

						if (1 == type) {
							if (guard <= -391702846) throw new IllegalStateException(); 
							
							if (-1 == 454746003 * loc.animationId && null == loc.transforms) {
								locSprite = loc.createModel(1, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -3707);
							} else {
								locSprite = new TileSprite(locId, 1, orientation, level, x, y, loc.animationId * 454746003, true, null);
							}

							// Shapes 1 and 3 use CORNER_BITS instead of WALL_BITS.
							level2.addWall(worldId, x, y, height, locSprite, null, SceneBuilder2.CORNER_BITS[orientation], 0, tagKey, loc2);
							if (423290879 * loc.clipType != 0) {
								graph.addWallFlags(x, y, type, orientation, loc.solid, (byte) -35);
							}

							return;
						}

						if (type == 2) {
							// This is the next orientation clockwise, wrapped into 0 to 3; for
							// example, 3 gives 0. The first model uses orientation+4 and the
							// second the wrapped value, each with its own WALL_BITS.
							int nextOrientation = 1 + orientation & 3;
							Widget secondSprite;
							switch (454746003 * loc.animationId) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 

									if (null == loc.transforms) {
										if (guard <= -391702846) throw new IllegalStateException(); 
										locSprite = loc.createModel(2, 4 + orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -6744);
										secondSprite = loc.createModel(2, nextOrientation, heights, tileWestWorld, height, tileSouthWorld, (short) 14880);
										break;
									}

								default:
									locSprite = new TileSprite(locId, 2, 4 + orientation, level, x, y, loc.animationId * 454746003, true, null);
									secondSprite = new TileSprite(locId, 2, nextOrientation, level, x, y, loc.animationId * 454746003, true, null);
							}

							level2.addWall(worldId, x, y, height, locSprite, secondSprite, SceneBuilder2.WALL_BITS[orientation], SceneBuilder2.WALL_BITS[nextOrientation], tagKey, loc2);
							if (0 != 423290879 * loc.clipType) {
								if (guard <= -391702846) throw new IllegalStateException(); 
								graph.addWallFlags(x, y, type, orientation, loc.solid, (byte) -63);
							}

							return;
						}

						if (3 == type) {
							switch (454746003 * loc.animationId) {
								case -1:
									if (guard <= -391702846) return; 
									
									if (null == loc.transforms) {
										if (guard <= -391702846) return; 

										locSprite = loc.createModel(3, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -23152);
										break;
									}

								default:
									locSprite = new TileSprite(locId, 3, orientation, level, x, y, 454746003 * loc.animationId, true, null);
							}

							level2.addWall(worldId, x, y, height, locSprite, null, SceneBuilder2.CORNER_BITS[orientation], 0, tagKey, loc2);
							if (0 != loc.clipType * 423290879) {
								if (guard <= -391702846) return; 
								graph.addWallFlags(x, y, type, orientation, loc.solid, (byte) -7);
							}

							return;
						}

						if (type == 9) {
							if (guard <= -391702846) return; 
														
							switch (loc.animationId * 454746003) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (loc.transforms == null) {
										if (guard <= -391702846) throw new IllegalStateException(); 
										
										locSprite = loc.createModel(type, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -17350);
										break;
									}

								default:
									locSprite = new TileSprite(locId, type, orientation, level, x, y, loc.animationId * 454746003, true, null);
							}

							// Shape 9 is drawn as a 1 by 1 object, but its collision uses the full
							// area.
							level2.addObject(worldId, x, y, height, 1, 1, locSprite, 0, tagKey, loc2);
							if (423290879 * loc.clipType != 0) {
								graph.setAreaFlagsChecked(x, y, width, z, loc.solid, (byte) 83);
							}

							return;
						}

						if (4 == type) {
							if (guard <= -391702846) throw new IllegalStateException(); 
							
							if (454746003 * loc.animationId == -1) {
								if (guard <= -391702846) throw new IllegalStateException(); 
								
								if (null == loc.transforms) {
									if (guard <= -391702846) throw new IllegalStateException(); 

									locSprite = loc.createModel(4, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) -22923);
									// Shape 4 adds a wall decoration with zero displacement and
									// sets no collision flags, and the same holds for shapes 5 to
									// 8.
									level2.addWallDecoration(worldId, x, y, height, locSprite, null, SceneBuilder2.WALL_BITS[orientation], 0, 0, 0, tagKey, loc2);
									return;
								}
							}

							locSprite = new TileSprite(locId, 4, orientation, level, x, y, 454746003 * loc.animationId, true, null);
							level2.addWallDecoration(worldId, x, y, height, locSprite, null, SceneBuilder2.WALL_BITS[orientation], 0, 0, 0, tagKey, loc2);
							return;
						}

						if (5 == type) {
							if (guard <= -391702846) return; 

							int offset = 16;
							// When a wall already stands on the tile, its loc id is taken from
							// bits 14 and up of the wall's uid, and that record's decorOffset
							// replaces the default of 16.
							int wallTag = level2.getWallUid(worldId, x, y);
							if (wallTag != 0) {
								if (guard <= -391702846) return; 
								offset = LoaderUtil.getAmbienceRecord(wallTag >> 14 & 32767, (byte) 0).decorOffset * 694654273;
							} 

							if (-1 == 454746003 * loc.animationId && loc.transforms == null) {
								locSprite = loc.createModel(4, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) 680);
							} else {
								locSprite = new TileSprite(locId, 4, orientation, level, x, y, loc.animationId * 454746003, true, null);
							}

							// The decoration is pushed away from the wall by offset along DIR_DX
							// and DIR_DY. Shapes 5 to 8 all build their models as type 4.
							level2.addWallDecoration(worldId, x, y, height, locSprite, null, SceneBuilder2.WALL_BITS[orientation], 0, SceneBuilder2.DIR_DX[orientation] * offset, SceneBuilder2.DIR_DY[orientation] * offset, tagKey, loc2);
							return;
						}

						if (type == 6) {
							int offset = 8;
							int wallTag = level2.getWallUid(worldId, x, y);
							if (0 != wallTag) {
								if (guard <= -391702846) throw new IllegalStateException(); 
								// Diagonal shapes use half the wall's decorOffset, with 8 as the
								// default when no wall is present.
								offset = LoaderUtil.getAmbienceRecord(wallTag >> 14 & 32767, (byte) 0).decorOffset * 694654273 / 2;
							}

							switch (454746003 * loc.animationId) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (loc.transforms == null) {
										if (guard <= -391702846) return; 

										locSprite = loc.createModel(4, orientation + 4, heights, tileWestWorld, height, tileSouthWorld, (short) -127);
										break;
									}

								default:
									locSprite = new TileSprite(locId, 4, orientation + 4, level, x, y, loc.animationId * 454746003, true, null);
							}

							// The 256 flag marks a diagonal decoration and passes the orientation
							// on, with displacement taken from DIAG_DX and DIAG_DY.
							level2.addWallDecoration(worldId, x, y, height, locSprite, null, 256, orientation, SceneBuilder2.DIAG_DX[orientation] * offset, offset * SceneBuilder2.DIAG_DY[orientation], tagKey, loc2);
							return;
						}

						if (type == 7) {
							// This is the opposite orientation; for example, 3 gives 1. Shape 7 is
							// placed with no displacement.
							int opposite = orientation + 2 & 3;
							switch (loc.animationId * 454746003) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (loc.transforms == null) {
										if (guard <= -391702846) throw new IllegalStateException(); 
										
										locSprite = loc.createModel(4, 4 + opposite, heights, tileWestWorld, height, tileSouthWorld, (short) -552);
										level2.addWallDecoration(worldId, x, y, height, locSprite, null, 256, opposite, 0, 0, tagKey, loc2);
										return;
									}

								default:
									locSprite = new TileSprite(locId, 4, 4 + opposite, level, x, y, 454746003 * loc.animationId, true, null);
									level2.addWallDecoration(worldId, x, y, height, locSprite, null, 256, opposite, 0, 0, tagKey, loc2);
									return;
							}
						}

						if (8 == type) {
							if (guard <= -391702846) throw new IllegalStateException(); 

							int offset = 8;
							int wallTag = level2.getWallUid(worldId, x, y);
							if (0 != wallTag) {
								if (guard <= -391702846) return; 

								offset = LoaderUtil.getAmbienceRecord(wallTag >> 14 & 32767, (byte) 0).decorOffset * 694654273 / 2;
							}

							int opposite = 2 + orientation & 3;
							Widget secondSprite;

							switch (loc.animationId * 454746003) {
								case -1:
									if (guard <= -391702846) throw new IllegalStateException(); 
									
									if (loc.transforms == null) {
										locSprite = loc.createModel(4, orientation + 4, heights, tileWestWorld, height, tileSouthWorld, (short) -14196);
										secondSprite = loc.createModel(4, opposite + 4, heights, tileWestWorld, height, tileSouthWorld, (short) -19418);
										break;
									}

								default:
									locSprite = new TileSprite(locId, 4, orientation + 4, level, x, y, loc.animationId * 454746003, true, null);
									secondSprite = new TileSprite(locId, 4, opposite + 4, level, x, y, 454746003 * loc.animationId, true, null);
							}

							// Both diagonal halves are added together, one facing the orientation
							// and one facing its opposite.
							level2.addWallDecoration(worldId, x, y, height, locSprite, secondSprite, 256, orientation, offset * SceneBuilder2.DIAG_DX[orientation], SceneBuilder2.DIAG_DY[orientation] * offset, tagKey, loc2);
							
						}

						// Any shape not matched above, such as a negative one, ends here with
						// nothing placed.
						return;
					}
				}

				switch (loc.animationId * 454746003) {
					case -1:
						if (guard <= -391702846) throw new IllegalStateException(); 
						
						if (null == loc.transforms) {
							// Shapes 10 and 11 are both built as model type 10 and differ only in
							// the rotation flag set below.
							locSprite = loc.createModel(10, orientation, heights, tileWestWorld, height, tileSouthWorld, (short) 9952);
							break;
						}

					default:
						locSprite = new TileSprite(locId, 10, orientation, level, x, y, loc.animationId * 454746003, true, null);
				}

				// If createModel yields no model, nothing is added to the scene, but the collision
				// area below is still flagged.
				if (locSprite != null) {
					int spanX = width;
					int spanZ = z;
					Widget sprite = locSprite;
					int rotationFlag;
					if (type == 11) {
						if (guard <= -391702846) return; 
						rotationFlag = 256;
					} else {
						rotationFlag = 0;
					}

					// Unlike shapes 9 and 12 and up, these objects span the full rotated footprint
					// in the scene.
					level2.addObject(worldId, x, y, height, spanX, spanZ, sprite, rotationFlag, tagKey, loc2);
				}

				if (0 != 423290879 * loc.clipType) {
					if (guard <= -391702846) throw new IllegalStateException(); 
					graph.setAreaFlagsChecked(x, y, width, z, loc.solid, (byte) 96);
				}

			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ad.e(" + ')');
		} 
	}
	/**
	 * Adds a loc to the scene and its collision to the map, as the region's locs are placed
	 * (placeLocation, which takes the orientation before the shape).
	 *
	 * @param plane the plane whose scene level and collision map take it
	 * @param level the plane whose heights it stands on (the one above, on a bridge)
	 * @param x the scene x
	 * @param y the scene y
	 * @param id the loc's id
	 * @param shape its shape (0 to 22)
	 * @param orientation its orientation (0 to 3)
	 * @param scene the scene
	 * @param collision the plane's collision map
	 * @param guard a dummy
	 */
	static void addLocation(int plane, int level, int x, int y, int id, int shape, int orientation, Scene scene, CollisionMap collision, int guard) {
		// The guard is passed through unchanged, so the same early exits apply here as in
		// placeLocation.
		placeLocation(plane, level, x, y, id, orientation, shape, scene, collision, guard);
	}
}
