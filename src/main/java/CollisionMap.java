/**
 * Keeps a grid of per-cell bit flags and edits it: wall pieces, rectangles and single markers are
 * ORed into cells, and matching methods AND the same bits back out. Coordinates from callers are
 * shifted by the scaled offsetX and offsetY before they index flags. The wall tables also touch
 * the neighbouring cell that shares the marked side or corner, so one piece changes two cells, or
 * three for shape 2. The constructor allocates flags and then calls reset, and the reset variants
 * refill cells with a border value on the outer ring and an interior value elsewhere. Several
 * methods take a guard argument that, at particular values, makes them throw or return early.
 * Every try block hands any RuntimeException to SpriteArchive.wrapError and throws what that
 * returns; a static drawing helper and a sign-bit test sit alongside.
 */
public class CollisionMap {
	static final int MAX_CHUNK_DEPTH = 2;
	/**
	 * Holds sizeX times 1687651305 as set by the constructor; the array's first dimension and most
	 * loops and bound checks here use this field times 645366873 as the column count.
	 */
	int width;
	/**
	 * Bit 18 (1 << 18). The blocked setters OR it into one cell and the blocked clearers AND it
	 * out, so every other bit of that cell keeps its value.
	 */
	static final int BLOCKED = 262144;
	/**
	 * Each of these is a single power of two, so any mix can be ORed into one cell and tested with
	 * & without disturbing the rest; the same values appear as literals in the wall tables below.
	 */
	static final int WALL_WEST = 16;
	static final int WALL_SOUTH = 8;
	static final int WALL_DIAGONAL = 128;
	static final int FLOOR_DECOR = 2048;
	static final int ROOF_FLAG = 8192;
	static final int WALL_NORTH = 1;
	static final int WALL_EAST = 4;
	public static final int FLAGS_BASE = 19136770;
	static final int FLAGS_EDGE = 19136992;
	public static final int FLAGS_OPEN = 19136896;
	static final int FLAGS_MASK = 19136911;
	/**
	 * Subtracted, after multiplying by a factor, from incoming x before indexing flags; the
	 * constructor sets it to 0, and a zero offset makes the subtraction 0 whatever factor a method
	 * uses.
	 */
	int offsetX;
	int offsetY;
	static final int FLAGS_SOLID = 19136899;
	int height;
	/**
	 * One int of bit flags per cell, indexed flags[x][y] with the column first. Writers only OR
	 * bits in or AND them out, so bits from different features coexist in one cell.
	 */
	public int[][] flags;
	static ResourceGroup sharedCache;
	/**
	 * Equals the 25 by 25 size that drawSceneObject passes to the rotated sprite draw as literals.
	 */
	static final int tileSize = 25;
	public static final int MAX_LEVEL_INDEX = 213;

	/**
	 * Allocates the grid and then fills it through reset; reset writes into flags, so the
	 * allocation has to come first. A negative product for either dimension makes the allocation
	 * throw NegativeArraySizeException, which is rethrown through SpriteArchive.wrapError like any
	 * other RuntimeException here.
	 */
	public CollisionMap(int sizeX, int sizeY) {
		try {
			// With both offsets at 0, coordinates passed to the other methods index the grid
			// directly unless the offsets are changed.
			this.offsetX = 0;
			this.offsetY = 0;
			// The next line multiplies width by 645366873 for the first dimension, and the loops
			// below use that same product, so array size and loop bounds stay in step.
			this.width = sizeX * 1687651305;
			this.height = -1048121753 * sizeY;
			this.flags = new int[645366873 * this.width][this.height * -384807593];
			// The argument differs from 3153952, the only value that makes reset throw or return
			// early, so the fill runs over the whole grid.
			this.reset(-1126617235);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.<init>(" + ')');
		}
	}

	// Border cells (outer row/column and the last five) are marked fully blocked.
	public void reset(int guard) {
		// Visits every cell column by column and decides border or interior per cell. With the
		// column or row count at zero or below, neither loop runs and the grid is left as it was.
		try {
			for (int x = 0; x < this.width * 645366873; ++x) {
				// With guard 3153952 the first column iteration throws before any cell is written;
				// the catch below passes that IllegalStateException to wrapError, so callers never
				// see a partly filled grid from this path.
				if (guard == 3153952) {
					throw new IllegalStateException();
				}

				for (int y = 0; y < this.height * -384807593; ++y) {
					// The border test is asymmetric: with a column count of 104, column 0 and
					// columns 99 through 103 are border, so one line on the low side and five on
					// the high side; rows follow the same rule with the row count.
					if (x == 0 || 0 == y || x >= this.width * 645366873 - 5 || y >= this.height * -384807593 - 5) {
						if (guard == 3153952) {
							throw new IllegalStateException();
						}

						// 16777215 is 2^24 - 1, so bits 0 through 23 are all set; the interior
						// value 16777216 is bit 24 alone, leaving the low 24 bits clear for the
						// wall and area setters to fill.
						this.flags[x][y] = 16777215;
					} else {
						if (guard == 3153952) {
							return;
						}

						this.flags[x][y] = 16777216;
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.f(" + ')');
		}
	}

	/**
	 * ORs the bits of one wall piece into its own cell and into one or two neighbouring cells,
	 * picked by shape and rotation 0 to 3. Shape 0 uses one side, shapes 1 and 3 a corner shared
	 * with a diagonal neighbour, and shape 2 two adjoining sides. Other shape or rotation values
	 * write nothing. extended repeats the pattern in a higher bit range. A guard of 5 ends most
	 * calls early by throwing or returning.
	 */
	public void addWallFlags(int localX, int localY, int shape, int rotation, boolean extended, byte guard) {
		try {
			// With the constructor's zero offsets, sceneX equals localX and sceneY equals localY.
			// No bounds check follows, so a piece at column 0 with rotation 0 indexes column -1,
			// and setFlagBits rethrows that ArrayIndexOutOfBoundsException through wrapError.
			int sceneX = localX - -2112553497 * this.offsetX;
			int sceneY = localY - this.offsetY * 194666823;
			if (shape == 0) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				if (0 == rotation) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					// Rotation 0 pairs bit 128 on the cell with bit 8 on the cell at x - 1, and
					// rotation 2 pairs 8 on the cell with 128 at x + 1, so a rotation 0 piece at x
					// and a rotation 2 piece at x - 1 leave identical bits.
					this.setFlagBits(sceneX, sceneY, 128, (short) 22137);
					this.setFlagBits(sceneX - 1, sceneY, 8, (short) 32652);
				}

				if (rotation == 1) {
					// Rotation 1 pairs bit 2 on the cell with 32 at y + 1, and rotation 3 pairs 32
					// on the cell with 2 at y - 1, so a rotation 1 piece at y and a rotation 3
					// piece at y + 1 leave identical bits.
					this.setFlagBits(sceneX, sceneY, 2, (short) 4688);
					this.setFlagBits(sceneX, sceneY + 1, 32, (short) 23836);
				}

				if (rotation == 2) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 8, (short) 26925);
					this.setFlagBits(sceneX + 1, sceneY, 128, (short) 9691);
				}

				if (rotation == 3) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 32, (short) 6662);
					this.setFlagBits(sceneX, sceneY - 1, 2, (short) 5482);
				}
			}

			done1: {
				// Shapes 1 and 3 share this block: shape 1 enters directly, shape 3 passes both
				// tests, and any other shape breaks out. A guard of 5 returns here for every shape
				// but 1, so with that guard the only calls that finish a write are shape 1,
				// rotation 0 or 2, with extended false.
				if (1 != shape) {
					if (guard == 5) {
						return;
					}

					if (3 != shape) {
						break done1;
					}

					if (guard == 5) {
						throw new IllegalStateException();
					}
				}

				if (rotation == 0) {
					// Corner pieces touch one diagonal neighbour: rotation 0 sets 1 here and 16 at
					// (x - 1, y + 1), rotation 2 sets 16 here and 1 at (x + 1, y - 1). A rotation
					// 0 piece at (5, 5) and a rotation 2 piece at (4, 6) therefore leave the same
					// bits.
					this.setFlagBits(sceneX, sceneY, 1, (short) 2828);
					this.setFlagBits(sceneX - 1, sceneY + 1, 16, (short) 22371);
				}

				if (1 == rotation) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					// Rotations 1 and 3 use the other diagonal with bits 4 and 64: rotation 1 sets
					// 4 here and 64 at (x + 1, y + 1), rotation 3 sets 64 here and 4 at (x - 1, y
					// - 1).
					this.setFlagBits(sceneX, sceneY, 4, (short) 7459);
					this.setFlagBits(1 + sceneX, sceneY + 1, 64, (short) 31575);
				}

				if (2 == rotation) {
					this.setFlagBits(sceneX, sceneY, 16, (short) 20610);
					this.setFlagBits(sceneX + 1, sceneY - 1, 1, (short) 4893);
				}

				if (3 == rotation) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 64, (short) 3978);
					this.setFlagBits(sceneX - 1, sceneY - 1, 4, (short) 29110);
				}
			}

			// Shape 2 is the union of two consecutive shape 0 rotations. Rotation 0 writes 130 =
			// 128 + 2 to the cell plus the x - 1 and y + 1 partners, exactly shape 0 rotations 0
			// and 1 together; rotations 1, 2 and 3 combine 10 = 2 + 8, 40 = 8 + 32 and 160 = 32 +
			// 128 the same way.
			if (shape == 2) {
				if (guard == 5) {
					return;
				}

				if (rotation == 0) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 130, (short) 29406);
					this.setFlagBits(sceneX - 1, sceneY, 8, (short) 31474);
					this.setFlagBits(sceneX, 1 + sceneY, 32, (short) 4581);
				}

				if (1 == rotation) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 10, (short) 18204);
					this.setFlagBits(sceneX, 1 + sceneY, 32, (short) 21309);
					this.setFlagBits(1 + sceneX, sceneY, 128, (short) 17534);
				}

				if (2 == rotation) {
					if (guard == 5) {
						return;
					}

					this.setFlagBits(sceneX, sceneY, 40, (short) 463);
					this.setFlagBits(1 + sceneX, sceneY, 128, (short) 2996);
					this.setFlagBits(sceneX, sceneY - 1, 2, (short) 28314);
				}

				if (3 == rotation) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					this.setFlagBits(sceneX, sceneY, 160, (short) 18948);
					this.setFlagBits(sceneX, sceneY - 1, 2, (short) 17515);
					this.setFlagBits(sceneX - 1, sceneY, 8, (short) 17794);
				}
			}

			// The extended pass uses a separate bit range: each value is the matching base value
			// shifted left by 9, so 128 becomes 65536, 8 becomes 4096, 130 becomes 66560 and 1
			// becomes 512. It runs after the base bits and adds to them rather than replacing
			// them.
			if (extended) {
				if (guard == 5) {
					throw new IllegalStateException();
				}

				if (shape == 0) {
					if (guard == 5) {
						throw new IllegalStateException();
					}

					if (rotation == 0) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 65536, (short) 9642);
						this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 18409);
					}

					if (1 == rotation) {
						if (guard == 5) {
							return;
						}

						this.setFlagBits(sceneX, sceneY, 1024, (short) 28457);
						this.setFlagBits(sceneX, sceneY + 1, 16384, (short) 5249);
					}

					if (rotation == 2) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 4096, (short) 30181);
						this.setFlagBits(1 + sceneX, sceneY, 65536, (short) 14511);
					}

					if (rotation == 3) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 16384, (short) 16071);
						this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 7863);
					}
				}

				// Same control flow as the base block for shapes 1 and 3, here with 512, 8192,
				// 2048 and 32768, which are 1, 16, 4 and 64 shifted left by 9.
				done2: {
					if (shape != 1) {
						if (shape != 3) {
							break done2;
						}

						if (guard == 5) {
							throw new IllegalStateException();
						}
					}

					if (rotation == 0) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 512, (short) 6203);
						this.setFlagBits(sceneX - 1, 1 + sceneY, 8192, (short) 13810);
					}

					if (1 == rotation) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 2048, (short) 23749);
						this.setFlagBits(1 + sceneX, sceneY + 1, 32768, (short) 30384);
					}

					if (2 == rotation) {
						if (guard == 5) {
							return;
						}

						this.setFlagBits(sceneX, sceneY, 8192, (short) 6413);
						this.setFlagBits(1 + sceneX, sceneY - 1, 512, (short) 22798);
					}

					if (3 == rotation) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 32768, (short) 636);
						this.setFlagBits(sceneX - 1, sceneY - 1, 2048, (short) 20341);
					}
				}

				// Shape 2 combinations shifted by 9: 66560 is 130 << 9, 5120 is 10 << 9, 20480 is
				// 40 << 9 and 81920 is 160 << 9.
				if (shape == 2) {
					if (0 == rotation) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 66560, (short) 11171);
						this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 15521);
						this.setFlagBits(sceneX, sceneY + 1, 16384, (short) 1420);
					}

					if (1 == rotation) {
						this.setFlagBits(sceneX, sceneY, 5120, (short) 28383);
						this.setFlagBits(sceneX, 1 + sceneY, 16384, (short) 13597);
						this.setFlagBits(sceneX + 1, sceneY, 65536, (short) 19620);
					}

					if (rotation == 2) {
						if (guard == 5) {
							throw new IllegalStateException();
						}

						this.setFlagBits(sceneX, sceneY, 20480, (short) 20004);
						this.setFlagBits(1 + sceneX, sceneY, 65536, (short) 11062);
						this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 15417);
					}

					if (3 == rotation) {
						if (guard == 5) {
							return;
						}

						this.setFlagBits(sceneX, sceneY, 81920, (short) 12674);
						this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 16929);
						this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 29731);
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.u(" + ')');
		}
	}

	/**
	 * ORs bit 18 into one cell after shifting the coordinates by the offsets. Other bits are kept
	 * and a second call changes nothing; a cell holding 256 becomes 262400. Coordinates outside
	 * the grid throw, and the exception is rethrown through wrapError.
	 */
	public void setBlockedFlag(int x, int y, int z) {
		try {
			int sceneX = x - this.offsetX * -2112553497;
			int sceneY = y - this.offsetY * 194666823;
			this.flags[sceneX][sceneY] |= BLOCKED;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.l(" + ')');
		}
	}

	/**
	 * Reverses setWallFlags and addWallFlags for the same arguments: the same shape and rotation
	 * table picks the same cells and masks, and clearFlags removes the bits instead of adding
	 * them. Bits are not counted, so when two pieces share a bit, removing either clears it for
	 * both: a rotation 0 piece at x and a rotation 2 piece at x - 1 both own bit 128 on x.
	 */
	public void clearWallFlags(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 194666823 * this.offsetY;
		// Shape 0 clears the same cell and neighbour pairs the setters write: 128 with 8 along x,
		// and 2 with 32 along y.
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 128, 1752730811);
				this.clearFlags(sceneX - 1, sceneY, 8, 798991915);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 2123158572);
				this.clearFlags(sceneX, 1 + sceneY, 32, 1246381735);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 1572467542);
				this.clearFlags(1 + sceneX, sceneY, 128, 1945471942);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 1727467646);
				this.clearFlags(sceneX, sceneY - 1, 2, 909877285);
			}
		}

		// Shapes 1 and 3 are tested together here, with the same diagonal partners as on the set
		// side.
		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 1571440029);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 872415088);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 1597902611);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 1431655614);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 1306765799);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 823402722);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 1717012446);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 1122284369);
			}
		}

		// Clearing 130 drops both 128 and 2 from the cell in one step, because ~130 has both of
		// those bits at 0; a cell of 138 becomes 8.
		if (2 == shape) {
			if (0 == rotation) {
				this.clearFlags(sceneX, sceneY, 130, 1940425246);
				this.clearFlags(sceneX - 1, sceneY, 8, 2080056839);
				this.clearFlags(sceneX, sceneY + 1, 32, 1499690161);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1909581503);
				this.clearFlags(sceneX, sceneY + 1, 32, 1182068051);
				this.clearFlags(1 + sceneX, sceneY, 128, 1623684465);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 40, 1858833247);
				this.clearFlags(sceneX + 1, sceneY, 128, 1218428840);
				this.clearFlags(sceneX, sceneY - 1, 2, 1476674511);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 1346639360);
				this.clearFlags(sceneX, sceneY - 1, 2, 2054122715);
				this.clearFlags(sceneX - 1, sceneY, 8, 1983048383);
			}
		}

		// The shifted bits are cleared only when extended is true, so a call with false after an
		// extended add leaves the bits above 512 in place.
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 65536, 1253838818);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1671223086);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 754547452);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1264911354);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 4096, 1792463031);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1595364890);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 932115987);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1169538223);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 1538764678);
					this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 1189043765);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2048, 2047580066);
					this.clearFlags(sceneX + 1, sceneY + 1, 32768, 1162982902);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1185172640);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 2101025473);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, 32768, 1527827872);
					this.clearFlags(sceneX - 1, sceneY - 1, 2048, 2131777350);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 66560, 2063642167);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1570334549);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1530145227);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 5120, 1384823332);
					this.clearFlags(sceneX, sceneY + 1, 16384, 736116909);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1322123062);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 1674760448);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1446999539);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1618912002);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 81920, 939092758);
					this.clearFlags(sceneX, sceneY - 1, 1024, 2067280866);
					this.clearFlags(sceneX - 1, sceneY, 4096, 888909821);
				}
			}
		}

	}

	/**
	 * Clears the same cells and masks as clearWallFlags, branch for branch; only the trailing
	 * numbers passed to clearFlags differ, and those do not change which bits are removed.
	 */
	public void clearWallFlagsExt(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 194666823 * this.offsetY;
		// Rotations 0 and 2 touch x - 1 and x + 1, and rotations 1 and 3 touch y + 1 and y - 1,
		// with no bounds test, so pieces on the outermost column or row index outside the array.
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 128, 1450854989);
				this.clearFlags(sceneX - 1, sceneY, 8, 2082272094);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 1466451481);
				this.clearFlags(sceneX, 1 + sceneY, 32, 1455246924);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 1309386160);
				this.clearFlags(1 + sceneX, sceneY, 128, 1839859847);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 830716267);
				this.clearFlags(sceneX, sceneY - 1, 2, 905222919);
			}
		}

		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 1735854709);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 749050446);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 1166231178);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 860585191);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 1150791845);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 1073861465);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 1807104659);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 1242550373);
			}
		}

		if (2 == shape) {
			if (0 == rotation) {
				this.clearFlags(sceneX, sceneY, 130, 1865425556);
				this.clearFlags(sceneX - 1, sceneY, 8, 977120053);
				this.clearFlags(sceneX, sceneY + 1, 32, 1443279453);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1487184518);
				this.clearFlags(sceneX, sceneY + 1, 32, 1122229518);
				this.clearFlags(1 + sceneX, sceneY, 128, 1084760067);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 40, 1761052851);
				this.clearFlags(sceneX + 1, sceneY, 128, 1875170167);
				this.clearFlags(sceneX, sceneY - 1, 2, 1323306990);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 1728616079);
				this.clearFlags(sceneX, sceneY - 1, 2, 744735054);
				this.clearFlags(sceneX - 1, sceneY, 8, 1621176024);
			}
		}

		// As in the other clearers, the extended masks are the base masks shifted left by 9, for
		// example 65536 paired with 4096 for rotation 0.
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 65536, 1018026910);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1932370819);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 1045092317);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1976886506);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 4096, 1072351078);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1602835481);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 921174113);
					this.clearFlags(sceneX, sceneY - 1, 1024, 955625300);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 1323353106);
					this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 2024517779);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2048, 1614457292);
					this.clearFlags(sceneX + 1, sceneY + 1, 32768, 1110219024);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1893960943);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 887991269);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, 32768, 1525876596);
					this.clearFlags(sceneX - 1, sceneY - 1, 2048, 1138412318);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 66560, 1219963410);
					this.clearFlags(sceneX - 1, sceneY, 4096, 907003798);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1231783751);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 5120, 1843981119);
					this.clearFlags(sceneX, sceneY + 1, 16384, 1928449251);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1907979412);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 1267866347);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1444795123);
					this.clearFlags(sceneX, sceneY - 1, 1024, 896996147);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 81920, 1127659251);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1393582314);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1576300804);
				}
			}
		}

	}

	/**
	 * ORs 2097152, bit 21, into one cell after the offset shift; repeating the call leaves the
	 * cell unchanged, and out-of-range coordinates are rethrown through wrapError.
	 */
	public void setBridgeFlag(int x, int y, int z) {
		try {
			int sceneX = x - this.offsetX * -2112553497;
			int sceneY = y - this.offsetY * 194666823;
			this.flags[sceneX][sceneY] |= 2097152;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.b(" + ')');
		}
	}

	/**
	 * ORs a value into every in-grid cell of a sizeX by sizeY rectangle starting at the shifted
	 * corner. The value is 256, plus 502416629 when extended. Cells outside the grid are skipped
	 * instead of throwing, so a rectangle hanging off an edge still marks its part inside, and a
	 * size of zero or below writes nothing.
	 */
	public void addAreaFlags(int localX, int localY, int sizeX, int sizeY, boolean extended) {
		int rotation = 256;
		if (extended) {
			rotation += 502416629;
		}

		// The offset factors here differ from most methods in the class; with zero offsets the
		// corner is still (localX, localY).
		int sceneX = localX - -683833139 * this.offsetX;
		int sceneY = localY - -1806225868 * this.offsetY;

		for (int x = sceneX; x < sizeX + sceneX; ++x) {
			if (x >= 0 && x < -844896659 * this.width) {
				for (int y = sceneY; y < sizeY + sceneY; ++y) {
					if (y >= 0 && y < -384807593 * this.height) {
						this.setFlagBits(x, y, rotation, (short) 5849);
					}
				}
			}
		}

	}

	/**
	 * ORs 256, or 131328 (256 + 131072, bit 8 plus bit 17) when extended, into each in-grid cell
	 * of the rectangle. With zero offsets, setAreaFlags(10, 20, 2, 3, true) marks columns 10 and
	 * 11 on rows 20 to 22, six cells in all. No rotation is applied, so width always runs along x.
	 */
	public void setAreaFlags(int x, int y, int width, int height, boolean extended) {
		int bits = 256;
		if (extended) {
			bits += 131072;
		}

		int startX = x - -2112553497 * this.offsetX;
		int startY = y - 194666823 * this.offsetY;

		// The per-cell range test lets a rectangle start at a negative column or run past the last
		// one; only cells with 0 <= sx < column count and 0 <= sy < row count are written.
		for (int sx = startX; sx < width + startX; ++sx) {
			if (sx >= 0 && sx < 645366873 * this.width) {
				for (int sy = startY; sy < height + startY; ++sy) {
					if (sy >= 0 && sy < -384807593 * this.height) {
						this.setFlagBits(sx, sy, bits, (short) 28541);
					}
				}
			}
		}

	}

	/**
	 * ANDs the complement of mask into one cell, so exactly the bits set in mask become 0 and all
	 * others stay: a cell of 138 (128 + 8 + 2) with mask 130 becomes 8. The last argument does not
	 * affect the result. Out-of-range indices throw and are rethrown through wrapError.
	 */
	void clearFlags(int x, int y, int mask, int guard) {
		try {
			this.flags[x][y] &= ~mask;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.g(" + ')');
		}
	}

	/**
	 * Clears only bit 18 of one shifted cell: 262400 becomes 256, and a cell without the bit is
	 * left unchanged.
	 */
	public void clearBlockedFlag(int x, int y, int z) {
		try {
			int sceneX = x - this.offsetX * -2112553497;
			int sceneY = y - this.offsetY * 194666823;
			this.flags[sceneX][sceneY] &= ~BLOCKED;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.s(" + ')');
		}
	}

	/**
	 * Writes the same border and interior values over the same cells as reset, with no guard test
	 * and no wrapping of exceptions.
	 */
	public void resetFlags() {
		for (int x = 0; x < this.width * 645366873; ++x) {
			for (int y = 0; y < this.height * -384807593; ++y) {
				if (x == 0 || 0 == y || x >= this.width * 645366873 - 5 || y >= this.height * -384807593 - 5) {
					this.flags[x][y] = 16777215;
				} else {
					this.flags[x][y] = 16777216;
				}
			}
		}

	}

	/**
	 * Same border rule for columns as reset, but the row loop runs to height times 1091939475, the
	 * border row test uses 2014651588 times height, and inner cells get 1862706956 instead of
	 * 16777216.
	 */
	public void resetFlagsAlt() {
		for (int x = 0; x < this.width * 645366873; ++x) {
			for (int y = 0; y < this.height * 1091939475; ++y) {
				if (x == 0 || 0 == y || x >= this.width * 645366873 - 5 || y >= 2014651588 * this.height - 5) {
					this.flags[x][y] = 16777215;
				} else {
					this.flags[x][y] = 1862706956;
				}
			}
		}

	}

	/**
	 * Border cells get -236639394 and inner cells 16777216. The loop bounds use the factors
	 * -855841523 and -943809362, while the border test uses the same products as reset.
	 */
	public void resetFlagsOpen() {
		for (int x = 0; x < this.width * -855841523; ++x) {
			for (int y = 0; y < this.height * -943809362; ++y) {
				if (x == 0 || 0 == y || x >= this.width * 645366873 - 5 || y >= this.height * -384807593 - 5) {
					this.flags[x][y] = -236639394;
				} else {
					this.flags[x][y] = 16777216;
				}
			}
		}

	}

	/**
	 * Produces the same values over the same cells as resetFlags.
	 */
	public void resetFlagsClosed() {
		for (int x = 0; x < this.width * 645366873; ++x) {
			for (int y = 0; y < this.height * -384807593; ++y) {
				if (x == 0 || 0 == y || x >= this.width * 645366873 - 5 || y >= this.height * -384807593 - 5) {
					this.flags[x][y] = 16777215;
				} else {
					this.flags[x][y] = 16777216;
				}
			}
		}

	}

	/**
	 * The addWallFlags table without a guard or try block: for any shape, rotation and extended
	 * flag it ORs the same bits into the same cells that addWallFlags writes when its guard is not
	 * 5. With zero offsets, setWallFlags(10, 10, 2, 0, false) ORs 130 into (10, 10), 8 into (9,
	 * 10) and 32 into (10, 11).
	 */
	public void setWallFlags(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - -2112553497 * this.offsetX;
		int sceneY = localY - this.offsetY * 194666823;
		if (shape == 0) {
			if (0 == rotation) {
				this.setFlagBits(sceneX, sceneY, 128, (short) 31812);
				this.setFlagBits(sceneX - 1, sceneY, 8, (short) 12163);
			}

			if (rotation == 1) {
				this.setFlagBits(sceneX, sceneY, 2, (short) 23333);
				this.setFlagBits(sceneX, sceneY + 1, 32, (short) 12971);
			}

			if (rotation == 2) {
				this.setFlagBits(sceneX, sceneY, 8, (short) 21967);
				this.setFlagBits(sceneX + 1, sceneY, 128, (short) 14183);
			}

			if (rotation == 3) {
				this.setFlagBits(sceneX, sceneY, 32, (short) 6146);
				this.setFlagBits(sceneX, sceneY - 1, 2, (short) 5192);
			}
		}

		// Shapes 1 and 3 share one test here, where addWallFlags reaches the same block through a
		// labelled break; the bits written are the same.
		if (1 == shape || 3 == shape) {
			if (rotation == 0) {
				this.setFlagBits(sceneX, sceneY, 1, (short) 9061);
				this.setFlagBits(sceneX - 1, sceneY + 1, 16, (short) 10704);
			}

			if (1 == rotation) {
				this.setFlagBits(sceneX, sceneY, 4, (short) 24323);
				this.setFlagBits(1 + sceneX, sceneY + 1, 64, (short) 17496);
			}

			if (2 == rotation) {
				this.setFlagBits(sceneX, sceneY, 16, (short) 9552);
				this.setFlagBits(sceneX + 1, sceneY - 1, 1, (short) 26394);
			}

			if (rotation == 3) {
				this.setFlagBits(sceneX, sceneY, 64, (short) 30899);
				this.setFlagBits(sceneX - 1, sceneY - 1, 4, (short) 18370);
			}
		}

		if (shape == 2) {
			if (rotation == 0) {
				this.setFlagBits(sceneX, sceneY, 130, (short) 13179);
				this.setFlagBits(sceneX - 1, sceneY, 8, (short) 5567);
				this.setFlagBits(sceneX, 1 + sceneY, 32, (short) 30741);
			}

			if (1 == rotation) {
				this.setFlagBits(sceneX, sceneY, 10, (short) 28786);
				this.setFlagBits(sceneX, 1 + sceneY, 32, (short) 3777);
				this.setFlagBits(1 + sceneX, sceneY, 128, (short) 6319);
			}

			if (2 == rotation) {
				this.setFlagBits(sceneX, sceneY, 40, (short) 16320);
				this.setFlagBits(1 + sceneX, sceneY, 128, (short) 1123);
				this.setFlagBits(sceneX, sceneY - 1, 2, (short) 28710);
			}

			if (rotation == 3) {
				this.setFlagBits(sceneX, sceneY, 160, (short) 16972);
				this.setFlagBits(sceneX, sceneY - 1, 2, (short) 15768);
				this.setFlagBits(sceneX - 1, sceneY, 8, (short) 509);
			}
		}

		// Extended adds the shifted copy of the base bits: for shape 0 rotation 0 that is 65536 on
		// the cell and 4096 at x - 1, next to the 128 and 8 already set.
		if (extended) {
			if (shape == 0) {
				if (rotation == 0) {
					this.setFlagBits(sceneX, sceneY, 65536, (short) 14120);
					this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 26720);
				}

				if (1 == rotation) {
					this.setFlagBits(sceneX, sceneY, 1024, (short) 29233);
					this.setFlagBits(sceneX, sceneY + 1, 16384, (short) 27239);
				}

				if (rotation == 2) {
					this.setFlagBits(sceneX, sceneY, 4096, (short) 1232);
					this.setFlagBits(1 + sceneX, sceneY, 65536, (short) 11011);
				}

				if (rotation == 3) {
					this.setFlagBits(sceneX, sceneY, 16384, (short) 3410);
					this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 30233);
				}
			}

			if (shape == 1 || shape == 3) {
				if (rotation == 0) {
					this.setFlagBits(sceneX, sceneY, 512, (short) 26968);
					this.setFlagBits(sceneX - 1, 1 + sceneY, 8192, (short) 14405);
				}

				if (1 == rotation) {
					this.setFlagBits(sceneX, sceneY, 2048, (short) 25074);
					this.setFlagBits(1 + sceneX, sceneY + 1, 32768, (short) 17275);
				}

				if (2 == rotation) {
					this.setFlagBits(sceneX, sceneY, 8192, (short) 5894);
					this.setFlagBits(1 + sceneX, sceneY - 1, 512, (short) 5415);
				}

				if (3 == rotation) {
					this.setFlagBits(sceneX, sceneY, 32768, (short) 20202);
					this.setFlagBits(sceneX - 1, sceneY - 1, 2048, (short) 30169);
				}
			}

			if (shape == 2) {
				if (0 == rotation) {
					this.setFlagBits(sceneX, sceneY, 66560, (short) 983);
					this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 1362);
					this.setFlagBits(sceneX, 1 + sceneY, 16384, (short) 17597);
				}

				if (1 == rotation) {
					this.setFlagBits(sceneX, sceneY, 5120, (short) 24836);
					this.setFlagBits(sceneX, 1 + sceneY, 16384, (short) 3798);
					this.setFlagBits(1 + sceneX, sceneY, 65536, (short) 10168);
				}

				if (2 == rotation) {
					this.setFlagBits(sceneX, sceneY, 20480, (short) 2999);
					this.setFlagBits(1 + sceneX, sceneY, 65536, (short) 21920);
					this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 19444);
				}

				if (3 == rotation) {
					this.setFlagBits(sceneX, sceneY, 81920, (short) 7816);
					this.setFlagBits(sceneX, sceneY - 1, 1024, (short) 26512);
					this.setFlagBits(sceneX - 1, sceneY, 4096, (short) 10581);
				}
			}
		}

	}

	/**
	 * Same effect as clearFlags but without the try block, so an out-of-range index throws
	 * ArrayIndexOutOfBoundsException unwrapped.
	 */
	void clearBits(int x, int y, int mask) {
		this.flags[x][y] &= ~mask;
	}

	/**
	 * Runs the clearWallFlags table only when guard is 0. Any other guard, for every shape,
	 * rotation and extended value, throws IllegalStateException or returns at a checkpoint before
	 * the first clearFlags call, so no bit is removed; a thrown exception is passed to wrapError
	 * by the catch below.
	 */
	public void clearWallFlagsChecked(int x, int y, int shape, int rotation, boolean extended, byte guard) {
		try {
			int sceneX = x - this.offsetX * -2112553497;
			int sceneY = y - 194666823 * this.offsetY;
			if (0 == shape) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (rotation == 0) {
					if (guard != 0) {
						return;
					}

					this.clearFlags(sceneX, sceneY, 128, 1842445656);
					this.clearFlags(sceneX - 1, sceneY, 8, 1629928328);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2, 1431545796);
					this.clearFlags(sceneX, 1 + sceneY, 32, 1783677962);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8, 1622847343);
					this.clearFlags(1 + sceneX, sceneY, 128, 2036577063);
				}

				if (rotation == 3) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					this.clearFlags(sceneX, sceneY, 32, 1152485078);
					this.clearFlags(sceneX, sceneY - 1, 2, 1201012115);
				}
			}

			// Control reaches the corner table for shape 1 directly and for shape 3 after two
			// guard tests; other shapes break out of the labelled block and go on to the shape 2
			// test.
			done1: {
				if (1 != shape) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					if (shape != 3) {
						break done1;
					}

					if (guard != 0) {
						throw new IllegalStateException();
					}
				}

				if (rotation == 0) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					this.clearFlags(sceneX, sceneY, 1, 1844794899);
					this.clearFlags(sceneX - 1, sceneY + 1, 16, 2114242549);
				}

				if (1 == rotation) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					this.clearFlags(sceneX, sceneY, 4, 1199168592);
					this.clearFlags(1 + sceneX, 1 + sceneY, 64, 1204433835);
				}

				if (2 == rotation) {
					if (guard != 0) {
						return;
					}

					this.clearFlags(sceneX, sceneY, 16, 1174075426);
					this.clearFlags(sceneX + 1, sceneY - 1, 1, 1927028660);
				}

				if (3 == rotation) {
					if (guard != 0) {
						return;
					}

					this.clearFlags(sceneX, sceneY, 64, 1717123173);
					this.clearFlags(sceneX - 1, sceneY - 1, 4, 742345126);
				}
			}

			if (2 == shape) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (0 == rotation) {
					if (guard != 0) {
						return;
					}

					this.clearFlags(sceneX, sceneY, 130, 1350294308);
					this.clearFlags(sceneX - 1, sceneY, 8, 844398156);
					this.clearFlags(sceneX, sceneY + 1, 32, 972863281);
				}

				if (1 == rotation) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					this.clearFlags(sceneX, sceneY, 10, 1049154081);
					this.clearFlags(sceneX, sceneY + 1, 32, 1156456256);
					this.clearFlags(1 + sceneX, sceneY, 128, 1967860242);
				}

				if (2 == rotation) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					this.clearFlags(sceneX, sceneY, 40, 883433774);
					this.clearFlags(sceneX + 1, sceneY, 128, 1253977593);
					this.clearFlags(sceneX, sceneY - 1, 2, 1986321701);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 160, 2049747524);
					this.clearFlags(sceneX, sceneY - 1, 2, 768293821);
					this.clearFlags(sceneX - 1, sceneY, 8, 1804235590);
				}
			}

			// The extended table is entered only after the guard test at its top, and inside it
			// each shape block repeats the base layout with the masks shifted left by 9.
			if (extended) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (0 == shape) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					if (rotation == 0) {
						if (guard != 0) {
							return;
						}

						this.clearFlags(sceneX, sceneY, 65536, 1708636118);
						this.clearFlags(sceneX - 1, sceneY, 4096, 1899037086);
					}

					if (rotation == 1) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 1024, 1863485503);
						this.clearFlags(sceneX, 1 + sceneY, 16384, 1105696590);
					}

					if (2 == rotation) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 4096, 2013813900);
						this.clearFlags(1 + sceneX, sceneY, 65536, 1306207572);
					}

					if (rotation == 3) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 16384, 1733500350);
						this.clearFlags(sceneX, sceneY - 1, 1024, 1866945297);
					}
				}

				done2: {
					if (shape != 1) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						if (shape != 3) {
							break done2;
						}

						if (guard != 0) {
							return;
						}
					}

					if (0 == rotation) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 512, 1819498431);
						this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 775820034);
					}

					if (rotation == 1) {
						if (guard != 0) {
							return;
						}

						this.clearFlags(sceneX, sceneY, 2048, 1300998031);
						this.clearFlags(sceneX + 1, sceneY + 1, 32768, 1662310581);
					}

					if (rotation == 2) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 8192, 1435396718);
						this.clearFlags(sceneX + 1, sceneY - 1, 512, 1227512725);
					}

					if (3 == rotation) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 32768, 1769457472);
						this.clearFlags(sceneX - 1, sceneY - 1, 2048, 1792597858);
					}
				}

				if (shape == 2) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					if (rotation == 0) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 66560, 1733170906);
						this.clearFlags(sceneX - 1, sceneY, 4096, 1488707626);
						this.clearFlags(sceneX, 1 + sceneY, 16384, 1740986154);
					}

					if (rotation == 1) {
						if (guard != 0) {
							return;
						}

						this.clearFlags(sceneX, sceneY, 5120, 1086599091);
						this.clearFlags(sceneX, sceneY + 1, 16384, 1421407437);
						this.clearFlags(1 + sceneX, sceneY, 65536, 2109293845);
					}

					if (2 == rotation) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 20480, 1350665799);
						this.clearFlags(1 + sceneX, sceneY, 65536, 940378429);
						this.clearFlags(sceneX, sceneY - 1, 1024, 1293824882);
					}

					if (rotation == 3) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.clearFlags(sceneX, sceneY, 81920, 1550687507);
						this.clearFlags(sceneX, sceneY - 1, 1024, 1542608640);
						this.clearFlags(sceneX - 1, sceneY, 4096, 1836311505);
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.n(" + ')');
		}
	}

	/**
	 * ORs mask into one cell with no wrapping; like clearBits, an out-of-range index throws
	 * directly.
	 */
	void setBits(int x, int y, int mask) {
		this.flags[x][y] |= mask;
	}

	/**
	 * Same offsets, bounds and bit value as setAreaFlags, so equal arguments produce the same
	 * cells and bits.
	 */
	public void setAreaFlagsBig(int x, int y, int width, int height, boolean extended) {
		int bits = 256;
		if (extended) {
			bits += 131072;
		}

		int startX = x - -2112553497 * this.offsetX;
		int startY = y - 194666823 * this.offsetY;

		for (int sx = startX; sx < width + startX; ++sx) {
			if (sx >= 0 && sx < 645366873 * this.width) {
				for (int sy = startY; sy < height + startY; ++sy) {
					if (sy >= 0 && sy < -384807593 * this.height) {
						this.setFlagBits(sx, sy, bits, (short) 6225);
					}
				}
			}
		}

	}

	/**
	 * Same write as setBridgeFlag, bit 21 ORed into the shifted cell, without the try block around
	 * it.
	 */
	public void setBridgeFlagAt(int x, int y) {
		int sceneX = x - this.offsetX * -2112553497;
		int sceneY = y - this.offsetY * 194666823;
		this.flags[sceneX][sceneY] |= 2097152;
	}

	/**
	 * ORs bit 18 like setBlockedFlag, without the try block. x is shifted by offsetX times
	 * -1216645936; with offsetX at 0 the column is x itself, as in the other methods.
	 */
	public void setBlockedFlagAt(int x, int y) {
		int sceneX = x - this.offsetX * -1216645936;
		int sceneY = y - this.offsetY * 194666823;
		this.flags[sceneX][sceneY] |= BLOCKED;
	}

	/**
	 * Same rectangle fill as setAreaFlags, except the x corner subtracts offsetX times 1440153055;
	 * with offsetX at 0 both give the same cells.
	 */
	public void setAreaFlagsOffset(int x, int y, int width, int height, boolean extended) {
		int bits = 256;
		if (extended) {
			bits += 131072;
		}

		int startX = x - 1440153055 * this.offsetX;
		int startY = y - 194666823 * this.offsetY;

		for (int sx = startX; sx < width + startX; ++sx) {
			if (sx >= 0 && sx < 645366873 * this.width) {
				for (int sy = startY; sy < height + startY; ++sy) {
					if (sy >= 0 && sy < -384807593 * this.height) {
						this.setFlagBits(sx, sy, bits, (short) 10995);
					}
				}
			}
		}

	}

	/**
	 * Clears the same cells and masks as clearWallFlags, shape by shape and rotation by rotation;
	 * only the trailing numbers passed to clearFlags differ.
	 */
	public void clearWallFlagsSized(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 194666823 * this.offsetY;
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 128, 889985076);
				this.clearFlags(sceneX - 1, sceneY, 8, 964629116);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 1516916715);
				this.clearFlags(sceneX, 1 + sceneY, 32, 1998750935);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 854220172);
				this.clearFlags(1 + sceneX, sceneY, 128, 2031372443);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 1607478782);
				this.clearFlags(sceneX, sceneY - 1, 2, 1661556865);
			}
		}

		// As elsewhere, shape 1 and shape 3 share the diagonal table, so a shape 3 piece is
		// removed with exactly the same bits as a shape 1 piece.
		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 918244033);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 1753630191);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 1303385073);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 1009948207);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 2094411332);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 1066280904);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 1709074708);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 1611687373);
			}
		}

		if (2 == shape) {
			if (0 == rotation) {
				this.clearFlags(sceneX, sceneY, 130, 1303236519);
				this.clearFlags(sceneX - 1, sceneY, 8, 1423973187);
				this.clearFlags(sceneX, sceneY + 1, 32, 2131052114);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1217062565);
				this.clearFlags(sceneX, sceneY + 1, 32, 1202339272);
				this.clearFlags(1 + sceneX, sceneY, 128, 752251886);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 40, 1911536523);
				this.clearFlags(sceneX + 1, sceneY, 128, 1849998051);
				this.clearFlags(sceneX, sceneY - 1, 2, 1695927943);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 1974386879);
				this.clearFlags(sceneX, sceneY - 1, 2, 1905730943);
				this.clearFlags(sceneX - 1, sceneY, 8, 760507308);
			}
		}

		// When extended is true this clears the shifted bits after the base bits; the order does
		// not matter because each clearFlags touches only its own mask.
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 65536, 975100180);
					this.clearFlags(sceneX - 1, sceneY, 4096, 2022166214);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 849338636);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1110065797);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 4096, 1924049102);
					this.clearFlags(1 + sceneX, sceneY, 65536, 2145387654);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 794825290);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1012443303);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 1951519059);
					this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 1753047857);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2048, 1539568320);
					this.clearFlags(sceneX + 1, sceneY + 1, 32768, 1397476286);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1809438777);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 1787612538);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, 32768, 1443237748);
					this.clearFlags(sceneX - 1, sceneY - 1, 2048, 1392733728);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 66560, 1590826012);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1338210093);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 2060205911);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 5120, 1332249846);
					this.clearFlags(sceneX, sceneY + 1, 16384, 1173308432);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1697237152);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 1892894956);
					this.clearFlags(1 + sceneX, sceneY, 65536, 854181455);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1937281647);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 81920, 1923868805);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1469496842);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1952256895);
				}
			}
		}

	}

	/**
	 * Another copy of the clearWallFlags table: same cells, same masks, same extended handling.
	 */
	public void clearWallFlagsPlain(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 194666823 * this.offsetY;
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 128, 1584036947);
				this.clearFlags(sceneX - 1, sceneY, 8, 793957506);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 2099584570);
				this.clearFlags(sceneX, 1 + sceneY, 32, 1956544785);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 897384092);
				this.clearFlags(1 + sceneX, sceneY, 128, 1062199071);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 1924643795);
				this.clearFlags(sceneX, sceneY - 1, 2, 1737007956);
			}
		}

		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 1624949322);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 1072640458);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 1838374028);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 1433257355);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 1521881296);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 754178313);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 965694317);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 1859308237);
			}
		}

		// For shape 2 the cell mask is two sides at once, so a single call removes both bits,
		// while the two neighbours each lose one bit.
		if (2 == shape) {
			if (0 == rotation) {
				this.clearFlags(sceneX, sceneY, 130, 1896575703);
				this.clearFlags(sceneX - 1, sceneY, 8, 1745111653);
				this.clearFlags(sceneX, sceneY + 1, 32, 1322073168);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1547976451);
				this.clearFlags(sceneX, sceneY + 1, 32, 1409057384);
				this.clearFlags(1 + sceneX, sceneY, 128, 2010460039);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 40, 980880199);
				this.clearFlags(sceneX + 1, sceneY, 128, 1726386609);
				this.clearFlags(sceneX, sceneY - 1, 2, 1402991803);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 894370605);
				this.clearFlags(sceneX, sceneY - 1, 2, 1351580467);
				this.clearFlags(sceneX - 1, sceneY, 8, 1123959603);
			}
		}

		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 65536, 1862032637);
					this.clearFlags(sceneX - 1, sceneY, 4096, 1382590763);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 1893416813);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1085247753);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 4096, 807021615);
					this.clearFlags(1 + sceneX, sceneY, 65536, 853872556);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 1935355625);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1271529427);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 1135463370);
					this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 1990023913);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2048, 1139349977);
					this.clearFlags(sceneX + 1, sceneY + 1, 32768, 970066748);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1680348410);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 1324192175);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, 32768, 1091103808);
					this.clearFlags(sceneX - 1, sceneY - 1, 2048, 1513070960);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 66560, 1577901552);
					this.clearFlags(sceneX - 1, sceneY, 4096, 940077641);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 911132859);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 5120, 1095638548);
					this.clearFlags(sceneX, sceneY + 1, 16384, 1444588202);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1248032507);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 751328701);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1407326327);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1777214352);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 81920, 1722461865);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1924966700);
					this.clearFlags(sceneX - 1, sceneY, 4096, 911971597);
				}
			}
		}

	}

	/**
	 * Removes 256, and 131072 when extended, from every in-grid cell of the rectangle, so it
	 * undoes setAreaFlags over the same footprint; other bits of each cell stay as they were.
	 */
	public void fillAreaFlags(int localX, int localY, int sizeX, int sizeY, int rotation, boolean extended) {
		int bits = 256;
		if (extended) {
			bits += 131072;
		}

		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - this.offsetY * 194666823;
		int temp;
		// Rotations 1 and 3 swap the sizes before the loop, so a 2 by 3 footprint turned once
		// covers 3 columns and 2 rows; rotations 0, 2 and any other value keep the sizes as given.
		if (rotation != 1) {
			if (3 == rotation) {
				temp = sizeX;
				sizeX = sizeY;
				sizeY = temp;
			}
		} else {
			temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}

		// Cells outside the grid are skipped rather than indexed, so footprints crossing an edge
		// clear only their in-grid part.
		for (int x = sceneX; x < sizeX + sceneX; ++x) {
			if (x >= 0 && x < this.width * 645366873) {
				for (int y = sceneY; y < sizeY + sceneY; ++y) {
					if (y >= 0 && y < -384807593 * this.height) {
						this.clearFlags(x, y, bits, 1983141192);
					}
				}
			}
		}

	}

	/**
	 * Behaves like fillAreaFlags when guard is below 261761788. A guard at or above that value
	 * never reaches clearFlags: unless rotation is 1 the rotation test throws, and with rotation 1
	 * the loop returns at the first non-negative column; if every column is negative the loop ends
	 * with nothing written.
	 */
	public void fillAreaFlagsChecked(int localX, int localY, int sizeX, int sizeY, int rotation, boolean extended, int guard) {
		try {
			int bits = 256;
			if (extended) {
				bits += 131072;
			}

			int sceneX = localX - this.offsetX * -2112553497;
			int sceneY = localY - this.offsetY * 194666823;
			int temp;
			if (rotation != 1) {
				if (guard >= 261761788) {
					throw new IllegalStateException();
				}

				if (3 == rotation) {
					if (guard >= 261761788) {
						throw new IllegalStateException();
					}

					temp = sizeX;
					sizeX = sizeY;
					sizeY = temp;
				}
			} else {
				temp = sizeX;
				sizeX = sizeY;
				sizeY = temp;
			}

			for (int x = sceneX; x < sizeX + sceneX; ++x) {
				if (x >= 0) {
					if (guard >= 261761788) {
						return;
					}

					if (x < this.width * 645366873) {
						for (int y = sceneY; y < sizeY + sceneY; ++y) {
							if (guard >= 261761788) {
								throw new IllegalStateException();
							}

							if (y >= 0) {
								if (guard >= 261761788) {
									return;
								}

								if (y < -384807593 * this.height) {
									if (guard >= 261761788) {
										throw new IllegalStateException();
									}

									this.clearFlags(x, y, bits, 1386328820);
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.m(" + ')');
		}
	}

	/**
	 * Clears, not sets: the cells and masks are those of clearWallFlags, so for the same arguments
	 * it removes what setWallFlags added, including the shifted bits when extended is true.
	 */
	public void applyWallFlags(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 194666823 * this.offsetY;
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 128, 1809360045);
				this.clearFlags(sceneX - 1, sceneY, 8, 1275084943);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 1528155206);
				this.clearFlags(sceneX, 1 + sceneY, 32, 2094585284);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 757454084);
				this.clearFlags(1 + sceneX, sceneY, 128, 1619846674);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 1719872733);
				this.clearFlags(sceneX, sceneY - 1, 2, 1339474322);
			}
		}

		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 783985602);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 979437816);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 977993301);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 2132449091);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 1111096204);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 1831817131);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 869843151);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 1629602133);
			}
		}

		if (shape == 2) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 130, 1684883865);
				this.clearFlags(sceneX - 1, sceneY, 8, 1282838461);
				this.clearFlags(sceneX, 1 + sceneY, 32, 1392384978);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1501354756);
				this.clearFlags(sceneX, 1 + sceneY, 32, 856992493);
				this.clearFlags(1 + sceneX, sceneY, 128, 1827237765);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 40, 1642333778);
				this.clearFlags(1 + sceneX, sceneY, 128, 1218119805);
				this.clearFlags(sceneX, sceneY - 1, 2, 1238374668);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 1554122301);
				this.clearFlags(sceneX, sceneY - 1, 2, 1767646691);
				this.clearFlags(sceneX - 1, sceneY, 8, 794989832);
			}
		}

		if (extended) {
			if (shape == 0) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 65536, 2023005049);
					this.clearFlags(sceneX - 1, sceneY, 4096, 748246596);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 1532962327);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 2111091075);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 4096, 1338641377);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1222285759);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 1867416092);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1912999054);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 831933313);
					this.clearFlags(sceneX - 1, 1 + sceneY, 8192, 1088513363);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 2048, 2002061180);
					this.clearFlags(sceneX + 1, sceneY + 1, 32768, 1685024444);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1779919118);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 1675147761);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, 32768, 1606729838);
					this.clearFlags(sceneX - 1, sceneY - 1, 2048, 1903019034);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 66560, 1861189227);
					this.clearFlags(sceneX - 1, sceneY, 4096, 908371545);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 824675085);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 5120, 933361765);
					this.clearFlags(sceneX, sceneY + 1, 16384, 1732472470);
					this.clearFlags(1 + sceneX, sceneY, 65536, 2022603787);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 897112823);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1717346302);
					this.clearFlags(sceneX, sceneY - 1, 1024, 803551396);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 81920, 744170837);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1583571002);
					this.clearFlags(sceneX - 1, sceneY, 4096, 2012673869);
				}
			}
		}

	}

	/**
	 * Visits the same cells in the same branches as clearWallFlags, but in several branches the
	 * mask is a large constant rather than a single wall bit, and clearFlags then removes every
	 * bit that constant has set. sceneY subtracts offsetY times 409615457, which equals localY
	 * while offsetY is 0.
	 */
	public void clearWallFlagsExt2(int localX, int localY, int shape, int rotation, boolean extended) {
		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - 409615457 * this.offsetY;
		if (0 == shape) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, -1619196485, 1886161916);
				this.clearFlags(sceneX - 1, sceneY, 8, 1793027744);
			}

			if (rotation == 1) {
				this.clearFlags(sceneX, sceneY, 2, 1575915103);
				this.clearFlags(sceneX, 1 + sceneY, -194330575, 1179584951);
			}

			if (rotation == 2) {
				this.clearFlags(sceneX, sceneY, 8, 1432735463);
				this.clearFlags(1 + sceneX, sceneY, 128, 889490117);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 32, 1603672688);
				this.clearFlags(sceneX, sceneY - 1, 2, 1225029528);
			}
		}

		if (1 == shape || shape == 3) {
			if (rotation == 0) {
				this.clearFlags(sceneX, sceneY, 1, 1881477523);
				this.clearFlags(sceneX - 1, sceneY + 1, 16, 1334042940);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 4, 1942334839);
				this.clearFlags(1 + sceneX, 1 + sceneY, 64, 762260073);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 16, 1882771632);
				this.clearFlags(sceneX + 1, sceneY - 1, 1, 1741719972);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 64, 2078515773);
				this.clearFlags(sceneX - 1, sceneY - 1, 4, 2062717780);
			}
		}

		if (2 == shape) {
			if (0 == rotation) {
				this.clearFlags(sceneX, sceneY, 1467620775, 935174558);
				this.clearFlags(sceneX - 1, sceneY, 8, 2035914483);
				this.clearFlags(sceneX, sceneY + 1, 32, 2015982093);
			}

			if (1 == rotation) {
				this.clearFlags(sceneX, sceneY, 10, 1440868878);
				this.clearFlags(sceneX, sceneY + 1, -1978040528, 2010323690);
				this.clearFlags(1 + sceneX, sceneY, -582680289, 914196559);
			}

			if (2 == rotation) {
				this.clearFlags(sceneX, sceneY, 1743533651, 838501275);
				this.clearFlags(sceneX + 1, sceneY, -212195087, 2121956382);
				this.clearFlags(sceneX, sceneY - 1, 2, 1237249920);
			}

			if (rotation == 3) {
				this.clearFlags(sceneX, sceneY, 160, 2113284162);
				this.clearFlags(sceneX, sceneY - 1, 2, 1829743075);
				this.clearFlags(sceneX - 1, sceneY, 8, 1951268458);
			}
		}

		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 902892774, 2019837588);
					this.clearFlags(sceneX - 1, sceneY, 4096, 849800661);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, 1024, 1727860294);
					this.clearFlags(sceneX, 1 + sceneY, 16384, 1386230013);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, -762769269, 1012279237);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1373869800);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 16384, 2056155600);
					this.clearFlags(sceneX, sceneY - 1, 1024, 1359008693);
				}
			}

			if (shape == 1 || shape == 3) {
				if (0 == rotation) {
					this.clearFlags(sceneX, sceneY, 512, 784561117);
					this.clearFlags(sceneX - 1, 1 + sceneY, 790118763, 2059549121);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, -1599744210, 1057763125);
					this.clearFlags(sceneX + 1, sceneY + 1, -1137824928, 832914782);
				}

				if (rotation == 2) {
					this.clearFlags(sceneX, sceneY, 8192, 1374262116);
					this.clearFlags(sceneX + 1, sceneY - 1, 512, 1722223657);
				}

				if (3 == rotation) {
					this.clearFlags(sceneX, sceneY, -1468049132, 829370935);
					this.clearFlags(sceneX - 1, sceneY - 1, -654816848, 1215682586);
				}
			}

			if (shape == 2) {
				if (rotation == 0) {
					this.clearFlags(sceneX, sceneY, 842347406, 2026680568);
					this.clearFlags(sceneX - 1, sceneY, 981070743, 1206716405);
					this.clearFlags(sceneX, 1 + sceneY, 171298222, 1958356858);
				}

				if (rotation == 1) {
					this.clearFlags(sceneX, sceneY, -1076817699, 1948886509);
					this.clearFlags(sceneX, sceneY + 1, -1190757806, 1497638046);
					this.clearFlags(1 + sceneX, sceneY, 65536, 1505903723);
				}

				if (2 == rotation) {
					this.clearFlags(sceneX, sceneY, 20480, 1474824058);
					this.clearFlags(1 + sceneX, sceneY, -1947234249, 960220274);
					this.clearFlags(sceneX, sceneY - 1, -813047833, 2029374260);
				}

				if (rotation == 3) {
					this.clearFlags(sceneX, sceneY, 32744214, 1733733721);
					this.clearFlags(sceneX, sceneY - 1, -707489430, 1669423781);
					this.clearFlags(sceneX - 1, sceneY, 774388083, 1556568929);
				}
			}
		}

	}

	/**
	 * ORs bits into one cell, so repeats leave it unchanged: 8 into a cell of 128 gives 136, and
	 * again gives 136. The wall and area setters route through here, so a neighbour index outside
	 * the array surfaces as an exception rethrown through wrapError.
	 */
	void setFlagBits(int x, int y, int bits, short guard) {
		try {
			this.flags[x][y] |= bits;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.d(" + ')');
		}
	}

	/**
	 * Identical in every step to fillAreaFlags, including the offset subtraction, the size swap
	 * for rotations 1 and 3 and the clearing of 256 and 131072.
	 */
	public void fillAreaFlagsNoOffset(int localX, int localY, int sizeX, int sizeY, int rotation, boolean extended) {
		int bits = 256;
		if (extended) {
			bits += 131072;
		}

		int sceneX = localX - this.offsetX * -2112553497;
		int sceneY = localY - this.offsetY * 194666823;
		int temp;
		if (rotation != 1) {
			if (3 == rotation) {
				temp = sizeX;
				sizeX = sizeY;
				sizeY = temp;
			}
		} else {
			temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}

		for (int x = sceneX; x < sizeX + sceneX; ++x) {
			if (x >= 0 && x < this.width * 645366873) {
				for (int y = sceneY; y < sizeY + sceneY; ++y) {
					if (y >= 0 && y < -384807593 * this.height) {
						this.clearFlags(x, y, bits, 1320383607);
					}
				}
			}
		}

	}

	/**
	 * With a nonzero guard it ORs the same bits into the same cells as setAreaFlags. With guard 0
	 * no cell is ever written: extended throws at once, and otherwise the check at the top of each
	 * column iteration returns before the first write. A rectangle of width zero or below returns
	 * normally for any guard.
	 */
	public void setAreaFlagsChecked(int localX, int localY, int sizeX, int sizeY, boolean extended, byte guard) {
		try {
			int bits = 256;
			if (extended) {
				if (guard == 0) {
					throw new IllegalStateException();
				}

				bits += 131072;
			}

			int sceneX = localX - -2112553497 * this.offsetX;
			int sceneY = localY - 194666823 * this.offsetY;

			for (int x = sceneX; x < sizeX + sceneX; ++x) {
				if (guard == 0) {
					return;
				}

				if (x >= 0) {
					if (guard == 0) {
						throw new IllegalStateException();
					}

					if (x < 645366873 * this.width) {
						if (guard == 0) {
							throw new IllegalStateException();
						}

						for (int y = sceneY; y < sizeY + sceneY; ++y) {
							if (guard == 0) {
								return;
							}

							if (y >= 0) {
								if (guard == 0) {
									throw new IllegalStateException();
								}

								if (y < -384807593 * this.height) {
									if (guard == 0) {
										throw new IllegalStateException();
									}

									this.setFlagBits(x, y, bits, (short) 5244);
								}
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.x(" + ')');
		}
	}

	/**
	 * The three clearMaskBits variants are the same unwrapped AND of ~mask into one cell as
	 * clearBits.
	 */
	void clearMaskBits(int x, int y, int mask) {
		this.flags[x][y] &= ~mask;
	}

	void clearMaskBitsAlt(int x, int y, int mask) {
		this.flags[x][y] &= ~mask;
	}

	void clearMaskBitsOther(int x, int y, int mask) {
		this.flags[x][y] &= ~mask;
	}

	/**
	 * Clears bit 18 like clearBlockedFlag, but without the try block, so an out-of-range index
	 * throws unwrapped.
	 */
	public void clearBlockedFlagAt(int x, int y) {
		int sceneX = x - this.offsetX * -2112553497;
		int sceneY = y - this.offsetY * 194666823;
		this.flags[sceneX][sceneY] &= ~BLOCKED;
	}

	/**
	 * ANDs one cell with the fixed constant 0x93448941, keeping only the bits set in that constant
	 * and zeroing all others. The coordinates subtract offsets times -398766125 and 294207150,
	 * which leave x and y unchanged while both offsets are 0.
	 */
	public void maskFlagsAt(int x, int y) {
		int sceneX = x - this.offsetX * -398766125;
		int sceneY = y - this.offsetY * 294207150;
		this.flags[sceneX][sceneY] &= 0x93448941;
	}

	/**
	 * Draws one location's shape at a screen position. It asks loc for a RangeTable and draws
	 * nothing if that is null; otherwise it either draws ConfigLoader2.mapSprite rotated and
	 * masked by the table's starts and lengths, or fills the same starts and lengths shape through
	 * Draw.fillShape.
	 */
	static final void drawSceneObject(LocType loc, int screenX, int screenY, int level, int seed) {
		try {
			RangeTable ct = loc.getCollisionDataChecked(false, 1058965094);
			if (ct == null) {
				return;
			}

			// The product of client.mapDrawMode and -723662141 picks the path: below 3 draws the
			// rotated sprite, 3 or more fills the shape; a seed of 1654306503 throws, but only on
			// the sprite path.
			if (-723662141 * client.mapDrawMode < 3) {
				if (seed == 1654306503) {
					throw new IllegalStateException();
				}

				// The 25, 25 pair matches tileSize, and client.minimapRotation times -1494353725
				// is passed as the rotation; the index and width come from the table's own fields
				// after their products.
				ConfigLoader2.mapSprite.drawRotatedMasked(screenX, screenY, ct.index * -2079172787, ct.width * -465395487, 25, 25, client.minimapRotation * -1494353725, 256, ct.starts, ct.lengths);
			} else {
				Draw.fillShape(screenX, screenY, 0, ct.starts, ct.lengths);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.de(" + ')');
		}
	}

	/**
	 * Returns whether bit 31 of value is set, which for an int means value is negative: -1 gives
	 * true, 0 and 5 give false. A negative value with a guard other than -107932613 throws
	 * IllegalStateException instead, which the catch hands to wrapError; a non-negative value
	 * never looks at the guard.
	 */
	public static boolean isSignBitSet(int value, int guard) {
		try {
			boolean result;
			if (0 != (value >> 31 & 1)) {
				if (guard != -107932613) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "da.n(" + ')');
		}
	}
	/**
	 * Takes a blocking ground decoration's flag (bit 18, as LocDefinition.placeLocation sets it)
	 * off a tile: clearBlockedFlag.
	 *
	 * @param x the scene x
	 * @param y the scene y
	 * @param guard a dummy
	 */
	void removeFloorDecoration(int x, int y, int guard) {
		// clearBlockedFlag subtracts the scaled offsets from x and y before indexing and clears
		// bit 18 only; with the constructor's zero offsets, x and y index the grid directly.
		clearBlockedFlag(x, y, guard);
	}
}
