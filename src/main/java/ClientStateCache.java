/*
 * Keeps entries grouped by cache id and indexed two more ways, and holds client-wide static
 * routines that clear caches, store settings, apply appearance ops, switch game state and move the
 * scene. addEntry and addEntryTimed put each new entry into its cacheId's RecentEntryTable, into
 * objectCache under a key from its entryId, and at the front of recentList. The reset methods
 * empty those three structures and zero idCounter together. setState reads the old
 * client.gameState before overwriting it, and shiftScene calls setState(25) before moving
 * entities, ground items and spawns by the base shift. Every routine with a try block passes a
 * RuntimeException through SpriteArchive.wrapError with a tag.
 */
import java.awt.Canvas;
import java.util.HashMap;
import java.util.Map;

public class ClientStateCache {

	static ResourceGroup resourceGroup;
	/**
	 * Maps an Integer cache id to its RecentEntryTable; addEntry creates a table the first time an
	 * id is used, while getEntry assumes one already exists.
	 */
	static final Map cacheById;
	/**
	 * Entries in insertion order, newest first because each one is added with pushFront;
	 * getEntryIndex follows an entry's link here to reach the entry after it.
	 */
	static final LinkedRing recentList;
	/**
	 * Advanced by nextId and set back to 0 by every reset method.
	 */
	static int idCounter;
	final static int hashSeed;
	/**
	 * Finds an entry by a key made from its entryId; 1024 is the size passed to the LongHashTable
	 * constructor.
	 */
	static final LongHashTable objectCache;
	public static final int gridSize;

	static {
		cacheById = new HashMap();
		recentList = new LinkedRing();
		idCounter = 0;
		hashSeed = 19136782;
		objectCache = new LongHashTable(1024);
		gridSize = 53;
	}

	/**
	 * Empties the caches held by the listed classes one after another; a RuntimeException from any
	 * step stops the remaining steps and is rethrown through SpriteArchive.wrapError.
	 */
	static final void clearState(byte guard) {
		try {
			ColorState.sceneCache.clear();
			LoaderUtil.clearCaches(1822420907);
			ObjectDefinition.cache.clear();
			AmbienceRecord.primaryCache.clear();
			AmbienceRecord.secondaryCache.clear();
			AmbienceRecord.tertiaryCache.clear();
			AmbienceRecord.quaternaryCache.clear();
			CacheConstants.clearCaches(-1422790079);
			EntityDefinition.releaseStatics((byte)-46);
			EntityDefinition.definitionCache.clear();
			EntityDefinition.compiledCache.clear();
			LocDefinition2.clearObjectCaches(-1027698797);
			SequenceBuffer.flushCache((byte) -128);
			Definition.cache.clear();
			ScriptRunner.flushAll((byte) 121);
			EntityUpdater.loadTables((byte) 48);
			((ModelCache) WidgetRoot.activeRenderer).resetAll(-522080218);
			EntityDefinition2.definitionCache.clear();
			CursorState.cursorPanel.clearGroups(-2028480641);
			Priority.cacheSet.clearGroups(-1441509597);
			SpriteLoader.gameArchive.clearGroups(-2030258538);
			AsyncRequestQueue.statusHolder.clearGroups(-840221661);
			CanvasConfig.cachedFont.clearGroups(-1029986110);
			GameStateLoader.modelRegistry.clearGroups(-2113811886);
			HuffmanCodec.instance.clearGroups(-1496743540);
			CollisionMap.sharedCache.clearGroups(-1255476354);
			NamedRecord.recordCache.clearGroups(-1040464961);
			AnimationPlayer.animationLoader.clearGroups(-1749596735);
			SideTab.sideSprites.clearGroups(-1852446183);
			GameStateLoader.fontRegistry.clearGroups(-2144614340);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.c(" + ')');
		}
	}

	/**
	 * Creates an entry for cacheId and registers it in all three structures, so an objectCache
	 * lookup by id and a walk of recentList reach the same object.
	 */
	static void addEntry(int cacheId, String name, String text, String prefix) {
		RecentEntryTable table = (RecentEntryTable) cacheById.get(Integer.valueOf(cacheId));
		if(null == table) {
			table = new RecentEntryTable();
			cacheById.put(Integer.valueOf(cacheId), table);
		}
		ActiveModel model = table.prependEntryChecked(cacheId, name, text, prefix, (byte) -84);
		// The key comes from the new entry's entryId, which is the id that getEntryIndex later
		// looks up.
		objectCache.put(model, (long)(model.entryId * 1885466685));
		recentList.pushFront(model);
		// Stamps the current cycle so code comparing chatUpdateTick against cycleCount sees that an
		// entry was added.
		client.chatUpdateTick = (-1835309043) * client.cycleCount;
	}

	/**
	 * Adds a fixed step to idCounter and returns a value computed from the new counter, minus one;
	 * the result depends only on how many calls have run since the last reset.
	 */
	static int nextId() {
		return 740467647 * (idCounter += 953374461) - 1;
	}

	/**
	 * Same as addEntry with a null prefix; queueNotice below does exactly the same.
	 */
	static void queueText(int cacheId, String name, String text) {
		addEntry(cacheId, name, text, (String)null);
	}

	static void queueNotice(int cacheId, String name, String text) {
		addEntry(cacheId, name, text, (String)null);
	}

	/**
	 * Same steps as addEntry, except for the byte passed to prependEntryChecked.
	 */
	static void addEntryTimed(int cacheId, String name, String text, String prefix) {
		RecentEntryTable table = (RecentEntryTable) cacheById.get(Integer.valueOf(cacheId));
		if(table == null) {
			table = new RecentEntryTable();
			cacheById.put(Integer.valueOf(cacheId), table);
		}
		ActiveModel model = table.prependEntryChecked(cacheId, name, text, prefix, (byte) -107);
		objectCache.put(model, (long)(model.entryId * 1885466685));
		recentList.pushFront(model);
		client.chatUpdateTick = client.cycleCount * -1835309043;
	}

	/**
	 * Stores settings in client.settings, then writes them to the page cookie by evaluating a
	 * document.cookie assignment through JsBridge; an empty string deletes the cookie instead.
	 */
	static void writeSettingsCookie(String settings, int guard) {
		try {
			// Set before the cookie work, so the value is kept even when writing the cookie fails.
			client.settings = settings;

			// Any Throwable in this block is swallowed, including a failed script call or the
			// IllegalStateException thrown below, so the cookie can go unwritten without any error
			// reaching the caller.
			try {
				String cookiePrefix = client.instance.getParameter(GrandExchangeOffer.cookiePrefixParameter.key);
				String domain = client.instance.getParameter(GrandExchangeOffer.cookieDomainParameter.key);
				String cookie = cookiePrefix + "settings=" + settings + "; version=1; path=/; domain=" + domain;
				if(settings.length() == 0) {
					if(guard >= -409053507) {
						throw new IllegalStateException();
					}

					// An expiry date in the past together with Max-Age=0 makes the browser drop
					// the cookie.
					cookie = cookie + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
				} else {
					// The cookie is kept for three years.
					cookie = cookie + "; Expires=" + ResponseHeader.formatHttpDate(Priority.nowMillis(780546663) + 94608000000L) + "; Max-Age=" + 94608000L;
				}

				JsBridge.evalScriptTagged(client.instance, "document.cookie=\"" + cookie + "\"", 1695649206);
			} catch (Throwable ignored) {
				;
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.ek(" + ')');
		}
	}

	/**
	 * Looks up the table for cacheId and asks it for entryId; there is no null check, so a cacheId
	 * that addEntry never saw throws NullPointerException.
	 */
	static ActiveModel getEntry(int cacheId, int entryId) {
		RecentEntryTable table = (RecentEntryTable) cacheById.get(Integer.valueOf(cacheId));
		return table.getEntryChecked(entryId, (byte) -105);
	}

	/**
	 * Clears the three entry structures and idCounter together, so no index keeps entries the
	 * others have dropped; clearAll, resetCaches, clearEntries and resetEntries do exactly the
	 * same.
	 */
	static void reset() {
		cacheById.clear();
		objectCache.clear();
		recentList.clear();
		idCounter = 0;
	}

	/**
	 * Applies one appearance-editing opcode taken from locType.scaleA and returns true only for
	 * 205 and 326; every other value, including the 300 to 325 it acts on, returns false.
	 */
	static final boolean handleScriptOp(LocType locType, byte guard) {
		try {
			int opcode = -2049775807 * locType.scaleA;
			if(opcode == 205) {
				client.logoutTimer = 1659408190;
				return true;
			} else {
				int slot;
				if(opcode >= 300) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}

					if(opcode <= 313) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}

						// Opcodes 300 to 313 map to slots 0 to 6, and an odd opcode means forward:
						// 307 gives slot 3, forward.
						slot = (opcode - 300) / 2;
						boolean forward;
						if((opcode & 1) == 1) {
							if(guard <= 0) {
								throw new IllegalStateException();
							}

							forward = true;
						} else {
							forward = false;
						}
						client.appearance.advanceSlot(slot, forward, -2014404215);
					}
				}

				// The ranges do not overlap: 313 fails this test and 314 fails the previous upper
				// bound, so at most one of advanceSlot and cycleSlot runs.
				if(opcode >= 314) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}

					if(opcode <= 323) {
						if(guard <= 0) {
							throw new IllegalStateException();
						}

						// Opcodes 314 to 323 map to slots 0 to 4: 317 gives slot 1, forward, and
						// 320 gives slot 3, backward.
						slot = (opcode - 314) / 2;
						boolean forward;
						if(1 == (opcode & 1)) {
							if(guard <= 0) {
								throw new IllegalStateException();
							}

							forward = true;
						} else {
							forward = false;
						}
						client.appearance.cycleSlot(slot, forward, 1724238152);
					}
				}

				if(opcode == 324) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}

					client.appearance.setFlipped(false, (byte)3);
				}

				if(opcode == 325) {
					client.appearance.setFlipped(true, (byte)3);
				}

				if(326 == opcode) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}

					// writeOpcode(58) starts the message that writeStateChecked then fills with
					// the appearance state.
					client.outBuffer.writeOpcode(58, 2005020613);
					client.appearance.writeStateChecked(client.outBuffer, -2024759025);
					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.dn(" + ')');
		}
	}

	static void clearAll() {
		cacheById.clear();
		objectCache.clear();
		recentList.clear();
		idCounter = 0;
	}

	static void resetCaches() {
		cacheById.clear();
		objectCache.clear();
		recentList.clear();
		idCounter = 0;
	}

	static void clearEntries() {
		cacheById.clear();
		objectCache.clear();
		recentList.clear();
		idCounter = 0;
	}

	static int getEntryIndex(int id) {
		ActiveModel model = (ActiveModel)objectCache.get((long)id);
		return model == null?-1:(model.link == recentList.sentinel?-1:1885466685 * ((ActiveModel)model.link).entryId);
	}

	static int getEntryIndexB(int id) {
		ActiveModel model = (ActiveModel)objectCache.get((long)id);
		return model == null?-1:(model.link == recentList.sentinel?-1:1885466685 * ((ActiveModel)model.link).entryId);
	}

	/**
	 * Switches client.gameState to state and runs the side effects of leaving the old state and
	 * entering the new one; passing the current state changes nothing.
	 */
	static void setState(int state, int guard) {
		try {
			if(state == 737163399 * client.gameState) {
				if(guard != -508186653) {
					throw new IllegalStateException();
				}

			} else {
				if(737163399 * client.gameState == 0) {
					if(guard != -508186653) {
						throw new IllegalStateException();
					}

					IntArrayCacheEntry.resetState(739975606);
				}

				// Entering 20, 40 or 45 resets loginState, loginTimer and loginRetries; the three
				// branches do the same work.
				if(20 != state) {
					if(guard != -508186653) {
						throw new IllegalStateException();
					}

					if(state != 40) {
						if(state == 45) {
							if(guard != -508186653) {
								throw new IllegalStateException();
							}

							client.loginState = 0;
							client.loginTimer = 0;
							client.loginRetries = 0;
						}
					} else {
						client.loginState = 0;
						client.loginTimer = 0;
						client.loginRetries = 0;
					}
				} else {
					client.loginState = 0;
					client.loginTimer = 0;
					client.loginRetries = 0;
				}

				// The connection kept from before a reconnect (ConfigLoader2.savedConnection) stays
				// only while entering 20 or 40. Every other target state, 45 included, closes it
				// and sets it to null.
				if(state != 20) {
					if(guard != -508186653) {
						throw new IllegalStateException();
					}

					if(40 != state) {
						if(guard != -508186653) {
							throw new IllegalStateException();
						}

						if(ConfigLoader2.savedConnection != null) {
							if(guard != -508186653) {
								throw new IllegalStateException();
							}

							ConfigLoader2.savedConnection.closeWithCode((byte) 46);
							ConfigLoader2.savedConnection = null;
						}
					}
				}

				// Leaving state 25 resets the loading counters.
				if(25 == 737163399 * client.gameState) {
					if(guard != -508186653) {
						throw new IllegalStateException();
					}

					client.loadingStep = 0;
					client.loadingCount = 0;
					client.loadingTotal = 1739180049;
					client.loadingRetries = 0;
					client.loadingPercent = -1412554057;
				}

				// States 5 and 10 show the title screen with true and 0, 11 with false and 4, and
				// 20 with true and 0, or 4 when coming from 11; any other state calls
				// WorldComparator.resetClientState instead.
				if(5 != state) {
					int titleMode;
					if(state != 10) {
						if(state == 20) {
							if(guard != -508186653) {
								throw new IllegalStateException();
							}

							titleMode = 0;
							if(737163399 * client.gameState == 11) {
								if(guard != -508186653) {
									throw new IllegalStateException();
								}

								titleMode = 4;
							}

							SceneRenderer.showTitleScreen((Canvas)CanvasConfig.canvas, (ResourceGroup)AnimationPlayer.animationLoader, (ResourceGroup)CollisionMap.sharedCache, (boolean)true, (int)titleMode, (int)256251415);
						} else if(11 == state) {
							if(guard != -508186653) {
								throw new IllegalStateException();
							}

							SceneRenderer.showTitleScreen((Canvas)CanvasConfig.canvas, (ResourceGroup)AnimationPlayer.animationLoader, (ResourceGroup)CollisionMap.sharedCache, (boolean)false, (int)4, (int)256251415);
						} else {
							WorldComparator.resetClientState(-413449306);
						}
					} else {
						if(guard != -508186653) {
							throw new IllegalStateException();
						}

						SceneRenderer.showTitleScreen((Canvas)CanvasConfig.canvas, (ResourceGroup)AnimationPlayer.animationLoader, (ResourceGroup)CollisionMap.sharedCache, (boolean)true, (int)0, (int)256251415);
					}
				} else {
					SceneRenderer.showTitleScreen((Canvas)CanvasConfig.canvas, (ResourceGroup)AnimationPlayer.animationLoader, (ResourceGroup)CollisionMap.sharedCache, (boolean)true, (int)0, (int)256251415);
				}

				// Stored last because the checks above for leaving states 0, 25 and 11 must read
				// the old value.
				client.gameState = -1584198345 * state;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.k(" + ')');
		}
	}

	/**
	 * Runs the menu entry at index (DefinitionLoader.drawRegion) at the last click's position; a
	 * negative index runs nothing.
	 */
	static final void drawHint(int index, int guard) {
		try {
			// index must be below the length of every menu array, or the lookup throws
			// ArrayIndexOutOfBoundsException, which the handler wraps.
			if(index >= 0) {
				DefinitionLoader.drawRegion(client.menuParam0[index], client.menuParam1[index], client.menuOpcodes[index], client.menuParam2[index], client.menuActions[index], client.menuTargets[index], MouseInput.clickX * -1617077177, MouseInput.clickY * -2127917129, (short)1337);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.bs(" + ')');
		}
	}

	/**
	 * Does nothing when regionX and regionY match the stored region; otherwise moves the base and
	 * shifts every stored local coordinate by the change, so objects keep their world position.
	 */
	static final void shiftScene(int regionX, int regionY, int guard) {
		try {
			if(1592031361 * LoadWorker.workerCount == regionX && guard != 768337800) {
				throw new IllegalStateException();
			}

			if(1592031361 * LoadWorker.workerCount != regionX || Widget2.regionY * 1454660217 != regionY) {
				LoadWorker.workerCount = regionX * -743192703;
				Widget2.regionY = regionY * 266268617;
				// Enters state 25 before anything is moved; leaving 25 later resets the loading
				// counters in setState.
				setState(25, -508186653);
				SceneHelper.drawTooltip(Camera.loadingText, (boolean)true, (int)-1125315509);
				int oldBaseX = 241426479 * AssetLoader.baseX;
				int oldBaseY = -1969721939 * SettingLevel.pendingTotal;
				AssetLoader.baseX = -131385736 * (regionX - 6);
				SettingLevel.pendingTotal = (regionY - 6) * -57937624;
				// deltaX and deltaY are the new base minus the old, in the same units as readStack
				// and writeStack, and each local coordinate below is reduced by them.
				int deltaX = AssetLoader.baseX * 241426479 - oldBaseX;
				int deltaY = SettingLevel.pendingTotal * -1969721939 - oldBaseY;
				int newBaseX = 241426479 * AssetLoader.baseX;
				int newBaseY = -1969721939 * SettingLevel.pendingTotal;

				int i;
				int step;
				// Scans all 32768 npc slots, then all 2048 player slots, shifting each of the 10
				// path steps and the fine position.
				for(i = 0; i < 32768; ++i) {
					if(guard != 768337800) {
						throw new IllegalStateException();
					}

					Npc npc = client.npcs[i];
					if(npc != null) {
						if(guard != 768337800) {
							return;
						}

						for(step = 0; step < 10; ++step) {
							if(guard != 768337800) {
								throw new IllegalStateException();
							}

							npc.readStack[step] -= deltaX;
							npc.writeStack[step] -= deltaY;
						}

						npc.retryCount -= -2092778880 * deltaX;
						npc.bufferOffset -= deltaY * 1276464512;
					}
				}

				for(i = 0; i < 2048; ++i) {
					Player player = client.players[i];
					if(player != null) {
						if(guard != 768337800) {
							throw new IllegalStateException();
						}

						for(step = 0; step < 10; ++step) {
							if(guard != 768337800) {
								return;
							}

							player.readStack[step] -= deltaX;
							player.writeStack[step] -= deltaY;
						}

						player.retryCount -= -2092778880 * deltaX;
						player.bufferOffset -= deltaY * 1276464512;
					}
				}

				// The direction is chosen so the in-place copy reads each source cell before it is
				// overwritten: with deltaX = -5, x runs down from 103, so x = 103 reads 98, which
				// is written only later.
				int startX = 0;
				int endX = 104;
				int stepX = 1;
				if(deltaX < 0) {
					if(guard != 768337800) {
						return;
					}

					startX = 103;
					endX = -1;
					stepX = -1;
				}

				int startY = 0;
				int endY = 104;
				int stepY = 1;
				if(deltaY < 0) {
					if(guard != 768337800) {
						throw new IllegalStateException();
					}

					startY = 103;
					endY = -1;
					stepY = -1;
				}

				int x;
				for(x = startX; endX != x; x += stepX) {
					if(guard != 768337800) {
						throw new IllegalStateException();
					}

					for(int y = startY; y != endY; y += stepY) {
						int srcX = x + deltaX;
						int srcY = y + deltaY;

						for(int plane = 0; plane < 4; ++plane) {
							if(guard != 768337800) {
								return;
							}

							// A tile whose source lies outside 0..103 on either axis has no data
							// in the old grid, so it becomes null.
							if(srcX < 0 || srcY < 0 || srcX >= 104 || srcY >= 104) {
								if(guard != 768337800) {
									throw new IllegalStateException();
								}

								client.groundItems[plane][x][y] = null;
							} else {
								if(guard != 768337800) {
									return;
								}

								client.groundItems[plane][x][y] = client.groundItems[plane][srcX][srcY];
							}
						}
					}
				}

				// Spawns are shifted, and any that end outside 0..103 on either axis are unlinked;
				// only the continue keeps a spawn.
				for(LocSpawn spawn = (LocSpawn)client.pendingSpawns.first(); null != spawn; spawn = (LocSpawn)client.pendingSpawns.next()) {
					if(guard != 768337800) {
						return;
					}

					spawn.tileX -= deltaX * 1405810987;
					spawn.tileY -= deltaY * 1668429015;
					if(spawn.tileX * 1563032963 >= 0) {
						if(guard != 768337800) {
							return;
						}

						if(spawn.tileY * -1291583769 >= 0) {
							if(guard != 768337800) {
								throw new IllegalStateException();
							}

							if(spawn.tileX * 1563032963 < 104) {
								if(guard != 768337800) {
									throw new IllegalStateException();
								}

								if(spawn.tileY * -1291583769 < 104) {
									continue;
								}

								if(guard != 768337800) {
									throw new IllegalStateException();
								}
							}
						}
					}

					spawn.unlink();
				}

				// A zero destinationX leaves both destination coordinates unshifted.
				if(0 != client.destinationX * -994446941) {
					if(guard != 768337800) {
						return;
					}

					client.destinationX -= deltaX * -2067215861;
					client.destinationY -= deltaY * 1989575705;
				}

				// Markers, projectiles, graphic objects and the four collision maps are cleared
				// rather than shifted.
				client.sceneMarkerCount = 0;
				client.sceneMarkerShown = false;
				client.sceneMarkerIndex = -1108204091;
				client.projectiles.clearList();
				client.graphicObjects.clear();

				for(x = 0; x < 4; ++x) {
					if(guard != 768337800) {
						throw new IllegalStateException();
					}

					client.collisionMaps[x].reset(-452969449);
				}

			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.bf(" + ')');
		}
	}

	static void resetEntries() {
		cacheById.clear();
		objectCache.clear();
		recentList.clear();
		idCounter = 0;
	}

	/**
	 * Always throws Error, which the RuntimeException handler does not catch, so the class is used
	 * only through its static members.
	 */
	ClientStateCache() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.<init>(" + ')');
		}
	}

	/**
	 * Moves the actor's fine position (retryCount, bufferOffset) toward a target built from
	 * timeoutA with bitBuffer and escapeCount, by the difference divided by the cycles left.
	 */
	static final void moveEntity(PacketQueue actor, int guard) {
		try {
			// The number of cycles left until packetLength. A value of zero makes the division
			// below throw ArithmeticException, so this must run only before the move starts.
			int remaining = actor.packetLength * 1392347389 - client.cycle * 92517887;
			int targetX = actor.timeoutA * 317865280 + actor.bitBuffer * 346411392;
			int targetY = actor.timeoutA * 317865280 + actor.escapeCount * -717785984;
			// Integer division truncates toward zero: a difference of 10 with 4 cycles left adds
			// 2.
			actor.retryCount += (targetX - actor.retryCount * -1071095075) / remaining * -720992907;
			actor.bufferOffset += (targetY - actor.bufferOffset * 1042197395) / remaining * 345516699;
			actor.crcState = 0;
			actor.reserveCount = actor.pendingCount * 1419193855;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "k.as(" + ')');
		}
	}
	static FileIndex pendingFo;
	static ResourceGroup pendingStore;
}
