/**
 * Keeps a lazily loaded table of ModelEntry objects, one per file id in group 0 of an index
 * archive, and serves their int data on request. The lookup methods either return cached data
 * directly or call tryLoad with the current scale, state code and archive. Each hit or load
 * appends the entry to pendingQueue and marks it dirty, and once the countdown reaches zero each
 * new load clears the entry taken from popLast. The flush methods later release dirty entries,
 * while resetAll and the zoom and rebuild methods drop all loaded data and restart the queue and
 * countdown. The class also holds a static decoder for map-region tile data.
 */
public class ModelCache implements ModelProvider {

	
	public static final int MAX_SHIFT = 31;

	public static final int IDLE_STATE = 0;

	public static final int READY_STATE = 64;

	int stateCode;

	/**
	 * Counts the loads still allowed before each further load evicts one entry; resetAll restores
	 * it from initialCount.
	 */
	int countdown;

	ModelEntry[] entries;

	GroupArchive archive;

	int initialCount;

	double scale;

	LinkedNodeList pendingQueue;

	/**
	 * Reads the entry's ready flag directly, so an id with no entry throws NullPointerException.
	 * isEnabled, isLocked, isVisible and hasEntry do the same lookup.
	 */
	@Override
	public boolean isOpen(int index) {
		return (this.entries[index].ready);
	}

	/**
	 * Returns null when the id has no entry or tryLoad fails. A successful lookup always queues
	 * the entry and marks it dirty, so the next flush releases it. getRange and getChildIds follow
	 * the same steps.
	 */
	@Override
	public int[] getIds(int index) {
		ModelEntry entry = this.entries[index];
		if (entry != null) {
			if (entry.cachedData != null) {
				this.pendingQueue.addLast(entry);
				entry.dirty = true;
				return entry.cachedData;
			}
			if (entry.tryLoad(this.scale, -2053327759 * this.stateCode, this.archive)) {
				// A zero countdown means the cache is full, so one queued entry is cleared before
				// this one is added. Otherwise the countdown is stepped down and nothing is
				// evicted.
				if (0 == -108472579 * this.countdown) {
					ModelEntry clear = (ModelEntry) this.pendingQueue.popLast();
					clear.clearData();
				} else {
					this.countdown -= 1910011477;
				}
				this.pendingQueue.addLast(entry);
				entry.dirty = true;
				return entry.cachedData;
			}
		}
		return null;
	}

	@Override
	public int getState(int index, int guard) {
		try {
			if ((this.entries[index] != null)) {
				if (guard != 1882836254) {
					throw new IllegalStateException();
				}
				return (this.entries[index].count);
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.u(" + ')'));
		}
	}

	/**
	 * Returns the entry's count, or 0 for an id with no entry; getState, getKind and getCount give
	 * the same value.
	 */
	@Override
	public int getMode(int index) {
		if ((this.entries[index] != null)) {
			return (this.entries[index].count);
		} else {
			return 0;
		}
	}

	@Override
	public boolean hasEntry(int index, int flag) {
		try {
			return (this.entries[index].ready);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.x(" + ')'));
		}
	}

	/**
	 * Ignores the index: the answer depends only on whether the scaled state code equals
	 * READY_STATE. isHidden, isActive and matchesMask use the same test.
	 */
	@Override
	public boolean isDirty(int index) {
		return (-2053327759 * this.stateCode == ModelCache.READY_STATE);
	}

	@Override
	public boolean isHidden(int index) {
		return (-2053327759 * this.stateCode == ModelCache.READY_STATE);
	}

	@Override
	public int[] getRange(int index, int guard) {
		try {
			ModelEntry entry = this.entries[index];
			if ((entry != null)) {
				if (entry.cachedData != null) {
					if (guard <= 1930246493) {
						throw new IllegalStateException();
					}
					this.pendingQueue.addLast(entry);
					entry.dirty = true;
					return entry.cachedData;
				}
				if (entry.tryLoad(this.scale, -2053327759 * this.stateCode, this.archive)) {
					if (guard <= 1930246493) {
						throw new IllegalStateException();
					}
					if (0 == (-108472579) * this.countdown) {
						ModelEntry clear = (ModelEntry) this.pendingQueue.popLast();
						clear.clearData();
					} else {
						this.countdown -= 1910011477;
					}
					this.pendingQueue.addLast(entry);
					entry.dirty = true;
					return entry.cachedData;
				}
			}
			return (null);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.f(" + ')'));
		}
	}

	@Override
	public boolean matchesMask(int index, byte level) {
		try {
			if (-2053327759 * this.stateCode == ModelCache.READY_STATE) {
				if (level >= 12) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.b(" + ')'));
		}
	}

	/**
	 * Releases every entry that has a non-zero refCount and was marked dirty by a lookup, then
	 * clears the mark, so a repeat call with no new lookups releases nothing. Null entries and
	 * entries with refCount 0 are skipped and keep their mark. The other three flush methods walk
	 * the table the same way.
	 */
	public void flushDirty(int flag) {
		for (int index = 0; index < this.entries.length; index++) {
			ModelEntry entry = this.entries[index];
			if (entry == null) {
				continue;
			}
			if (entry.refCount == 0) {
				continue;
			}
			if (entry.dirty) {
				entry.release(flag);
				entry.dirty = false;
			}
		}
	}

	public void flushDirtyChecked(int flag) {
		for (int index = 0; index < this.entries.length; index++) {
			ModelEntry entry = this.entries[index];
			if (entry == null) {
				continue;
			}
			if (entry.refCount == 0) {
				continue;
			}
			if (entry.dirty) {
				entry.release(flag);
				entry.dirty = false;
			}
		}
	}

	public void flushDirtyIndexed(int flag, int guard) {
		try {
			for (int index = 0; index < this.entries.length; index++) {
				if (guard != -795826329) {
					throw new IllegalStateException();
				}
				ModelEntry entry = this.entries[index];
				if ((entry != null)) {
					if (guard != -795826329) {
						throw new IllegalStateException();
					}
					if (entry.refCount != 0) {
						if (guard != -795826329) {
							return;
						}
						if (entry.dirty) {
							entry.release(flag);
							entry.dirty = false;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.v(" + ')'));
		}
	}

	public void flushDirtyUnchecked(int flag) {
		for (int index = 0; index < this.entries.length; index++) {
			ModelEntry entry = this.entries[index];
			if ((entry != null) && (entry.refCount != 0) && (entry.dirty)) {
				entry.release(flag);
				entry.dirty = false;
			}
		}
	}

	/**
	 * Reads one tile's opcode stream for a plane and local x, y. For a tile outside 0 to 103 on
	 * either axis, the stream is read and discarded. For a tile inside, tileSettings is reset and
	 * the SceneBuilder2 arrays are filled until opcode 0 or 1 ends the stream.
	 */
	static final void decodeMapRegion(ByteReader reader, int plane, int x, int y, int baseX, int baseY, int rotationOffset, int guard) {
		try {
			label100: while (true) {
				if (x >= 0) {
					if (guard != -538603657) {
						return;
					}
					if (x < 104) {
						if (guard != -538603657) {
							throw new IllegalStateException();
						}
						if (y >= 0) {
							if (guard != -538603657) {
								throw new IllegalStateException();
							}
							if (y < 104) {
								break label100;
							}
						}
					}
				}
				// Tile outside the region: consume its opcodes without storing anything.
				while (true) {
					// Opcode 0 ends the tile, 1 reads one byte and ends it, 2 to 49 read one byte,
					// and anything above 49 reads nothing. This matches how many bytes each opcode
					// takes in the storing loop below.
					int opcode = reader.readUnsignedByte(384689087);
					if (opcode == 0) {
						if (guard != -538603657) {
							return;
						}
						return;
					}
					if (1 == opcode) {
						if (guard != -538603657) {
							throw new IllegalStateException();
						}
						reader.readUnsignedByte(2094565568);
						return;
					}
					if (opcode <= 49) {
						if (guard != -538603657) {
							throw new IllegalStateException();
						}
						reader.readUnsignedByte(-168955410);
					}
				}
			}
			// Cleared first, so a tile whose stream has no setting opcode ends up with setting 0.
			SceneBuilder2.tileSettings[plane][x][y] = 0;
			while (true) {
				int opcode = reader.readUnsignedByte(1859190524);
				// Opcode 0 derives the height. Plane 0 takes a negated noise shade times 8,
				// computed from coordinates offset by baseX and baseY. Each higher plane is 240
				// less than the plane under it.
				if (0 == opcode) {
					if (plane == 0) {
						if (guard != -538603657) {
							throw new IllegalStateException();
						}
						SceneBuilder2.heightMap[0][x][y] = -SceneBuilder2.generateNoiseShade(baseX + (x + 932731), baseY + (y + 556238)) * 8;
						return;
					}
					SceneBuilder2.heightMap[plane][x][y] = SceneBuilder2.heightMap[plane - 1][x][y] - 240;
					return;
				}
				if (1 == opcode) {
					if (guard != -538603657) {
						throw new IllegalStateException();
					}
					// Opcode 1 gives the height step explicitly, with 1 read as 0. For example,
					// step 10 on plane 1 over a plane-0 height of -80 gives -80 - 80 = -160.
					int heightStep = reader.readUnsignedByte(496631010);
					if (1 == heightStep) {
						if (guard != -538603657) {
							return;
						}
						heightStep = 0;
					}
					if (plane == 0) {
						if (guard != -538603657) {
							throw new IllegalStateException();
						}
						SceneBuilder2.heightMap[0][x][y] = -heightStep * 8;
						return;
					}
					SceneBuilder2.heightMap[plane][x][y] = SceneBuilder2.heightMap[plane - 1][x][y] - 8 * heightStep;
					return;
				}
				if (opcode <= 49) {
					// Opcodes 2 to 49 read one byte into PacketStrings.chunks and carry shape and
					// rotation in the opcode. For opcode 11 with rotationOffset 1, shape is 9 / 4
					// = 2 and rotation is (9 + 1) & 3 = 2.
					PacketStrings.chunks[plane][x][y] = reader.readByte((short) 3115);
					SceneBuilder2.overlayShape[plane][x][y] = (byte) ((opcode - 2) / 4);
					SceneBuilder2.tileRotations[plane][x][y] = (byte) ((opcode - 2) + rotationOffset & 3);
					continue;
				}
				if (opcode <= 81) {
					// Opcodes 50 to 81 store settings 1 to 32.
					SceneBuilder2.tileSettings[plane][x][y] = (byte) (opcode - 49);
					continue;
				}
				// Opcodes above 81 store opcode - 81, which the byte cast turns negative above
				// 127; opcode 255 would store -82.
				SceneBuilder2.tileOverlayIds[plane][x][y] = (byte) (opcode - 81);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.l(" + ')'));
		}
	}

	@Override
	public int getKind(int index) {
		if ((this.entries[index] != null)) {
			return (this.entries[index].count);
		} else {
			return 0;
		}
	}

	@Override
	public boolean isActive(int index) {
		return (-2053327759 * this.stateCode == ModelCache.READY_STATE);
	}

	/**
	 * Changes the scale passed to tryLoad and drops all loaded data, so every entry reloads at the
	 * new scale. zoomA to zoomD do the same.
	 */
	public void setZoom(double scale) {
		try {
			this.scale = scale;
			this.resetAll(-768291524);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.t(" + ')'));
		}
	}

	/**
	 * Clears the data of every existing entry, then replaces pendingQueue with an empty list and
	 * restores the countdown from initialCount, so the cache refills from empty. rebuildA to
	 * rebuildC follow the same steps.
	 */
	public void resetAll(int guard) {
		try {
			for (int index = 0; index < this.entries.length; index++) {
				if (guard >= -59536450) {
					throw new IllegalStateException();
				}
				if (null != this.entries[index]) {
					if (guard >= -59536450) {
						return;
					}
					this.entries[index].clearData();
				}
			}
			this.pendingQueue = new LinkedNodeList();
			this.countdown = -1846807757 * this.initialCount;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.w(" + ')'));
		}
	}

	@Override
	public boolean isEnabled(int index) {
		return (this.entries[index].ready);
	}

	@Override
	public int getCount(int index) {
		if ((this.entries[index] != null)) {
			return (this.entries[index].count);
		} else {
			return 0;
		}
	}

	@Override
	public boolean isEmpty(int index) {
		return (-2120786648 * this.stateCode == -613316791);
	}

	@Override
	public boolean isLocked(int index) {
		return (this.entries[index].ready);
	}

	@Override
	public int[] getChildIds(int index) {
		ModelEntry entry = this.entries[index];
		if ((entry != null)) {
			if (entry.cachedData != null) {
				this.pendingQueue.addLast(entry);
				entry.dirty = true;
				return entry.cachedData;
			}
			if (entry.tryLoad(this.scale, -2053327759 * this.stateCode, this.archive)) {
				if (0 == (-108472579) * this.countdown) {
					ModelEntry clear = (ModelEntry) this.pendingQueue.popLast();
					clear.clearData();
				} else {
					this.countdown -= 1910011477;
				}
				this.pendingQueue.addLast(entry);
				entry.dirty = true;
				return entry.cachedData;
			}
		}
		return (null);
	}

	public void zoomA(double scale) {
		this.scale = scale;
		this.resetAll(-1087677011);
	}

	public void zoomB(double scale) {
		this.scale = scale;
		this.resetAll(-2080741366);
	}

	public void zoomC(double scale) {
		this.scale = scale;
		this.resetAll(-1262303899);
	}

	public void zoomD(double scale) {
		this.scale = scale;
		this.resetAll(-1185558762);
	}

	public void rebuildA() {
		for (int index = 0; index < this.entries.length; index++) {
			if (null != this.entries[index]) {
				this.entries[index].clearData();
			}
		}
		this.pendingQueue = new LinkedNodeList();
		this.countdown = -1861355199 * this.initialCount;
	}

	public void rebuildB() {
		for (int index = 0; index < this.entries.length; index++) {
			if (null != this.entries[index]) {
				this.entries[index].clearData();
			}
		}
		this.pendingQueue = new LinkedNodeList();
		this.countdown = 1391413732 * this.initialCount;
	}

	public void rebuildC() {
		for (int index = 0; index < this.entries.length; index++) {
			if (null != this.entries[index]) {
				this.entries[index].clearData();
			}
		}
		this.pendingQueue = new LinkedNodeList();
		this.countdown = -573247737 * this.initialCount;
	}

	@Override
	public boolean isVisible(int index) {
		return (this.entries[index].ready);
	}

	/**
	 * The entries array is sized by the file count of group 0 but filled only at the ids listed
	 * for that group. Ids without a file stay null, and the ready-flag methods throw on them.
	 */
	public ModelCache(GroupArchive indexArchive, GroupArchive archive, int initial, double scale, int stateSeed) {
		try {
			this.pendingQueue = new LinkedNodeList();
			this.countdown = 0;
			this.scale = 1.0;
			this.stateCode = 1212565632;
			this.archive = archive;
			this.initialCount = -21761961 * initial;
			this.countdown = -1846807757 * this.initialCount;
			this.scale = scale;
			this.stateCode = 546344081 * stateSeed;
			int[] ids = indexArchive.getFileIdsAltB(0, 827535253);
			int length = ids.length;
			this.entries = new ModelEntry[indexArchive.getFileCountAt(0, (byte) 79)];
			for (int j = 0; j < length; j++) {
				ByteReader reader = new ByteReader(indexArchive.loadFile(0, ids[j], 85927516));
				entries[ids[j]] = new ModelEntry(reader);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cp.<init>(" + ')'));
		}
	}

	public static short[] shortScratch;
}
