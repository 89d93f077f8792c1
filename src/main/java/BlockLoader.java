/**
 * Loads sound data as RawSound objects from two GroupArchive sources and caches the results, and
 * also provides a static breadth-first route finder. The primary source is decoded in one step
 * through SoundEffect; the secondary source is decoded through a BitReader that may need several
 * calls before read returns a RawSound, so the unfinished reader is kept in modelCache meanwhile.
 * Finished results from both sources share blockCache, and the secondary source's keys have bit 32
 * flipped so they stay apart from the primary's. An optional one-element int[] budget is shared
 * across calls to limit how much new data gets decoded. The public one-argument fetchers turn a
 * single id into a coordinate pair based on how the archive is laid out. findPath writes to the
 * static PathState arrays, so overlapping calls would overwrite each other's search state.
 */
public class BlockLoader {
	static String label;
	public static final int constantOneHundredThirteen = 113;
	static LocType configStore;
	static final int constantEight = 8;
	/**
	 * Holds finished RawSound results from both load paths, keyed by the long built from the
	 * coordinate pair; keys from the secondary path have bit 32 flipped.
	 */
	NodeHashTable blockCache;
	public static final int constantEightyOne = 81;
	static final int constantNinety = 90;
	/**
	 * Archive read through BitReader.open by the model-loading methods.
	 */
	GroupArchive secondarySource;
	static LocType sharedSettings;
	static final int constantThree = 3;
	static final int constantOneHundredOne = 101;
	/**
	 * Holds BitReader objects that have been opened but have not yet returned a RawSound, so a
	 * later call with fresh budget resumes the same reader rather than reopening it.
	 */
	NodeHashTable modelCache;
	/**
	 * Archive read through SoundEffect.load by the block-loading methods, and checked by the
	 * single-id fetchers to decide how an id maps to a pair.
	 */
	GroupArchive primarySource;

	/**
	 * Returns the cached RawSound for (srcX, srcY), or decodes it from primarySource when the
	 * budget allows, caches it and charges its sample count to the budget. It returns null when
	 * the budget is spent or SoundEffect.load finds nothing. A cache hit costs no budget. It
	 * throws IllegalStateException only when guard equals 1388048957, and none of the callers in
	 * this class pass that value.
	 */
	RawSound fetchBlock(int srcX, int srcY, int[] budget, int guard) {
		try {
		// & binds tighter than ^, which binds tighter than |, so this reads (srcY ^ ((srcX<<4 &
		// 65535) | srcX>>>12)) | (srcX<<16), computed as an int and then widened. For example,
		// srcX=1 and srcY=5 give 5 ^ 16 = 21, then 21 | 65536 = 65557. With srcX=0 the key is just
		// srcY.
		long key = srcY ^ (srcX << 4 & 65535 | srcX >>> 12) | srcX << 16;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		if(sound != null) {
			if(guard == 1388048957) {
				throw new IllegalStateException();
			} else {
				return sound;
			}
		} if((null == budget || budget[0] > 0)) {
			SoundEffect effect = SoundEffect.load(this.primarySource, srcX, srcY);
			if(null == effect) {
				if(guard == 1388048957) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				RawSound loaded = effect.toRawSoundCopy();
				// Caching before charging the budget means the next call for this pair is a hit
				// even after the budget is spent.
				this.blockCache.putEntry(loaded, key);
				if(budget != null) {
					if(guard == 1388048957) {
						throw new IllegalStateException();
					}
					// The whole sample count is charged even if that pushes the budget below zero.
					// For example, {1000} minus a 1500-sample sound leaves -500, and any later
					// uncached load in the same budget returns null.
					budget[0] -= loaded.samples.length;
				}
				return loaded;
			}
		} else {
			if(guard == 1388048957) {
				throw new IllegalStateException();
			}
			return null;
		}
		} catch (RuntimeException e) {
			// Any RuntimeException, including the guard's IllegalStateException, is passed to
			// SpriteArchive.wrapError with this label, and whatever it returns is thrown.
			throw SpriteArchive.wrapError(e, "by.f(" + ')');
		}
	}

	/**
	 * Same lookup, load, cache and budget steps as fetchBlock, with no guard parameter and no
	 * wrapping of exceptions.
	 */
	RawSound fetchBlockPlain(int srcX, int srcY, int[] budget) {
		long key = srcY ^ (srcX << 4 & 65535 | srcX >>> 12) | srcX << 16;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		if(sound != null) {
			return sound;
		} if((null == budget || budget[0] > 0)) {
			SoundEffect effect = SoundEffect.load(this.primarySource, srcX, srcY);
			if(null == effect) {
				return null;
			} else {
				RawSound loaded = effect.toRawSoundCopy();
				this.blockCache.putEntry(loaded, key);
				if(budget != null) {
					budget[0] -= loaded.samples.length;
				}
				return loaded;
			}
		} else {
			return null;
		}
	}

	/**
	 * Maps one id onto a primarySource coordinate pair and loads it through fetchBlock. It throws
	 * IllegalStateException if guard equals 2135756073.
	 */
	public RawSound fetchAuto(int i, int[] budget, int guard) {
		try {
		// When countGroups reports 1, the id becomes the second coordinate and 0 the first, so
		// fetchAuto(7, ...) loads the pair (0, 7).
		if(this.primarySource.countGroups(1978498763) == 1) {
			if(guard == 2135756073) {
				throw new IllegalStateException();
			} else {
				return this.fetchBlock(0, i, budget, -951187297);
			}
		}else if(this.primarySource.getFileCountAt(i, (byte) 25) == 1) {
			if(guard == 2135756073) {
				throw new IllegalStateException();
			} else {
				return this.fetchBlock(i, 0, budget, 946393148);
			}
		}else {
			// Neither layout matches, so there is no single pair for this id; the exception is
			// wrapped by the catch below.
			throw new RuntimeException();
		}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.x(" + ')');
		}
	}

	/**
	 * Returns the finished RawSound for (srcX, srcY) from secondarySource. It starts or resumes a
	 * cached BitReader and passes the budget into reader.read. It returns null when the budget is
	 * spent, no reader can be opened, or the reader has not finished yet. Every guard check here
	 * throws unless guard is exactly -1180812650, and every caller in this class passes that
	 * value.
	 */
	RawSound loadModel(int srcX, int srcY, int[] budget, int guard) {
		try {
		// Same key as fetchBlock with bit 32 (4294967296L) flipped. For srcX=0 and srcY=7 the key
		// is 7 ^ 4294967296 = 4294967303, which is distinct from the primary path's key 7 in the
		// shared blockCache.
		long key = (srcY ^ (srcX << 4 & 65535 | srcX >>> 12) | srcX << 16) ^ 4294967296L;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		if(sound != null) {
			return sound;
		} else {
			BitReader reader;
			// The budget is checked only when no finished result is cached, so a cache hit is
			// returned even when the budget is at zero or below.
			if(budget != null) {
				if(guard != -1180812650) {
					throw new IllegalStateException();
				}
				if(budget[0] <= 0) {
					return null;
				}
			}
			// The reader is looked up under the same key as the result. A reader left over from an
			// earlier call picks up its work where it stopped.
			reader = (BitReader)this.modelCache.findNode(key);
			if(reader == null) {
				if(guard != -1180812650) {
					throw new IllegalStateException();
				}
				reader = BitReader.open(this.secondarySource, srcX, srcY);
				if(reader == null) {
					if(guard != -1180812650) {
						throw new IllegalStateException();
					}
					return null;
				}
				this.modelCache.putEntry(reader, key);
			}
			// read receives the budget, so any charging happens inside BitReader rather than here.
			// A null result leaves the reader in modelCache for the next call.
			RawSound loaded = reader.read(budget);
			if(null == loaded) {
				if(guard != -1180812650) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				// Only after read succeeds is the reader released and the result cached. Later
				// calls then return from blockCache before they reach modelCache.
				reader.release();
				this.blockCache.putEntry(loaded, key);
				return loaded;
			}
		}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.u(" + ')');
		}
	}

	/**
	 * Secondary-source counterpart of fetchAuto. It uses the same single-group test and then the
	 * single-file test, and it loads through loadModel. It throws IllegalStateException for guard
	 * 458036936 only in the single-file branch.
	 */
	public RawSound fetchModel(int i, int[] budget, int guard) {
		try {
		if(this.secondarySource.countGroups(623560205) == 1) {
			return this.loadModel(0, i, budget, -1180812650);
		}else if(this.secondarySource.getFileCountAt(i, (byte) 88) == 1) {
			if(guard == 458036936) {
				throw new IllegalStateException();
			} else {
				return this.loadModel(i, 0, budget, -1180812650);
			}
		}else {
			throw new RuntimeException();
		}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.b(" + ')');
		}
	}

	/**
	 * Both archives must be supplied before any fetch, because every load path reads them without
	 * a null check. Both caches start empty.
	 */
	public BlockLoader(GroupArchive primary, GroupArchive secondary) {
		try {
		this.modelCache = new NodeHashTable(256);
		this.blockCache = new NodeHashTable(256);
		this.primarySource = primary;
		this.secondarySource = secondary;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.<init>(" + ')');
		}
	}

	// Breadth-first search over the 128x128 area centred on the start tile. Writes the
	// waypoints into xs/ys and returns their count, 0 if already there, -1 if no route.
	public static int findPath(int srcX, int srcY, int size, ClientSession client, CollisionMap collision, boolean allowNearest, int[] xs, int[] ys, byte guard) {
		try {
		int count;
		// Every cell of the 128x128 grid is cleared before each search, because the arrays are
		// static and still hold the previous call's directions and costs. Any guard other than 0
		// throws, here and at every later guard check.
		for(int i3 = 0; i3 < 128; ++i3) {
			if(guard != 0) {
				throw new IllegalStateException();
			}

			for(int i4 = 0; i4 < 128; ++i4) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				PathState.visited[i3][i4] = 0;
				PathState.cost[i3][i4] = 99999999;
			}
		}

		boolean found;
		// The search has three branches by footprint: size 1, size 2, and a general branch that
		// loops over the edges of a size-by-size footprint. All three share the queue and grid
		// logic.
		if(size == 1) {
			if(guard != 0) {
				throw new IllegalStateException();
			}

			int cx = srcX;
			int cy = srcY;
			// The local grid is centred on the start, so grid cell (64,64) is srcX,srcY. A tile at
			// world (x,y) sits at cell (x - offX, y - offY).
			int centerX = 64;
			int centerY = 64;
			int offX = srcX - centerX;
			int offY = srcY - centerY;
			// 99 marks the start cell as visited so it is never enqueued again. The backtrack
			// stops on coordinates before it would read this value as a direction.
			PathState.visited[centerX][centerY] = 99;
			PathState.cost[centerX][centerY] = 0;
			// The queue holds world coordinates in a 4096-slot ring. head is the next slot to read
			// and tail the next slot to write.
			int tail = 0;
			int head = 0;
			PathState.queueX[tail] = cx;
			PathState.queueY[tail++] = cy;
			int[][] flags = collision.flags;

			while(true) {
				if(head == tail) {
					// The queue is empty, so the arrival test never passed. cx,cy still hold the
					// last tile dequeued, and the result is stored through these multipliers.
					PathState.resultX = -1890325675 * cx;
					PathState.resultY = -1733250217 * cy;
					found = false;
					break;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				cx = PathState.queueX[head];
				cy = PathState.queueY[head];
				// & binds looser than +, so this is (head + 1) & 4095, which wraps 4095 back to 0.
				head = 1 + head & 4095;
				// dx,dy index PathState, while ax,ay index collision.flags after subtracting the
				// map offsets that are read through multipliers.
				int dx = cx - offX;
				int dy = cy - offY;
				int ax = cx - -2112553497 * collision.offsetX;
				int ay = cy - 194666823 * collision.offsetY;
				// A true result is the arrival test and ends the search with found = true.
				// Otherwise the tile's neighbours are expanded.
				if(!client.processMenuAction(1, cx, cy, collision, (byte)-45)) {
					// Each first visit gets the parent's cost plus one. Because the search is
					// breadth-first, this is the fewest steps from the start.
					int nextCost = PathState.cost[dx][dy] + 1;
					// Neighbours are tried in the order west, east, south, north, then south-west,
					// south-east, north-west, north-east. Among routes of equal length, that order
					// decides which one is kept.
					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}
						if(0 == PathState.visited[dx - 1][dy]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
							if((flags[ax - 1][ay] & 0x1240108) == 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
								PathState.queueX[tail] = cx - 1;
								PathState.queueY[tail] = cy;
								tail = tail + 1 & 4095;
								// Each visited cell records the move that reached it: 2 for -x, 8
								// for +x, 1 for -y, 4 for +y, and ORed pairs for diagonals. The
								// backtrack undoes these bit by bit.
								PathState.visited[dx - 1][dy] = 2;
								PathState.cost[dx - 1][dy] = nextCost;
							}
						}
					}

					// The dx < 127 bound keeps dx + 1 inside the 128-cell grid.
					if(dx < 127 && 0 == PathState.visited[1 + dx][dy]) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if((flags[ax + 1][ay] & 0x1240180) == 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							PathState.queueX[tail] = cx + 1;
							PathState.queueY[tail] = cy;
							tail = 1 + tail & 4095;
							PathState.visited[1 + dx][dy] = 8;
							PathState.cost[dx + 1][dy] = nextCost;
						}
					}

					if(dy > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 == PathState.visited[dx][dy - 1]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if((flags[ax][ay - 1] & 0x1240102) == 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								PathState.queueX[tail] = cx;
								PathState.queueY[tail] = cy - 1;
								tail = tail + 1 & 4095;
								PathState.visited[dx][dy - 1] = 1;
								PathState.cost[dx][dy - 1] = nextCost;
							}
						}
					}

					if(dy < 127) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 == PathState.visited[dx][dy + 1]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 == (flags[ax][1 + ay] & 0x1240120)) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								PathState.queueX[tail] = cx;
								PathState.queueY[tail] = 1 + cy;
								tail = tail + 1 & 4095;
								PathState.visited[dx][dy + 1] = 4;
								PathState.cost[dx][1 + dy] = nextCost;
							}
						}
					}

					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						// A diagonal step also needs both side tiles to be open, so a route cannot
						// slip between two blocked orthogonal tiles.
						if(dy > 0 && (PathState.visited[dx - 1][dy - 1] == 0 && (flags[ax - 1][ay - 1] & 0x124010e) == 0)) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if((flags[ax - 1][ay] & 0x1240108) == 0 && (flags[ax][ay - 1] & 0x1240102) == 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								PathState.queueX[tail] = cx - 1;
								PathState.queueY[tail] = cy - 1;
								tail = 1 + tail & 4095;
								PathState.visited[dx - 1][dy - 1] = 3;
								PathState.cost[dx - 1][dy - 1] = nextCost;
							}
						}
					}

					if(dx < 127) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy > 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[1 + dx][dy - 1] == 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								if((flags[ax + 1][ay - 1] & 0x1240183) == 0) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									if(0 == (flags[1 + ax][ay] & 0x1240180)) {
										if(guard != 0) {
											throw new IllegalStateException();
										}

										if((flags[ax][ay - 1] & 0x1240102) == 0) {
											if(guard != 0) {
												throw new IllegalStateException();
											}

											PathState.queueX[tail] = cx + 1;
											PathState.queueY[tail] = cy - 1;
											tail = tail + 1 & 4095;
											PathState.visited[1 + dx][dy - 1] = 9;
											PathState.cost[1 + dx][dy - 1] = nextCost;
										}
									}
								}
							}
						}
					}

					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy < 127) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 == PathState.visited[dx - 1][dy + 1]) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								if((flags[ax - 1][ay + 1] & 0x1240138) == 0) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									if(0 == (flags[ax - 1][ay] & 0x1240108) && 0 == (flags[ax][ay + 1] & 0x1240120)) {
										if(guard != 0) {
											throw new IllegalStateException();
										}

										PathState.queueX[tail] = cx - 1;
										PathState.queueY[tail] = 1 + cy;
										tail = tail + 1 & 4095;
										PathState.visited[dx - 1][1 + dy] = 6;
										PathState.cost[dx - 1][dy + 1] = nextCost;
									}
								}
							}
						}
					}

					if(dx < 127) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy < 127) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 == PathState.visited[dx + 1][1 + dy] && 0 == (flags[ax + 1][1 + ay] & 0x12401e0)) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								if(0 == (flags[1 + ax][ay] & 0x1240180) && 0 == (flags[ax][ay + 1] & 0x1240120)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									PathState.queueX[tail] = cx + 1;
									PathState.queueY[tail] = cy + 1;
									tail = 1 + tail & 4095;
									PathState.visited[1 + dx][1 + dy] = 12;
									PathState.cost[dx + 1][1 + dy] = nextCost;
								}
							}
						}
					}
					continue;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				PathState.resultX = -1890325675 * cx;
				PathState.resultY = -1733250217 * cy;
				found = true;
				break;
			}
		} else if(2 == size) {
			int cx = srcX;
			int cy = srcY;
			int centerX = 64;
			int centerY = 64;
			int offX = srcX - centerX;
			int offY = srcY - centerY;
			PathState.visited[centerX][centerY] = 99;
			PathState.cost[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			PathState.queueX[tail] = cx;
			PathState.queueY[tail++] = cy;
			int[][] flags = collision.flags;

			while(true) {
				if(head == tail) {
					PathState.resultX = cx * -1890325675;
					PathState.resultY = -1733250217 * cy;
					found = false;
					break;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				cx = PathState.queueX[head];
				cy = PathState.queueY[head];
				head = head + 1 & 4095;
				int dx = cx - offX;
				int dy = cy - offY;
				int ax = cx - collision.offsetX * -2112553497;
				int ay = cy - 194666823 * collision.offsetY;
				if(!client.processMenuAction(2, cx, cy, collision, (byte)-13)) {
					int nextCost = PathState.cost[dx][dy] + 1;
					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(PathState.visited[dx - 1][dy] != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[ax - 1][ay] & 0x124010e) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[ax - 1][1 + ay] & 0x1240138) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else {
							PathState.queueX[tail] = cx - 1;
							PathState.queueY[tail] = cy;
							tail = 1 + tail & 4095;
							PathState.visited[dx - 1][dy] = 2;
							PathState.cost[dx - 1][dy] = nextCost;
						}
					}

					// East needs the column at ax + 2, just past the footprint's right edge, to be
					// open in both rows.
					if(dx < 126) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 != PathState.visited[dx + 1][dy]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[ax + 2][ay] & 0x1240183) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[2 + ax][1 + ay] & 0x12401e0) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else {
							PathState.queueX[tail] = cx + 1;
							PathState.queueY[tail] = cy;
							tail = 1 + tail & 4095;
							PathState.visited[dx + 1][dy] = 8;
							PathState.cost[dx + 1][dy] = nextCost;
						}
					}

					if(dy > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 != PathState.visited[dx][dy - 1]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if(0 != (flags[ax][ay - 1] & 0x124010e)) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[ax + 1][ay - 1] & 0x1240183) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else {
							PathState.queueX[tail] = cx;
							PathState.queueY[tail] = cy - 1;
							tail = 1 + tail & 4095;
							PathState.visited[dx][dy - 1] = 1;
							PathState.cost[dx][dy - 1] = nextCost;
						}
					}

					if(dy < 126) {
						if(0 != PathState.visited[dx][dy + 1]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if(0 != (flags[ax][ay + 2] & 0x1240138)) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[1 + ax][2 + ay] & 0x12401e0) != 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else {
							PathState.queueX[tail] = cx;
							PathState.queueY[tail] = 1 + cy;
							tail = tail + 1 & 4095;
							PathState.visited[dx][dy + 1] = 4;
							PathState.cost[dx][1 + dy] = nextCost;
						}
					}

					// Each 2x2 diagonal tests one corner tile and the two tiles next to it along
					// the leading edges, each with its own mask.
					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy > 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 == PathState.visited[dx - 1][dy - 1]) {
								if((flags[ax - 1][ay] & 0x124013e) != 0) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else if(0 != (flags[ax - 1][ay - 1] & 0x124010e)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else if((flags[ax][ay - 1] & 0x124018f) == 0) {
									PathState.queueX[tail] = cx - 1;
									PathState.queueY[tail] = cy - 1;
									tail = tail + 1 & 4095;
									PathState.visited[dx - 1][dy - 1] = 3;
									PathState.cost[dx - 1][dy - 1] = nextCost;
								}
							}
						}
					}

					if(dx < 126) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy > 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[dx + 1][dy - 1] != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if((flags[1 + ax][ay - 1] & 0x124018f) == 0) {
								if(0 != (flags[2 + ax][ay - 1] & 0x1240183)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else if(0 != (flags[2 + ax][ay] & 0x12401e3)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else {
									PathState.queueX[tail] = cx + 1;
									PathState.queueY[tail] = cy - 1;
									tail = tail + 1 & 4095;
									PathState.visited[1 + dx][dy - 1] = 9;
									PathState.cost[dx + 1][dy - 1] = nextCost;
								}
							}
						}
					}

					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy < 126) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[dx - 1][dy + 1] == 0) {
								if(0 != (flags[ax - 1][ay + 1] & 0x124013e)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else if(0 == (flags[ax - 1][ay + 2] & 0x1240138)) {
									if(0 != (flags[ax][2 + ay] & 0x12401f8)) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
									} else {
										PathState.queueX[tail] = cx - 1;
										PathState.queueY[tail] = 1 + cy;
										tail = tail + 1 & 4095;
										PathState.visited[dx - 1][dy + 1] = 6;
										PathState.cost[dx - 1][dy + 1] = nextCost;
									}
								}
							}
						}
					}

					// Here continue jumps to the next queue entry. That is safe only because this
					// north-east test is the last expansion for the current tile.
					if(dx < 126 && dy < 126) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(PathState.visited[1 + dx][dy + 1] != 0 || (flags[1 + ax][2 + ay] & 0x12401f8) != 0 || 0 != (flags[ax + 2][2 + ay] & 0x12401e0)) {
							continue;
						}
						if(0 != (flags[2 + ax][1 + ay] & 0x12401e3)) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
							continue;
						}
						PathState.queueX[tail] = cx + 1;
						PathState.queueY[tail] = 1 + cy;
						tail = tail + 1 & 4095;
						PathState.visited[dx + 1][1 + dy] = 12;
						PathState.cost[1 + dx][1 + dy] = nextCost;
					}
					continue;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				PathState.resultX = -1890325675 * cx;
				PathState.resultY = -1733250217 * cy;
				found = true;
				break;
			}
		} else {
			// For any other size, each move tests every tile along the footprint's leading edge.
			// The two end tiles use their own masks and the middle tiles use a combined mask.
			int cx = srcX;
			int cy = srcY;
			int centerX = 64;
			int centerY = 64;
			int offX = srcX - centerX;
			int offY = srcY - centerY;
			PathState.visited[centerX][centerY] = 99;
			PathState.cost[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			PathState.queueX[tail] = cx;
			PathState.queueY[tail++] = cy;
			int[][] flags = collision.flags;

			searchLoop:
			while(true) {
				if(head == tail) {
					PathState.resultX = cx * -1890325675;
					PathState.resultY = cy * -1733250217;
					found = false;
					break;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				cx = PathState.queueX[head];
				cy = PathState.queueY[head];
				head = 1 + head & 4095;
				int dx = cx - offX;
				int dy = cy - offY;
				int ax = cx - collision.offsetX * -2112553497;
				int ay = cy - 194666823 * collision.offsetY;
				// The size is passed to the arrival test so it can judge the whole footprint, not
				// just the corner tile.
				if(!client.processMenuAction(size, cx, cy, collision, (byte)98)) {
					int nextCost = 1 + PathState.cost[dx][dy];
					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 == PathState.visited[dx - 1][dy]) {
							if(0 != (flags[ax - 1][ay] & 0x124010e)) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if(0 == (flags[ax - 1][size + ay - 1] & 0x1240138)) {
								// k runs over the middle tiles 1..size-2. For size 3 only k = 1 is
								// checked, and for size 1 the loop enqueues at once.
								int k = 1;

								while(true) {
									if(k >= size - 1) {
										PathState.queueX[tail] = cx - 1;
										PathState.queueY[tail] = cy;
										tail = tail + 1 & 4095;
										PathState.visited[dx - 1][dy] = 2;
										PathState.cost[dx - 1][dy] = nextCost;
										break;
									}

									if(guard != 0) {
										throw new IllegalStateException();
									}

									if((flags[ax - 1][k + ay] & 0x124013e) != 0) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break;
									}

									++k;
								}
							} else if(guard != 0) {
								throw new IllegalStateException();
							}
						}
					}

					east: {
						// dx < 128 - size keeps the stored cell inside the grid. For size 3 that
						// allows dx up to 124.
						if(dx < 128 - size) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 != PathState.visited[dx + 1][dy]) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if((flags[size + ax][ay] & 0x1240183) != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if(0 == (flags[size + ax][size + ay - 1] & 0x12401e0)) {
								// A labelled break out of east skips the enqueue when any middle
								// tile blocks. Only a finished loop falls through to the enqueue.
								for(int k = 1; k < size - 1; ++k) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									if((flags[size + ax][k + ay] & 0x12401e3) != 0) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break east;
									}
								}
								PathState.queueX[tail] = 1 + cx;
								PathState.queueY[tail] = cy;
								tail = 1 + tail & 4095;
								PathState.visited[dx + 1][dy] = 8;
								PathState.cost[1 + dx][dy] = nextCost;
							} else if(guard != 0) {
								throw new IllegalStateException();
							}
						}
					}

					if(dy > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(0 != PathState.visited[dx][dy - 1]) {
							if(guard != 0) {
								throw new IllegalStateException();
							}
						} else if((flags[ax][ay - 1] & 0x124010e) == 0 && 0 == (flags[size + ax - 1][ay - 1] & 0x1240183)) {
							int k = 1;

							while(true) {
								if(k >= size - 1) {
									PathState.queueX[tail] = cx;
									PathState.queueY[tail] = cy - 1;
									tail = tail + 1 & 4095;
									PathState.visited[dx][dy - 1] = 1;
									PathState.cost[dx][dy - 1] = nextCost;
									break;
								}

								if(guard != 0) {
									throw new IllegalStateException();
								}

								if((flags[ax + k][ay - 1] & 0x124018f) != 0) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
									break;
								}

								++k;
							}
						}
					}

					north: {
						if(dy < 128 - size) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[dx][1 + dy] != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if((flags[ax][size + ay] & 0x1240138) != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if((flags[size + ax - 1][ay + size] & 0x12401e0) == 0) {
								for(int k = 1; k < size - 1; ++k) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									if((flags[k + ax][ay + size] & 0x12401f8) != 0) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break north;
									}
								}
								PathState.queueX[tail] = cx;
								PathState.queueY[tail] = 1 + cy;
								tail = tail + 1 & 4095;
								PathState.visited[dx][dy + 1] = 4;
								PathState.cost[dx][dy + 1] = nextCost;
							} else if(guard != 0) {
								throw new IllegalStateException();
							}
						}
					}

					if(dx > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy > 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(0 != PathState.visited[dx - 1][dy - 1]) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if(0 == (flags[ax - 1][ay - 1] & 0x124010e)) {
								// Diagonals check k = 1..size-1 along both the leading column and
								// the leading row, since the corner tile was already tested above.
								int k = 1;

								while(true) {
									if(k >= size) {
										PathState.queueX[tail] = cx - 1;
										PathState.queueY[tail] = cy - 1;
										tail = 1 + tail & 4095;
										PathState.visited[dx - 1][dy - 1] = 3;
										PathState.cost[dx - 1][dy - 1] = nextCost;
										break;
									}

									if(guard != 0) {
										throw new IllegalStateException();
									}

									if((flags[ax - 1][k + (ay - 1)] & 0x124013e) != 0) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break;
									}

									if(0 != (flags[k + (ax - 1)][ay - 1] & 0x124018f)) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break;
									}

									++k;
								}
							} else if(guard != 0) {
								throw new IllegalStateException();
							}
						}
					}

					southEast: {
						if(dx < 128 - size) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(dy > 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								if(PathState.visited[1 + dx][dy - 1] != 0) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
								} else if(0 == (flags[ax + size][ay - 1] & 0x1240183)) {
									for(int k = 1; k < size; ++k) {
										if(guard != 0) {
											throw new IllegalStateException();
										}

										if((flags[ax + size][ay - 1 + k] & 0x12401e3) != 0 || (flags[ax + k][ay - 1] & 0x124018f) != 0) {
											break southEast;
										}
									}
									PathState.queueX[tail] = cx + 1;
									PathState.queueY[tail] = cy - 1;
									tail = 1 + tail & 4095;
									PathState.visited[1 + dx][dy - 1] = 9;
									PathState.cost[dx + 1][dy - 1] = nextCost;
								} else if(guard != 0) {
									throw new IllegalStateException();
								}
							}
						}
					}

					northWest: {
						if(dx > 0 && dy < 128 - size) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[dx - 1][dy + 1] != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
							} else if((flags[ax - 1][ay + size] & 0x1240138) == 0) {
								for(int k = 1; k < size; ++k) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									if((flags[ax - 1][ay + k] & 0x124013e) != 0) {
										break northWest;
									}

									if(0 != (flags[k + (ax - 1)][ay + size] & 0x12401f8)) {
										if(guard != 0) {
											throw new IllegalStateException();
										}
										break northWest;
									}
								}
								PathState.queueX[tail] = cx - 1;
								PathState.queueY[tail] = cy + 1;
								tail = tail + 1 & 4095;
								PathState.visited[dx - 1][dy + 1] = 6;
								PathState.cost[dx - 1][1 + dy] = nextCost;
							} else if(guard != 0) {
								throw new IllegalStateException();
							}
						}
					}

					// This north-east check is the last one for the tile, so each failure uses
					// continue to move straight on to the next queue entry.
					if(dx < 128 - size) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(dy < 128 - size) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(PathState.visited[dx + 1][1 + dy] != 0) {
								if(guard != 0) {
									throw new IllegalStateException();
								}
								continue;
							}

							if(0 != (flags[size + ax][ay + size] & 0x12401e0)) {
								continue;
							}

							for(int k = 1; k < size; ++k) {
								if(0 != (flags[k + ax][ay + size] & 0x12401f8)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
									// continue searchLoop both leaves the for loop and skips the
									// enqueue for this diagonal.
									continue searchLoop;
								}

								if(0 != (flags[ax + size][ay + k] & 0x12401e3)) {
									if(guard != 0) {
										throw new IllegalStateException();
									}
									continue searchLoop;
								}
							}

							PathState.queueX[tail] = cx + 1;
							PathState.queueY[tail] = cy + 1;
							tail = tail + 1 & 4095;
							PathState.visited[1 + dx][1 + dy] = 12;
							PathState.cost[1 + dx][dy + 1] = nextCost;
						}
					}
					continue;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}

				PathState.resultX = cx * -1890325675;
				PathState.resultY = cy * -1733250217;
				found = true;
				break;
			}
		}

		// World coordinates of grid cell (0,0), used to turn a world tile back into grid indices.
		int baseX = srcX - 64;
		int baseY = srcY - 64;
		// Reads back the tile stored in PathState.resultX/resultY. When found is false it is the
		// last tile dequeued, and it is used only if no fallback tile below replaces it.
		int endX = PathState.resultX * -520046083;
		int endY = PathState.resultY * 1359472743;
		if(!found) {
			if(guard != 0) {
				throw new IllegalStateException();
			}

			// Without allowNearest, an unreachable target fails at once.
			if(!allowNearest) {
				return -1;
			}

			// No route to the target itself: pick the reached tile closest to the target area.
			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			// The fallback scans a 21x21 window, plus or minus 10 on each axis, around
			// targetX,targetY.
			int reach = 10;
			// The target rectangle's corner and size come from client fields, each read through a
			// multiplier.
			int targetX = -2078467505 * client.flags;
			int targetY = client.scrollOffset * 46543181;
			int targetW = client.xOffset * 236807255;
			int targetH = -509944673 * client.lastBlock;

			for(int ix = targetX - reach; ix <= targetX + reach; ++ix) {
				for(int iy = targetY - reach; iy <= reach + targetY; ++iy) {
					if(guard != 0) {
						throw new IllegalStateException();
					}

					int vx = ix - baseX;
					int vy = iy - baseY;
					if(vx >= 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(vy >= 0) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							if(vx < 128) {
								if(guard != 0) {
									throw new IllegalStateException();
								}

								if(vy < 128) {
									if(guard != 0) {
										throw new IllegalStateException();
									}

									// Only reached cells qualify. Unreached cells keep 99999999,
									// and reached cells at 100 steps or more are also skipped.
									if(PathState.cost[vx][vy] < 100) {
										if(guard != 0) {
											throw new IllegalStateException();
										}

										// dxOut and dyOut are the distances from the tile to the
										// rectangle, 0 when inside on that axis. For targetX = 10
										// and targetW = 2 the rectangle covers x 10..11, so ix =
										// 13 gives dxOut = 2 and ix = 8 gives 2.
										int dxOut = 0;
										if(ix < targetX) {
											if(guard != 0) {
												throw new IllegalStateException();
											}
											dxOut = targetX - ix;
										} else if(ix > targetX + targetW - 1) {
											if(guard != 0) {
												throw new IllegalStateException();
											}
											dxOut = ix - (targetX + targetW - 1);
										}

										int dyOut = 0;
										if(iy < targetY) {
											if(guard != 0) {
												throw new IllegalStateException();
											}
											dyOut = targetY - iy;
										} else if(iy > targetY + targetH - 1) {
											dyOut = iy - (targetY + targetH - 1);
										}

										// The squared distance avoids a square root. dxOut = 2
										// with dyOut = 1 gives 5.
										int dist = dyOut * dyOut + dxOut * dxOut;
										// A farther tile is skipped. At an equal distance, the
										// tile with the lower step cost wins, and among equal
										// costs the first one scanned is kept.
										if(dist >= bestDist) {
											if(guard != 0) {
												throw new IllegalStateException();
											}
											if(bestDist != dist) {
												continue;
											}
											if(guard != 0) {
												throw new IllegalStateException();
											}
											if(PathState.cost[vx][vy] >= bestCost) {
												continue;
											}
											if(guard != 0) {
												throw new IllegalStateException();
											}
										}

										bestDist = dist;
										bestCost = PathState.cost[vx][vy];
										endX = ix;
										endY = iy;
									}
								}
							}
						}
					}
				}
			}

			// Nothing in the window was reached, so there is no fallback tile.
			if(bestDist == Integer.MAX_VALUE) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				return -1;
			}
		}

		// A route ending on the start tile returns 0 waypoints.
		if(srcX == endX) {
			if(guard != 0) {
				throw new IllegalStateException();
			}
			if(endY == srcY) {
				if(guard != 0) {
					throw new IllegalStateException();
				}
				return 0;
			}
		}

		// Walk back from the end tile along the stored directions, keeping the turning points.
		int pathLen = 0;
		// The queue arrays are reused as a stack of waypoints, starting with the end tile.
		PathState.queueX[pathLen] = endX;
		PathState.queueY[pathLen++] = endY;
		int prevDir;
		// dirVal is the move stored at the current tile. prevDir is the last move already turned
		// into a waypoint.
		int dirVal = prevDir = PathState.visited[-baseX + endX][endY - baseY];

		while(true) {
			if(endX == srcX) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				if(endY == srcY) {
					count = 0;

					// Popping the stack reverses the order, so xs[0] is the waypoint nearest the
					// start and the last entry is the end tile. The start tile itself is never
					// pushed. For a straight 3-tile walk east this returns 1, with xs[0] set to
					// the end tile.
					while(pathLen-- > 0) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						xs[count] = PathState.queueX[pathLen];
						ys[count++] = PathState.queueY[pathLen];
						// Copying stops once xs is full, so a long route keeps only its first
						// waypoints. ys must be at least as long as xs.
						if(count >= xs.length) {
							if(guard != 0) {
								throw new IllegalStateException();
							}

							break;
						}
					}

					return count;
				}

				if(guard != 0) {
					throw new IllegalStateException();
				}
			}

			// A change of direction means the current tile is a turning point, so it is pushed
			// before the step.
			if(dirVal != prevDir) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				prevDir = dirVal;
				PathState.queueX[pathLen] = endX;
				PathState.queueY[pathLen++] = endY;
			}

			// Undoing the stored move: bit 2, set on -x moves, steps +x; bit 8 steps -x; bit 1
			// steps +y; bit 4 steps -y. A diagonal code such as 12 undoes both axes.
			if((dirVal & 2) != 0) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				++endX;
			} else if((dirVal & 8) != 0) {
				if(guard != 0) {
					throw new IllegalStateException();
				}
				--endX;
			}

			if((dirVal & 1) != 0) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				++endY;
			} else if((dirVal & 4) != 0) {
				--endY;
			}

			dirVal = PathState.visited[-baseX + endX][endY - baseY];
		}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.f(" + ')');
		}
	}

	/**
	 * Same path as loadModel without guard checks or wrapping of exceptions: cached result, then
	 * budget check, then a cached or newly opened BitReader, then read and cache.
	 */
	RawSound fetchBlockAlt(int srcX, int srcY, int[] budget) {
		long key = (srcY ^ (srcX << 4 & 65535 | srcX >>> 12) | srcX << 16) ^ 4294967296L;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		BitReader reader;
		if(sound != null) {
			return sound;
		} else if(budget != null && budget[0] <= 0) {
			return null;
		} else {
			reader = (BitReader)this.modelCache.findNode(key);
			if(reader == null) {
				reader = BitReader.open(this.secondarySource, srcX, srcY);
				if(reader == null) {
					return null;
				}
				this.modelCache.putEntry(reader, key);
			}
			RawSound loaded = reader.read(budget);
			if(null == loaded) {
				return null;
			} else {
				reader.release();
				this.blockCache.putEntry(loaded, key);
				return loaded;
			}
		}
	}

	/**
	 * Identical in steps and keys to fetchBlockAlt, so the two return the same cached objects for
	 * the same pair.
	 */
	RawSound lookupModel(int srcX, int srcY, int[] budget) {
		long key = (srcY ^ (srcX << 4 & 65535 | srcX >>> 12) | srcX << 16) ^ 4294967296L;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		BitReader reader;
		if(sound != null) {
			return sound;
		} else if(budget != null && budget[0] <= 0) {
			return null;
		} else {
			reader = (BitReader)this.modelCache.findNode(key);
			if(reader == null) {
				reader = BitReader.open(this.secondarySource, srcX, srcY);
				if(reader == null) {
					return null;
				}
				this.modelCache.putEntry(reader, key);
			}
			RawSound loaded = reader.read(budget);
			if(null == loaded) {
				return null;
			} else {
				reader.release();
				this.blockCache.putEntry(loaded, key);
				return loaded;
			}
		}
	}

	/**
	 * Maps one id to a primarySource pair the same way fetchAuto does. It has no guard and throws
	 * an unwrapped RuntimeException when neither layout matches.
	 */
	public RawSound getBlock(int i, int[] budget) {
		if(this.primarySource.countGroups(-2085854768) == 1) {
			return this.fetchBlock(0, i, budget, -1790893764);
		}else if(this.primarySource.getFileCountAt(i, (byte) 15) == 1) {
			return this.fetchBlock(i, 0, budget, 471098890);
		}else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same mapping as getBlock. The single-group case returns before the file count for fileid is
	 * ever asked for.
	 */
	public RawSound fetchSprite(int fileid, int[] budget) {
		if(1 == this.primarySource.countGroups(1502114335)) {
			return this.fetchBlock(0, fileid, budget, -1169281853);
		}
		if(this.primarySource.getFileCountAt(fileid, (byte) 29) == 1) {
			return this.fetchBlock(fileid, 0, budget, -943087931);
		}else {
			throw new RuntimeException();
		}
	}

	/**
	 * Secondary-source version of getBlock. It loads through loadModel with the guard value that
	 * loadModel requires.
	 */
	public RawSound fetchMapModel(int i, int[] budget) {
		if(this.secondarySource.countGroups(-2075495208) == 1) {
			return this.loadModel(0, i, budget, -1180812650);
		}else if(this.secondarySource.getFileCountAt(i, (byte) 34) == 1) {
			return this.loadModel(i, 0, budget, -1180812650);
		}else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps as fetchMapModel.
	 */
	public RawSound fetchModelAlt(int i, int[] budget) {
		if(this.secondarySource.countGroups(-1603181676) == 1) {
			return this.loadModel(0, i, budget, -1180812650);
		}else if(this.secondarySource.getFileCountAt(i, (byte) 1) == 1) {
			return this.loadModel(i, 0, budget, -1180812650);
		}else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps as fetchBlockPlain, but the key uses the mask 0xd8b33679 in place of 65535. For
	 * some srcX values it can form a different key for the same pair.
	 */
	RawSound fetchBlockAltTwo(int srcX, int srcY, int[] budget) {
		long key = srcY ^ (srcX << 4 & 0xd8b33679 | srcX >>> 12) | srcX << 16;
		RawSound sound = (RawSound)this.blockCache.findNode(key);
		if(sound != null) {
			return sound;
		} if((null == budget || budget[0] > 0)) {
			SoundEffect effect = SoundEffect.load(this.primarySource, srcX, srcY);
			if(null == effect) {
				return null;
			} else {
				RawSound loaded = effect.toRawSoundCopy();
				this.blockCache.putEntry(loaded, key);
				if(budget != null) {
					budget[0] -= loaded.samples.length;
				}
				return loaded;
			}
		} else {
			return null;
		}
	}

	/**
	 * Stores the archive in the static UrlCodec.charMapper, so every user of that field sees this
	 * archive from then on. The int parameter is not read.
	 */
	public static void setDataSource(GroupArchive archive, int unused) {
		try {
		UrlCodec.charMapper = archive;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "by.f(" + ')');
		}
	}
}
