/**
 * Changes locs in the loaded scene and builds right-click menu entries for them.
 * applyLocationChange takes out whatever loc sits in one of four layers at a tile, clears the
 * collision flags that loc set, and can place a new loc there. processPendingSpawns calls it each
 * cycle for the entries in client.pendingSpawns as their countdowns run out. addLocationOptions
 * adds menu entries for one loc definition, chosen by the client's item-selection and
 * spell-selection state. queueMenuEntry appends to parallel arrays held in client, up to 50
 * entries.
 */
public final class LocationSpawner {
	int spawnX;
	int spawnY;
	public Widget widget;
	public Widget anchorWidget;
	int spawnPlane;
	int spawnSlot;
	static final int LIMIT_A = 53;
	int spawnCounter;
	public static final int TYPE_DEFAULT = 12;
	static final int MASK_15BIT = 32768;
	public static final int LIMIT_B = 43;
	static CacheBlock[] cacheBlocks;
	int pendingCount;
	public int activeSpawns;
	public static final int LIMIT_C = 42;
	
	static final void applyLocationChange(int  plane, int  type, int  x, int  y, int  newObjectId, int  newShape, int  newOrientation, short  stamp) {
		// Any RuntimeException is rethrown through SpriteArchive.wrapError, tagged with this
		// method's label; the other methods here do the same.
		try {
			// a stamp of 256 or less turns the call into a no-op
			if (x >= 1 && stamp > 256 && y >= 1 && x <= 102 && y <= 102 && (!client.planeRestricted || plane == 1207919055 * InterfaceRenderer.frameCounter)) {
				// If type is outside 0..3, packed stays 0, so nothing is removed, but a new loc
				// with an id of 0 or more is still added below.
				int packed = 0;
				int sentinel = -1;
				int spare1 = 0;
				int spare2 = 0;
				if (0 == type) {
					packed = StringMatcher.nameTable.getWallUid(plane, x, y);
				}
				if (1 == type) {
					packed = StringMatcher.nameTable.getWallDecorationTag(plane, x, y);
				}
				if (2 == type) {
					packed = StringMatcher.nameTable.getObjectTag(plane, x, y);
				}
				if (3 == type) {
					packed = StringMatcher.nameTable.getDecorPacked(plane, x, y);
				}
				if (0 != packed) {
					int meta = StringMatcher.nameTable.getShapePacked(plane, x, y, packed);
					// the object id sits in bits 14..28 of the tag
					int objectId = packed >> 14 & 0x7fff;
					// The low five bits of the shape word give the shape, and bits 6..7 give the
					// orientation (0..3).
					int shape = meta & 0x1f;
					int orient = meta >> 6 & 3;
					if (0 == type) {
						StringMatcher.nameTable.removeWall(plane, x, y);
						AmbienceRecord def = LoaderUtil.getAmbienceRecord(objectId, (byte) 0);
						// A wall clears its collision flags only if its definition has a nonzero
						// clip type.
						if (0 != 423290879 * def.clipType) {
							client.collisionMaps[plane].clearWallFlagsChecked(x, y, shape, orient, def.solid, (byte) 0);
						}
					}
					if (1 == type) {
						StringMatcher.nameTable.removeWallDecoration(plane, x, y);
					}
					if (2 == type) {
						StringMatcher.nameTable.removeObject(plane, x, y);
						AmbienceRecord def = LoaderUtil.getAmbienceRecord(objectId, (byte) 0);
						// If the object's footprint would reach past tile 103, the method returns
						// at once. That skips the collision clear and also the placement of the
						// new loc further down. For example, x = 100 with a size of 5 gives 105 >
						// 103, so it returns.
						if (x + 1472189129 * def.sizeX > 103) {
							return;
						}
						if (y + def.sizeX * 1472189129 > 103) {
							return;
						}
						if (x + def.sizeY * -1649802513 > 103) {
							return;
						}
						if (def.sizeY * -1649802513 + y > 103) {
							return;
						}
						if (0 != 423290879 * def.clipType) {
							client.collisionMaps[plane].fillAreaFlagsChecked(x, y, 1472189129 * def.sizeX, def.sizeY * -1649802513, orient, def.solid, 196060102);
						}
					}
					if (3 == type) {
						StringMatcher.nameTable.removeFloorDecoration(plane, x, y);
						// A floor decoration clears its collision only when its clip type is
						// exactly 1.
						if (1 == 423290879 * LoaderUtil.getAmbienceRecord(objectId, (byte) 0).clipType) {
							client.collisionMaps[plane].removeFloorDecoration(x, y, 1491532455);
						}
					}
				}
				if (newObjectId >= 0) {
					int level = plane;
					// When bit 2 of the level-1 tile setting is set, the new loc is added one
					// level higher (only while below 3). Its collision still goes into the map for
					// the original plane.
					if (level < 3 && (SceneBuilder2.tileSettings[1][x][y] & 2) == 2) {
						level++;
					}
					LocDefinition.addLocation(plane, level, x, y, newObjectId, newShape, newOrientation, StringMatcher.nameTable, client.collisionMaps[plane], 1949199035);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw SpriteArchive.wrapError(runtimeexception, ("cg.bg(" + ')'));
		}
	}
	/**
	 * Runs the loc changes waiting in client.pendingSpawns, once a cycle. Each counts its delays
	 * down: a change whose start delay has run out goes into the scene once its loc's models are
	 * in, and stays listed; one whose end delay has run out puts back the loc that stood there
	 * and leaves the list.
	 */
	static void processPendingSpawns() {
		for (LocSpawn spawn = (LocSpawn) client.pendingSpawns.first(); spawn != null; spawn = (LocSpawn) client.pendingSpawns.next()) {
			int plane = spawn.plane * 1160288253;
			int layer = spawn.layer * -663646029;
			int x = spawn.tileX * 1563032963;
			int y = spawn.tileY * -1291583769;
			int end = spawn.animation * -1666171137;
			// The end countdown decreases by one per call until it reaches 0; a negative value
			// never counts down.
			if (end > 0) {
				end--;
				spawn.animation = end * -187776769;
			}
			if (end == 0) {
				int oldId = spawn.locId * -1024809105;
				// A negative old id just clears the tile. Otherwise the entry waits until that
				// loc's models are in, so it stays listed and retries on the next cycle. The stamp
				// of 1024 keeps applyLocationChange from skipping the change.
				if (oldId < 0 || LoaderUtil.getAmbienceRecord(oldId, (byte) 0).isLoaded(0)) {
					applyLocationChange(plane, layer, x, y, oldId, spawn.shape * -1241750651, spawn.orientation * -1785558303, (short) 1024);
					spawn.unlinkNode();
				}
				continue;
			}
			int start = spawn.colour * -540758113;
			if (start > 0) {
				start--;
				spawn.colour = start * -511923105;
			}
			int newId = spawn.level * -1321159867;
			// Because end is nonzero here, the new loc goes in only while the end countdown is
			// still pending.
			if (start == 0 && (newId < 0 || LoaderUtil.getAmbienceRecord(newId, (byte) 0).isLoaded(0))) {
				applyLocationChange(plane, layer, x, y, newId, spawn.rotation * 1500102495, spawn.scale * 1355047387, (short) 1024);
				spawn.colour = -1 * -511923105;
			}
		}
	}

	LocationSpawner() {
		try {
			// Both counters start at zero; this constructor sets no other fields.
			activeSpawns = 0;
			pendingCount = 0;
		} catch (RuntimeException runtimeexception) {
			throw SpriteArchive.wrapError(runtimeexception, ("cg.<init>(" + ')'));
		}
	}
	static final void addLocationOptions(LocDefinition2 def, int x, int y, int z, int guard) {
		try {
			// Once the menu holds 400 entries, nothing more is added.
			if (10157827 * client.menuOptionCount >= 400) {
				if (guard == 666185232) {
					throw new IllegalStateException();
				}
				return;
			}
			// A definition with impostors is replaced by the impostor it resolves to. If that
			// gives null, no entries are added.
			if (def.impostorIds != null) {
				if (guard == 666185232) {
					return;
				}
				def = def.getImpostor(1799181602);
			}
			if (def == null) {
				return;
			}
			if (!def.interactive) {
				if (guard == 666185232) {
					throw new IllegalStateException();
				}
				return;
			}
			// A fixed-rotation loc gets options only when x equals client.focusedX.
			if (def.fixedRotation) {
				if (guard == 666185232) {
					throw new IllegalStateException();
				}
				if (client.focusedX * 1980548745 != x) {
					return;
				}
			}
			String label = def.name;
			// A nonzero mapIconId is shown after the name in parentheses, coloured by
			// colorForDelta against the local player's combat level.
			if (0 != -447223817 * def.mapIconId) {
				label += (MouseSampler.colorForDelta(-447223817 * def.mapIconId, IntArrayCacheEntry.hostInstance.combatLevel * 880308307, 1492604775) + " " + ClientHelpers.openParen + Camera.levelPrefix + def.mapIconId * -447223817 + ClientHelpers.closeParen);
			}
			// Use-item, spell and the normal options exclusive of each other. Item use gets code
			// 7. A spell gets code 8, and only when bit 2 of the spell's target flags is set.
			if (1 == client.itemSelectionState * -692989321) {
				MenuActions.addEntry(Camera.useOption, client.selectedItemName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16776960) + label, 7, x, y, z, 238337341);
			} else if (client.spellSelected) {
				if (guard == 666185232) {
					throw new IllegalStateException();
				}
				if (2 == (ImageRenderer.spellTargetFlags * 1641896347 & 2)) {
					MenuActions.addEntry(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16776960) + label, 8, x, y, z, 1396646832);
				}
			} else {
				String[] options;
				if (client.numberedOptions) {
					if (guard == 666185232) {
						throw new IllegalStateException();
					}
					options = ChunkedStreamReader.prefixIndexedLines(def.actions, 1856518919);
				} else {
					options = def.actions;
				}
				if (null != options) {
					if (guard == 666185232) {
						throw new IllegalStateException();
					}
					// The first pass adds every non-attack option, walking slots from 4 down to 0.
					// Slot n maps to code 9 + n.
					for (int slot = 4; slot >= 0; slot--) {
						if (null != options[slot] && !options[slot].equalsIgnoreCase(Camera.attackOption)) {
							int menuCode = 0;
							if (0 == slot) {
								menuCode = 9;
							}
							if (1 == slot) {
								menuCode = 10;
							}
							if (2 == slot) {
								menuCode = 11;
							}
							if (3 == slot) {
								menuCode = 12;
							}
							if (4 == slot) {
								menuCode = 13;
							}
							MenuActions.addEntry(options[slot], ClientHelpers.colorTag(16776960) + label, menuCode, x, y, z, 849878256);
						}
					}
				}
				if (null != options) {
					for (int slot = 4; slot >= 0; slot--) {
						if (null != options[slot] && options[slot].equalsIgnoreCase(Camera.attackOption)) {
							int menuCode = 0;
							if (client.optionPriority == SettingLevel.HIGH) {
								// this setting leaves the option out of the menu
								continue;
							} else if (client.optionPriority == SettingLevel.LOW) {
								menuCode = 2000;
							} else if (client.optionPriority == SettingLevel.NONE && -447223817 * def.mapIconId > IntArrayCacheEntry.hostInstance.combatLevel * 880308307) {
								menuCode = 2000;
							}
							// Attack options get the same 9 + slot code, plus 2000 when
							// deprioritised. For example, slot 2 under LOW priority gives 2011.
							int menuCodeAlt = 0;
							if (slot == 0) {
								menuCodeAlt = menuCode + 9;
							}
							if (1 == slot) {
								menuCodeAlt = menuCode + 10;
							}
							if (slot == 2) {
								menuCodeAlt = menuCode + 11;
							}
							if (slot == 3) {
								menuCodeAlt = 12 + menuCode;
							}
							if (4 == slot) {
								menuCodeAlt = menuCode + 13;
							}
							MenuActions.addEntry(options[slot], ClientHelpers.colorTag(16776960) + label, menuCodeAlt, x, y, z, 1650871873);
						}
					}
				}
				// Examine (code 1003) is always added last, after the normal options.
				MenuActions.addEntry(Camera.examineOption, ClientHelpers.colorTag(16776960) + label, 1003, x, y, z, 421142260);
			}
		} catch (RuntimeException runtimeexception) {
			throw SpriteArchive.wrapError(runtimeexception, ("cg.cx(" + ')'));
		}
	}
	static void queueMenuEntry(int id, int action, int arg, int guard) {
		try {
			// Nothing is queued while the queue is disabled or when action is 0.
			if (351869595 * client.queueEnabled != 0) {
				if (guard >= -92947555) {
					throw new IllegalStateException();
				}
				// The queue is capped at 50 entries; calls past the cap are dropped without
				// notice.
				if (action != 0 && client.queuedCount * 1162915905 < 50) {
					client.queuedIds[client.queuedCount * 1162915905] = id;
					client.queuedActions[client.queuedCount * 1162915905] = action;
					client.queuedArgs[client.queuedCount * 1162915905] = arg;
					client.queuedEntries[1162915905 * client.queuedCount] = null;
					client.queuedFlags[1162915905 * client.queuedCount] = 0;
					// The entry and flag slots at this index are reset before the stored count
					// advances past it.
					client.queuedCount -= 1140629567;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw SpriteArchive.wrapError(runtimeexception, ("cg.ag(" + ')'));
		}
	}
	int tag;
	Widget model;
	Widget secondModel;
	static CacheBlock[] prayerIcons;
}
