/*
 * Keeps ambient sound areas in a static pool and plays them by listener position, beside static
 * helpers for a polled index download, a tile loc lookup and cache group eviction. A sync method
 * refreshes an entry from its AmbienceRecord and releases its looping stream when the sound id
 * changes. updateNearbyAmbience then starts, re-volumes or releases each entry's two streams, and
 * releaseAll frees every stream and empties the pool.
 */
import java.net.URL;

public final class AmbienceManager extends LinkedNode {
	
	/**
	 * The download takes several calls. The first call only opens a ChunkedStreamReader and
	 * returns false. Later calls return false while readStepGuarded yields null, and the call that
	 * gets the data parses it, sorts it and returns true. Any exception clears pendingReader, so
	 * the next call starts the download over.
	 */
	static boolean loadLocDefinitions(int check) {
		try {
			if (null == ResourceHolder.pendingReader) {
				if (check == -1055667179) {
					throw new IllegalStateException();
				}

				ResourceHolder.pendingReader = new ChunkedStreamReader(PlayerSyncHandler.playerOps, new URL(BlockLoader.label));
				return false;
			} else {
				byte[] data = ResourceHolder.pendingReader.readStepGuarded((byte)-42);
				if (null == data) {
					return false;
				} else {
					if (check == -1055667179) {
						throw new IllegalStateException();
					}

					// Layout is a short count, then for each entry a short, an int, two strings, a
					// byte and a signed short. The reads must stay in this order or every later
					// field is misaligned.
					ByteReader reader = new ByteReader(data);
					IndexEntry.entryCount = reader.readUnsignedShort((byte)76) * 125781167;
					IndexEntry.entries = new IndexEntry[IndexEntry.entryCount * 768774735];

					int index;
					for (index = 0; index < IndexEntry.entryCount * 768774735; ++index) {
						IndexEntry entry = IndexEntry.entries[index] = new IndexEntry();
						entry.weight = reader.readUnsignedShort((byte)76) * -1237776703;
						entry.flags = reader.readInt(1805454747) * -673247011;
						entry.description = reader.readString((byte)0);
						entry.label = reader.readString((byte)0);
						entry.offset = reader.readUnsignedByte(71436095) * 192069223;
						entry.priority = reader.readShort(2016778104) * 1183020851;
						// index keeps each entry's position in the data, which the sort below
						// would otherwise lose.
						entry.index = index * 1241340467;
					}

					// Clearing pendingReader after a successful parse makes the next call start a
					// fresh download instead of polling the finished reader.
					EntryDef.sortEntries(IndexEntry.entries, 0, IndexEntry.entries.length - 1, IndexEntry.sortKeys, IndexEntry.sortDirections, (byte)1);
					ResourceHolder.pendingReader = null;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResourceHolder.pendingReader = null;
			return false;
		}
	}

	int minY;
	int plane;
	AmbienceRecord recordSource;
	/**
	 * Time left before the next random sound; it counts down only while no random sound is
	 * playing.
	 */
	int delayCountdown;
	int[] randomSoundIds;
	int maxDelay;
	int maxY;
	int minX;
	int minDelay;
	HeaderList ambientSound;
	int maxX;
	int ambienceId;
	HeaderList randomSound;
	int radius;
	/**
	 * Re-reads the settings from recordSource; a null record resets the entry to no random sounds,
	 * zero radius and zero delays. If the sound id changed, the looping stream is released so
	 * updateNearbyAmbience loads the new one on its next pass, while randomSound plays on.
	 */
	void refreshAmbience(int check) {
		int previousId = 875280337 * this.ambienceId;
		AmbienceRecord record = this.recordSource.transform(-2049775807);
		if (null != record) {
			if (check == 1241911151) {
				throw new IllegalStateException();
			}

			this.ambienceId = record.ambientSoundId * -596037783;
			this.radius = record.ambientRange * 1433322880;
			this.minDelay = 2078205319 * record.ambientMinDelay;
			this.maxDelay = record.ambientMaxDelay * 1700354135;
			this.randomSoundIds = record.ambientSoundIds;
		} else {
			this.ambienceId = -1036648753;
			this.radius = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.randomSoundIds = null;
		}

		if (previousId != 875280337 * this.ambienceId) {
			if (check == 1241911151) {
				throw new IllegalStateException();
			}

			if (this.ambientSound != null) {
				if (check == 1241911151) {
					return;
				}

				BufferPool.loader.releaseSource(this.ambientSound);
				this.ambientSound = null;
			}
		}

	}

	static LinkedNodeList pool = new LinkedNodeList();

	/**
	 * Streams are released before the pool is cleared, so none stays registered with
	 * BufferPool.loader after its owner is gone.
	 */
	static void releaseAll() {
		AmbienceManager ambience;
		for (ambience = (AmbienceManager)pool.first(); null != ambience; ambience = (AmbienceManager)pool.currentNext()) {
			if (null != ambience.ambientSound) {
				BufferPool.loader.releaseSource(ambience.ambientSound);
				ambience.ambientSound = null;
			}

			if (null != ambience.randomSound) {
				BufferPool.loader.releaseSource(ambience.randomSound);
				ambience.randomSound = null;
			}
		}

		pool.clearList();
	}

	/**
	 * Looks up the loc in the slot for the spawn's layer (0 wall, 1 wall decoration, 2 object, 3
	 * decor) and writes its id, shape and orientation back. A tag of 0, or a layer outside 0 to 3,
	 * leaves locId -1 and shape and orientation 0.
	 */
	static final void computeLocFlags(LocSpawn spawn, int check) {
		int tag = 0;
		int locId = -1;
		int shape = 0;
		int orientation = 0;
		if (0 == spawn.layer * -663646029) {
			if (check != 2141965833) {
				throw new IllegalStateException();
			}

			tag = StringMatcher.nameTable.getWallUid(spawn.plane * 1160288253, 1563032963 * spawn.tileX, -1291583769 * spawn.tileY);
		}

		if (1 == spawn.layer * -663646029) {
			if (check != 2141965833) {
				throw new IllegalStateException();
			}

			tag = StringMatcher.nameTable.getWallDecorationTag(spawn.plane * 1160288253, 1563032963 * spawn.tileX, -1291583769 * spawn.tileY);
		}

		if (2 == -663646029 * spawn.layer) {
			if (check != 2141965833) {
				throw new IllegalStateException();
			}

			tag = StringMatcher.nameTable.getObjectTag(spawn.plane * 1160288253, spawn.tileX * 1563032963, -1291583769 * spawn.tileY);
		}

		if (-663646029 * spawn.layer == 3) {
			if (check != 2141965833) {
				throw new IllegalStateException();
			}

			tag = StringMatcher.nameTable.getDecorPacked(spawn.plane * 1160288253, spawn.tileX * 1563032963, -1291583769 * spawn.tileY);
		}

		if (tag != 0) {
			if (check != 2141965833) {
				throw new IllegalStateException();
			}

			// the tag holds the loc id, the flags hold shape and orientation
			int flags = StringMatcher.nameTable.getShapePacked(spawn.plane * 1160288253, 1563032963 * spawn.tileX, -1291583769 * spawn.tileY, tag);
			// The id is bits 14 to 28 of the tag, e.g. 81920 (5 << 14) gives 5; flags 134 gives
			// shape 134 & 31 = 6 and orientation (134 >> 6) & 3 = 2.
			locId = tag >> 14 & 32767;
			shape = flags & 31;
			orientation = flags >> 6 & 3;
		}

		spawn.locId = locId * -2022271089;
		spawn.shape = shape * 1032854861;
		spawn.orientation = orientation * -1389348575;
	}

	AmbienceManager() {
	}

	/**
	 * Same refresh as refreshAmbience without the check parameter; syncAmbienceTimed matches it
	 * line for line.
	 */
	void syncAmbience() {
		int previousId = 875280337 * this.ambienceId;
		AmbienceRecord record = this.recordSource.transform(-2049775807);
		if (null != record) {
			this.ambienceId = record.ambientSoundId * -596037783;
			this.radius = record.ambientRange * 1433322880;
			this.minDelay = 2078205319 * record.ambientMinDelay;
			this.maxDelay = record.ambientMaxDelay * 1700354135;
			this.randomSoundIds = record.ambientSoundIds;
		} else {
			this.ambienceId = -1036648753;
			this.radius = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.randomSoundIds = null;
		}

		if (previousId != 875280337 * this.ambienceId && this.ambientSound != null) {
			BufferPool.loader.releaseSource(this.ambientSound);
			this.ambientSound = null;
		}

	}

	/**
	 * Unlinks the link and, when unloadGroup is set, evicts its definition group. It then drops
	 * every group entry with the same group id, refreshes the loc cached under the link's key and
	 * notifies the root interface.
	 */
	static final void removeEntityState(CacheLink link, boolean unloadGroup, int check) {
		int groupId = -64772739 * link.groupId;
		int cacheKey = (int)link.expiration;
		link.unlinkNode();
		if (unloadGroup) {
			if (check != 44973171) {
				return;
			}

			// A group id of -1 skips the table work, as it cannot index loaded or definitions; the
			// key loop below never matches it either, since the masked value is 0 to 65535.
			if (groupId == -1) {
				if (check != 44973171) {
					throw new IllegalStateException();
				}
			} else if (!LocType.loaded[groupId]) {
				if (check != 44973171) {
					throw new IllegalStateException();
				}
			} else {
				LocType.definitionArchive.clearGroupChecked(groupId, -1372565905);
				if (null == LocType.definitions[groupId]) {
					if (check != 44973171) {
						throw new IllegalStateException();
					}
				} else {
					// Definitions with typeCode 2 survive; the group array is dropped only when
					// none do, and loaded is reset in both cases.
					boolean allCleared = true;

					for (int slot = 0; slot < LocType.definitions[groupId].length; ++slot) {
						if (check != 44973171) {
							throw new IllegalStateException();
						}

						if (null != LocType.definitions[groupId][slot]) {
							if (check != 44973171) {
								throw new IllegalStateException();
							}

							if (2 != -1216198829 * LocType.definitions[groupId][slot].typeCode) {
								if (check != 44973171) {
									return;
								}

								LocType.definitions[groupId][slot] = null;
							} else {
								allCleared = false;
							}
						}
					}

					if (allCleared) {
						if (check != 44973171) {
							throw new IllegalStateException();
						}

						LocType.definitions[groupId] = null;
					}

					LocType.loaded[groupId] = false;
				}
			}
		}

		// the group id is stored in the top 16 bits of each entry's key
		for (CacheEntry entry = (CacheEntry)client.groupEntries.peekFirst(); entry != null; entry = (CacheEntry)client.groupEntries.next()) {
			if (check != 44973171) {
				return;
			}

			if (groupId == (entry.expiration >> 48 & 65535L)) {
				entry.unlinkNode();
			}
		}

		// cacheKey is the low 32 bits of the link's expiration.
		LocType locType = BuildStage.getCached(cacheKey, 936504592);
		if (null != locType) {
			if (check != 44973171) {
				throw new IllegalStateException();
			}

			LocDefinition2.markVisibleBy(locType, (byte)5);
		}

		ClientCommands.removeFlaggedEntries((byte)1);
		if (-1 != 117067229 * client.rootInterface) {
			InterfaceEvents.notifyGroup(117067229 * client.rootInterface, 1, -432564664);
		}

	}

	/**
	 * Returns the length plus one, e.g. "abc" gives 4; a null text throws NullPointerException.
	 */
	public static int measureStringLength(String text, int check) {
		return text.length() + 1;
	}

	static void updateNearbyAmbience(int plane, int x, int y, int elapsed) {
		for (AmbienceManager ambience = (AmbienceManager)pool.first(); ambience != null; ambience = (AmbienceManager)pool.currentNext()) {
			if (-1 != ambience.ambienceId * 875280337 || ambience.randomSoundIds != null) {
				// distance from the point to the ambience area's bounds
				int distance = 0;
				// The x and y gaps are summed, so a point 3 past maxX and 4 below minY is 7 away;
				// inside the area both gaps are 0.
				if (x > ambience.maxX * 1369738293) {
					distance += x - ambience.maxX * 1369738293;
				} else if (x < ambience.minX * 864980381) {
					distance += ambience.minX * 864980381 - x;
				}

				if (y > 1623734389 * ambience.maxY) {
					distance += y - 1623734389 * ambience.maxY;
				} else if (y < ambience.minY * -562196121) {
					distance += ambience.minY * -562196121 - y;
				}

				// An entry is audible within radius plus 64 of its area, on the same plane, with
				// ambientVolume non-zero. The 64 is then taken off, so volume falls linearly from
				// full to 0 at the edge. E.g. radius 1024, ambientVolume 127 and a point 576 away
				// give distance 512 and volume 512 * 127 / 1024 = 63 after integer division.
				if (distance - 64 <= -749208191 * ambience.radius && 0 != client.ambientVolume * 1776476947 && plane == 742404283 * ambience.plane) {
					distance -= 64;
					if (distance < 0) {
						distance = 0;
					}

					int volume = (-749208191 * ambience.radius - distance) * (1776476947 * client.ambientVolume) / (-749208191 * ambience.radius);
					// A null effect, e.g. one not loaded yet, leaves ambientSound null so the next
					// call retries; this stream gets loop count -1, the random one 0.
					if (ambience.ambientSound == null) {
						if (875280337 * ambience.ambienceId >= 0) {
							SoundEffect effect = SoundEffect.load(AsyncRequestQueue.statusHolder, ambience.ambienceId * 875280337, 0);
							if (effect != null) {
								RawSound rawSound = effect.toRawSoundCopy();
								RawSound codec = rawSound.accept(TileSprite.sharedCache);
								HeaderList stream = HeaderList.create(codec, 100, volume);
								stream.setLoops(-1);
								BufferPool.loader.register(stream);
								ambience.ambientSound = stream;
							}
						}
					} else {
						ambience.ambientSound.setVolume(volume);
					}

					if (null == ambience.randomSound) {
						if (ambience.randomSoundIds != null) {
							// A failed random load leaves the countdown at or below 0, so the next
							// call tries again at once.
							ambience.delayCountdown -= elapsed * 1508992555;
							if (ambience.delayCountdown * -712628093 <= 0) {
								// Math.random() is below 1, so pick runs from 0 to length - 1.
								int pick = (int)(Math.random() * (double)ambience.randomSoundIds.length);
								SoundEffect randomEffect = SoundEffect.load(AsyncRequestQueue.statusHolder, ambience.randomSoundIds[pick], 0);
								if (null != randomEffect) {
									RawSound randomRaw = randomEffect.toRawSoundCopy();
									RawSound randomCodec = randomRaw.accept(TileSprite.sharedCache);
									HeaderList randomStream = HeaderList.create(randomCodec, 100, volume);
									randomStream.setLoops(0);
									BufferPool.loader.register(randomStream);
									ambience.randomSound = randomStream;
									// The next delay is uniform from minDelay up to, but not
									// including, maxDelay; e.g. 100 and 400 give 100 to 399.
									ambience.delayCountdown = ((int)(Math.random() * (double)(ambience.maxDelay * -1620708791 - ambience.minDelay * -339975569)) + ambience.minDelay * -339975569) * 1508992555;
								}
							}
						}
					} else {
						ambience.randomSound.setVolume(volume);
						// Once the one-shot stream is detached it is dropped, letting the
						// countdown resume on the next call.
						if (!ambience.randomSound.isAttached()) {
							ambience.randomSound = null;
						}
					}
				} else {
					// When the entry is out of range, muted or on another plane, both streams are
					// released, while the random countdown keeps its value.
					if (null != ambience.ambientSound) {
						BufferPool.loader.releaseSource(ambience.ambientSound);
						ambience.ambientSound = null;
					}

					if (null != ambience.randomSound) {
						BufferPool.loader.releaseSource(ambience.randomSound);
						ambience.randomSound = null;
					}
				}
			}
		}

	}

	void syncAmbienceTimed() {
		int previousId = 875280337 * this.ambienceId;
		AmbienceRecord record = this.recordSource.transform(-2049775807);
		if (null != record) {
			this.ambienceId = record.ambientSoundId * -596037783;
			this.radius = record.ambientRange * 1433322880;
			this.minDelay = 2078205319 * record.ambientMinDelay;
			this.maxDelay = record.ambientMaxDelay * 1700354135;
			this.randomSoundIds = record.ambientSoundIds;
		} else {
			this.ambienceId = -1036648753;
			this.radius = 0;
			this.minDelay = 0;
			this.maxDelay = 0;
			this.randomSoundIds = null;
		}

		if (previousId != 875280337 * this.ambienceId && this.ambientSound != null) {
			BufferPool.loader.releaseSource(this.ambientSound);
			this.ambientSound = null;
		}

	}

	public static final int bufferSize = 174;
	static BufferedSocketStream recordTable;
	int startX;
	int startY;
	int endX;
	int endY;
	int soundId;
	int range;
	Object soundIds;
	AmbienceRecord definition;
	int delay;
}
