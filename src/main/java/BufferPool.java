/*
 * Hands out byte arrays of 100, 5000 or 30000 bytes by popping them from three static stacks, and
 * falls back to a fresh allocation. The class also holds three unrelated static helpers. One reads
 * bit fields and either creates a Player or rewrites a packed plane and coordinate word in
 * EntitySyncDecoder. One compares strings after expanding and normalizing their characters. One
 * builds a 256-entry flame palette and blends heat values into the shared pixel canvas. The four
 * pool methods are static synchronized, so they share one lock over the counters and arrays.
 */
import java.awt.datatransfer.Clipboard;

// Pools of reusable 100, 5000 and 30000 byte buffers; the counters are stored
// scaled by fixed multipliers.
public class BufferPool {
	/**
	 * Stack of spare 5000-byte arrays; only slots below the decoded largeCount are read, and each
	 * popped slot is set back to null.
	 */
	static byte[][] largeBuffers = new byte[250][];


	static final int defaultSize = 48;
	static int largeCount = 0;

	static Clipboard clipboard;
	static int hugeCount = 0;
	/**
	 * Stack of spare 30000-byte arrays, indexed through the decoded hugeCount in the same way as
	 * the other two stacks.
	 */
	static byte[][] hugeBuffers = new byte[50][];
	static SampleMixer loader;


	/**
	 * Stack of spare 100-byte arrays, the largest of the three, indexed through the decoded
	 * smallCount.
	 */
	static byte[][] smallBuffers = new byte[1000][];
	public static final int defaultHeight = 116;

	static int smallCount = 0;

	/**
	 * Returns a pooled array when the requested size has a non-empty stack, otherwise a new one;
	 * callers get no sign of which happened.
	 */
	static synchronized byte[] acquireBuffer(int size) {
		// The pooled branch below is taken only for size 100 with a positive decoded small count,
		// or size 5000 with a positive decoded large count; every other size, including 99 or
		// 30001, goes on to the huge-stack check.
		if ((size != 100 || 0 >= smallCount * -27422653)
				&& (size != 5000 || largeCount * -2112349305 <= 0)) {
			if (30000 == size && 78191233 * hugeCount > 0) {
				// The counter is updated before it indexes, so the slot read is the one its new
				// decoded value names, and that same slot is cleared next.
				byte[] result = hugeBuffers[(hugeCount -= -1720375935) * 78191233];
				// Clearing the slot means the pool keeps no reference to the array it has just
				// handed out.
				hugeBuffers[hugeCount * 78191233] = null;
				return result;
			} else {
				// Unpooled sizes, and pooled sizes whose stack is empty, get a new zero-filled
				// array; a negative size throws NegativeArraySizeException.
				return new byte[size];
			}
		} else {
			// Size alone picks which counter is updated and which stack is read and cleared, since
			// both pooled sizes share this branch.
			int poolIndex = size == 100 ? (smallCount -= -1614332821) * -27422653
					: (largeCount -= -115426761)
							* -2112349305;
			byte[] buffer = size == 100 ? smallBuffers[poolIndex]
					: largeBuffers[poolIndex];
			if (size == 100) {
				smallBuffers[poolIndex] = null;
			} else {
				largeBuffers[poolIndex] = null;
			}

			return buffer;
		}
	}

	/**
	 * Same pop-or-allocate logic, but token must equal 502511783. The check sits at a different
	 * point for each size: a wrong token throws for 5000 and 30000 even when the stack is empty,
	 * but for 100 only when that stack has entries; otherwise a 100-byte request falls through to
	 * a new array.
	 */
	static synchronized byte[] acquireBufferChecked(int size, int token) {
		try {
			if (size == 100 && smallCount * -27422653 > 0) {
				if (token != 502511783) {
					throw new IllegalStateException();
				}

				byte[] buffer = smallBuffers[(smallCount -= -1614332821)
						* -27422653];
				smallBuffers[smallCount * -27422653] = null;
				return buffer;
			}

			if (size == 5000) {
				if (token != 502511783) {
					throw new IllegalStateException();
				}

				if (largeCount * -2112349305 > 0) {
					if (token != 502511783) {
						throw new IllegalStateException();
					}

					byte[] buffer = largeBuffers[(largeCount -= -115426761)
							* -2112349305];
					largeBuffers[largeCount * -2112349305] = null;
					return buffer;
				}
			}

			if (30000 == size) {
				if (token != 502511783) {
					throw new IllegalStateException();
				}

				if (78191233 * hugeCount > 0) {
					if (token != 502511783) {
						throw new IllegalStateException();
					}

					byte[] result = hugeBuffers[(hugeCount -= -1720375935)
							* 78191233];
					hugeBuffers[hugeCount * 78191233] = null;
					return result;
				}
			}

			return new byte[size];
		} catch (RuntimeException e) {
			// Any RuntimeException, including the IllegalStateException from a bad token, is
			// rethrown as what wrapError returns, tagged with a short label.
			throw SpriteArchive.wrapError(e, "dm.f(" + ')');
		}
	}
	/**
	 * Reads a 2-bit mode and updates slot index. Mode 0 builds a new Player from the cached
	 * per-index tables and returns true. Modes 1 to 3 only rewrite
	 * EntitySyncDecoder.packedPositions[index] and return false. The packed word holds the plane
	 * from bit 28 up, one 8-bit coordinate in bits 14-21 and another in bits 0-7. guard must not
	 * equal -392801099.
	 */
	static boolean decodeRegion(PacketBuffer reader, int index, int guard) {
		try {
			int mode = reader.readBits(2, 1160414105);
			Player player;
			if (0 == mode) {
				// A set bit first decodes a nested update for the same index with a passing guard;
				// if that nested update is itself mode 0, the player slot is then occupied and the
				// check below throws.
				if (reader.readBits(1, 538300577) != 0) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					decodeRegion(reader, index, 488572903);
				}
				int bits = reader.readBits(6, -2037387007);
				int bits2 = reader.readBits(6, 1722058855);
				int flagValue;
				if (reader.readBits(1, -1431158017) == 1) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					flagValue = 1;
				} else {
					flagValue = 0;
				}
				int flag = flagValue;
				if (flag != 0) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					// The ring counter is advanced first, and the slot just below its new decoded
					// value receives the index.
					EntitySyncDecoder.recentIndices[(EntitySyncDecoder.ringIndex += 929118739)
							* 2015469595 - 1] = index;
				}
				// Mode 0 needs an empty player slot; an existing player raises a RuntimeException,
				// which the catch wraps.
				if (client.players[index] != null) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				player = client.players[index] = new Player();
				player.index = index * -2132034091;
				if (null != EntitySyncDecoder.entityBuffers[index]) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					player.decodeAppearance(EntitySyncDecoder.entityBuffers[index], -932988679);
				}
				player.reserveCount = EntitySyncDecoder.entityFaces[index] * 137646439;
				player.heartbeatTimer = EntitySyncDecoder.entityTypes[index] * 1627611671;
				// The position comes from the cached packed word, not the stream: hi becomes the
				// plane, and mid and lo are coarse coordinates that are shifted left by 6 below.
				int packed = EntitySyncDecoder.packedPositions[index];
				int hi = packed >> 28;
				int mid = packed >> 14 & 0xff;
				int lo = packed & 0xff;
				player.tagBuffer[0] = EntitySyncDecoder.entityDirections[index];
				player.plane = (byte) hi * -1555927195;
				// The coarse and fine parts combine as coarse * 64 + fine before the scaled base
				// is subtracted: mid 50 with bits 10 gives 3210 on the first axis.
				player.teleport(bits + (mid << 6) - 241426479
						* AssetLoader.baseX, (lo << 6)
								+ bits2 - -1969721939 * SettingLevel.pendingTotal, (short) 240);
				player.moving = false;
				return true;
			} else if (1 == mode) {
				int bits = reader.readBits(2, -872336055);
				int packed = EntitySyncDecoder.packedPositions[index];
				// The 2-bit value is added to the plane field and wrapped to 2 bits, and the low
				// 28 bits are kept: plane 3 plus 2 gives 5 & 3 = 1.
				EntitySyncDecoder.packedPositions[index] = (((packed >> 28) + bits
						& 3)
						<< 28)
						+ (packed & 0xfffffff);
				return false;
			} else if (mode == 2) {
				if (guard == -392801099) {
					throw new IllegalStateException();
				}

				// Five bits split into a 2-bit plane step (bits 3-4) and a 3-bit direction (bits
				// 0-2): 22 (0b10110) gives step 2 and direction 6.
				int bits = reader.readBits(5, -1801548781);
				int step = bits >> 3;
				int dir = bits & 7;
				int packed = EntitySyncDecoder.packedPositions[index];
				int hi = (packed >> 28) + step & 3;
				int mid = packed >> 14 & 255;
				int lo = packed & 255;
				// Each direction moves one unit on mid, lo or both, covering eight neighbours.
				// Directions 0, 1 and 2 lower lo, and 5, 6 and 7 raise it. Directions 0, 3 and 5
				// lower mid, and 2, 4 and 7 raise it.
				if (0 == dir) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					mid--;
					lo--;
				}

				if (1 == dir) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}

					lo--;
				}

				if (2 == dir) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}

					mid++;
					lo--;
				}

				if (3 == dir) {
					mid--;
				}

				if (dir == 4) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}
					mid++;
				}

				if (dir == 5) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}

					mid--;
					lo++;
				}

				if (dir == 6) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}

					lo++;
				}

				if (7 == dir) {
					if (guard == -392801099) {
						throw new IllegalStateException();
					}

					mid++;
					lo++;
				}

				EntitySyncDecoder.packedPositions[index] = (mid << 14) + (hi << 28) + lo;
				return false;
			} else {
				// The 18 bits hold a 2-bit plane delta and two 8-bit deltas, and each is added
				// with wraparound inside its own field: lo 250 with dz 10 gives 260 & 255 = 4.
				int bits = reader.readBits(18, 1464304445);
				int dx = bits >> 16;
				int dy = bits >> 8 & 255;
				int dz = bits & 255;
				int packed = EntitySyncDecoder.packedPositions[index];
				// Adding dz to the whole word before masking still leaves lo + dz in the low byte,
				// because higher bits never affect the lowest 8.
				EntitySyncDecoder.packedPositions[index] = ((dx + (packed >> 28) & 3)
						<< 28) + ((dy + (packed >> 14) & 255) << 14)
						+ (packed + dz & 255);
				return false;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dm.b(" + ')');
		}
	}
	/**
	 * Always throws an Error, which the RuntimeException handler does not catch, so no instance
	 * can be created.
	 */
	BufferPool() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dm.<init>(" + ')');
		}
	}
	/**
	 * Behaves like acquireBuffer, with the 100-byte and 5000-byte pops split into separate
	 * branches.
	 */
	static synchronized byte[] acquirePooledBuffer(int size) {
		if ((size != 100 || 0 >= smallCount * -27422653)
				&& (size != 5000 || largeCount * -2112349305 <= 0)) {
			if (30000 == size && 78191233 * hugeCount > 0) {
				byte[] result = hugeBuffers[(hugeCount -= -1720375935)
						* 78191233];
				hugeBuffers[hugeCount * 78191233] = null;
				return result;
			} else {
				return new byte[size];
			}
		} else if (size == 100) {
			byte[] buffer = smallBuffers[(smallCount -= -1614332821) * -27422653];
			smallBuffers[smallCount * -27422653] = null;
			return buffer;
		} else {
			byte[] buffer = largeBuffers[(largeCount -= -115426761) * -2112349305];
			largeBuffers[largeCount * -2112349305] = null;
			return buffer;
		}
	}
	/**
	 * Orders two sequences by their expanded, normalized characters, ignoring case. Only when both
	 * run out together does it fall back to the raw characters: first case-insensitively, then by
	 * length, then exactly. A character difference is returned as the difference of
	 * CharOrdering.encodeCaseKey values, not of the raw chars. guard must be above 7 or the call
	 * throws.
	 */
	public static int compareIgnoreCase(CharSequence left, CharSequence right,
			int caseKey, byte guard) {
		try {
			int leftLength = left.length();
			int rightLength = right.length();
			int leftIndex = 0;
			int rightIndex = 0;
			char leftNext = 0;
			char rightNext = 0;

			for (;;) {
				// A side counts as used up only when its index has reached its length and no
				// expansion character is pending; a nonzero pending char pulls the difference
				// below the length, so the loop runs once more to emit it.
				if (leftIndex - leftNext >= leftLength) {
					if (guard <= 7) {
						throw new IllegalStateException();
					}

					if (rightIndex - rightNext >= rightLength) {
						if (guard <= 7) {
							throw new IllegalStateException();
						}

						int min = Math.min(leftLength, rightLength);

						int pos;
						int cmp;
						char leftCh;
						char rightCh;
						for (pos = 0; pos < min; ++pos) {
							if (guard <= 7) {
								throw new IllegalStateException();
							}

							cmp = pos;
							leftCh = left.charAt(pos);
							rightCh = right.charAt(cmp);
							if (leftCh != rightCh) {
								if (guard <= 7) {
									throw new IllegalStateException();
								}

								if (Character
										.toUpperCase(
												leftCh) != Character
														.toUpperCase(
																rightCh)) {
									if (guard <= 7) {
										throw new IllegalStateException();
									}

									leftCh = Character.toLowerCase(leftCh);
									rightCh = Character.toLowerCase(rightCh);
									if (leftCh != rightCh) {
										if (guard <= 7) {
											throw new IllegalStateException();
										}

										return CharOrdering.encodeCaseKey(leftCh, caseKey,
												-1461437221)
												- CharOrdering.encodeCaseKey(rightCh,
														caseKey,
														-1461437221);
									}
								}
							}
						}

						// Length is consulted only after the case-insensitive raw pass finds no
						// difference, so "ab" and "AB" reach the exact pass below.
						cmp = leftLength - rightLength;
						if (0 != cmp) {
							return cmp;
						}

						// The last pass compares raw characters exactly, so "ab" against "AB"
						// returns the encoded-key difference of 'a' and 'A', not 0.
						for (pos = 0; pos < min; ++pos) {
							if (guard <= 7) {
								throw new IllegalStateException();
							}

							leftCh = left.charAt(pos);
							rightCh = right.charAt(pos);
							if (rightCh != leftCh) {
								if (guard <= 7) {
									throw new IllegalStateException();
								}

								return CharOrdering.encodeCaseKey(leftCh, caseKey,
										-1461437221)
										- CharOrdering.encodeCaseKey(rightCh, caseKey,
												-1461437221);
							}
						}

						return 0;
					}
				}

				// Reached when only one side is exhausted; the shorter expanded sequence sorts
				// first.
				if (leftIndex - leftNext >= leftLength) {
					return -1;
				}

				if (rightIndex - rightNext >= rightLength) {
					if (guard <= 7) {
						throw new IllegalStateException();
					}

					return 1;
				}

				char leftCurrent;
				if (leftNext != 0) {
					if (guard <= 7) {
						throw new IllegalStateException();
					}

					leftCurrent = leftNext;
					int cmp = 0;
				} else {
					leftCurrent = left.charAt(leftIndex++);
				}

				char rightCurrent;
				if (0 != rightNext) {
					if (guard <= 7) {
						throw new IllegalStateException();
					}

					rightCurrent = rightNext;
					int cmp = 0;
				} else {
					rightCurrent = right.charAt(rightIndex++);
				}

				// The second character of an expansion is saved for the next iteration before
				// normalization replaces the current one; a 0 result leaves nothing pending.
				leftNext = CharExpansion.secondChar(leftCurrent, 887441770);
				rightNext = CharExpansion.secondChar(rightCurrent, 900183995);
				leftCurrent = CharNormalizer.normalize(leftCurrent, caseKey,
						(byte) 0);
				rightCurrent = CharNormalizer.normalize(rightCurrent, caseKey, (byte) 0);
				if (rightCurrent != leftCurrent) {
					if (guard <= 7) {
						throw new IllegalStateException();
					}

					// Characters that become equal after upper-case or lower-case folding count as
					// equal, and the loop moves on.
					if (Character.toUpperCase(leftCurrent) != Character
							.toUpperCase(rightCurrent)) {
						if (guard <= 7) {
							throw new IllegalStateException();
						}

						leftCurrent = Character.toLowerCase(leftCurrent);
						rightCurrent = Character.toLowerCase(rightCurrent);
						if (leftCurrent != rightCurrent) {
							return CharOrdering.encodeCaseKey(leftCurrent, caseKey,
									-1461437221)
									- CharOrdering.encodeCaseKey(rightCurrent, caseKey,
											-1461437221);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dm.f(" + ')');
		}
	}
	/**
	 * Builds Flames.palette for this frame and redraws the two side backgrounds inside clipped
	 * strips. It then blends the heat values from ChunkedStreamReader.tmpIndices over each strip,
	 * row by row, shifted by Layout.flameWave. guard must be positive; otherwise a check throws
	 * or, in the left loop, returns early.
	 */
	static final void drawMinimap(byte guard) {
		try {
			int size = 256;
			// The tint timer takes precedence over the shade timer. Above 768 the palette blends
			// from base with weight 1024 - t, from 257 to 768 it is the primary palette, and at
			// 256 or below it blends with weight 256 - t: t = 900 gives weight 124, and t = 100
			// gives 156.
			if (-1300356837 * Layout.flameTintTimer > 0) {
				for (int row = 0; row < size; ++row) {
					if (-1300356837 * Layout.flameTintTimer > 768) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						Flames.palette[row] = IntArrayCacheEntry.blendColors(
								BasePalette.colors[row],
								PrimaryPalette.colors[row],
								1024 - -1300356837 * Layout.flameTintTimer,
								1624877793);
					} else if (-1300356837 * Layout.flameTintTimer > 256) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						Flames.palette[row] = PrimaryPalette.colors[row];
					} else {
						Flames.palette[row] = IntArrayCacheEntry.blendColors(
								PrimaryPalette.colors[row],
								BasePalette.colors[row],
								256 - -1300356837 * Layout.flameTintTimer,
								564255720);
					}
				}
			} else if (-2074720193 * Layout.flameShadeTimer > 0) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// The shade timer runs the same three phases with SecondaryPalette and is
				// consulted only while the tint timer is not positive.
				for (int row = 0; row < size; ++row) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (Layout.flameShadeTimer * -2074720193 > 768) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						Flames.palette[row] = IntArrayCacheEntry.blendColors(
								BasePalette.colors[row],
								SecondaryPalette.colors[row],
								1024 - Layout.flameShadeTimer * -2074720193,
								839953108);
					} else if (Layout.flameShadeTimer * -2074720193 > 256) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						Flames.palette[row] = SecondaryPalette.colors[row];
					} else {
						Flames.palette[row] = IntArrayCacheEntry.blendColors(
								SecondaryPalette.colors[row],
								BasePalette.colors[row],
								256 - Layout.flameShadeTimer * -2074720193,
								552666804);
					}
				}
			} else {
				for (int row = 0; row < size; ++row) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					Flames.palette[row] = BasePalette.colors[row];
				}
			}

			// The left background is drawn only inside the clip bounds xOffset..xOffset + 128 and
			// 9..263, and the clip is reset afterwards.
			Draw.setClip(Layout.xOffset * -1268078983, 9,
					-1268078983 * Layout.xOffset + 128, 7 + size);
			Layout.leftBackground.drawOpaque(-1268078983
					* Layout.xOffset, 0);
			Draw.resetClip();
			int source = 0;
			// The decoded offsetX is the amount pixel advances per flame row, so row k = 1 starts
			// one such step past xOffset.
			int pixel = TileSprite.sharedLoader.offsetX * 965379097
					+ Layout.xOffset * -1268078983;

			for (int k = 1; k < size - 1; ++k) {
				if (guard <= 0) {
					return;
				}

				// The wave shift shrinks toward the later rows, gains 22 and is clamped at 0: wave
				// 40 at k = 128 gives 40 * 128 / 256 + 22 = 42, so the first 42 heat values of
				// that row are skipped.
				int start = Layout.flameWave[k] * (size - k) / size + 22;
				if (start < 0) {
					if (guard <= 0) {
						return;
					}

					start = 0;
				}

				source += start;

				for (int x = start; x < 128; ++x) {
					if (guard <= 0) {
						return;
					}

					int heat = ChunkedStreamReader.tmpIndices[source++];
					if (heat != 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						// Blend the palette colour over the canvas pixel by heat.
						int alpha = heat;
						int inverse = 256 - heat;
						int color = Flames.palette[heat];
						int background = TileSprite.sharedLoader.pixels[pixel];
						// Green is blended on its own and red and blue together, so no product
						// spills into a neighbouring channel before the final shift; heat 128
						// blending white over black gives 0x7f7f7f.
						TileSprite.sharedLoader.pixels[pixel++] = (inverse * (background & 0xff00)
								+ alpha * (color & 0xff00) & 0xff0000)
								+ (alpha * (color & 0xff00ff)
										+ (background & 0xff00ff) * inverse & ~0xff00ff) >> 8;
					} else {
						++pixel;
					}
				}

				// pixel moved 128 - start during the row, so adding start + stride - 128 advances
				// it exactly one stride from the row's start.
				pixel += start + TileSprite.sharedLoader.offsetX * 965379097
						- 128;
			}

			Draw.setClip(765 + Layout.xOffset * -1268078983 - 128,
					9, 765 + Layout.xOffset * -1268078983,
					7 + size);
			TitleBackground.rightHalf.drawOpaque(
					Layout.xOffset
							* -1268078983 + 382,
					0);
			Draw.resetClip();
			int rightSource = 0;
			// The right strip's row position sits 661 past xOffset plus one stride.
			int rowStart = 637 + (24 + TileSprite.sharedLoader.offsetX * 965379097)
					+ -1268078983 * Layout.xOffset;

			for (int k = 1; k < size - 1; ++k) {
				// The right side shifts each row by the same scaled wave but without the 22 or the
				// clamp, and draws only 103 - offset values: wave 40 at k = 128 gives offset 20
				// and span 83.
				int offset = (size - k) * Layout.flameWave[k] / size;
				int span = 103 - offset;
				int rightPixel = rowStart + offset;

				for (int x = 0; x < span; ++x) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					int heat = ChunkedStreamReader.tmpIndices[rightSource++];
					if (0 != heat) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						int alpha = heat;
						int inverse = 256 - heat;
						int color = Flames.palette[heat];
						int background = TileSprite.sharedLoader.pixels[rightPixel];
						TileSprite.sharedLoader.pixels[rightPixel++] = ((background & 0xff00) * inverse
								+ alpha * (color & 0xff00) & 0xff0000)
								+ (inverse * (background & 0xff00ff)
										+ (color & 0xff00ff) * alpha & ~0xff00ff) >> 8;
					} else {
						++rightPixel;
					}
				}

				// Skipping 128 - span keeps rightSource on 128-value rows of tmpIndices, and
				// rowStart works out to the previous rowStart plus one stride.
				rightSource += 128 - span;
				rowStart = rightPixel + (TileSprite.sharedLoader.offsetX * 965379097 - span - offset);
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dm.g(" + ')');
		}
	}

	/**
	 * Behaves like acquireBuffer; despite its name, it also serves the 100-byte and 5000-byte
	 * stacks.
	 */
	static synchronized byte[] acquireHugeBuffer(int size) {
		if ((size != 100 || 0 >= smallCount * -27422653)
				&& (size != 5000 || largeCount * -2112349305 <= 0)) {
			if (30000 == size && 78191233 * hugeCount > 0) {
				byte[] result = hugeBuffers[(hugeCount -= -1720375935)
						* 78191233];
				hugeBuffers[hugeCount * 78191233] = null;
				return result;
			} else {
				return new byte[size];
			}
		} else if (size == 100) {
			byte[] buffer = smallBuffers[(smallCount -= -1614332821)
					* -27422653];
			smallBuffers[smallCount * -27422653] = null;
			return buffer;
		} else {
			byte[] buffer = largeBuffers[(largeCount -= -115426761)
					* -2112349305];
			largeBuffers[largeCount * -2112349305] = null;
			return buffer;
		}
	}
}
