/**
 * Holds base coordinates, height, seed, a listener and fixed-size slot arrays as a LinkedNode. It
 * also provides a static interpreter that evaluates a LocType's grouped int programs against
 * client state. evaluateOps walks one program, reading a source for each value and combining it
 * into a running result. flushAll clears CacheHolder.modelCache.
 */
public final class ScriptRunner extends LinkedNode {

	public static int activeCount;

	static int nextId;

	public static final int MAX_LEVEL = 8;

	static final int OP_LIMIT = 44;

	static final int CODE_FAST = 54;

	static final int CODE_SLOW = 47;

	CanvasConfig handler;

	ScriptRunner next2;

	ScreenMath[] slots;

	int[] values;

	int index;

	Listener listener;

	LocationSpawner source;

	WidgetUtil entry;

	int baseX;

	int baseY;

	FileIndex cursor;

	int height;

	int extraY;

	int seed;

	int count;

	int widthHint;

	int phase;

	int offsetX;

	int offsetY;

	boolean dirty;

	boolean active;

	boolean enabled;

	FrameState group;

	/**
	 * Returns -2 when the LocType has no programs or index is past them, and -1 when evaluation
	 * throws, for example when a program with no terminating 0 runs off its array. Otherwise it
	 * returns the result at opcode 0. Each step starts with add, and opcodes 15, 16 and 17 switch
	 * the next value to subtract, divide and multiply.
	 */
	static final int evaluateOps(LocType locType, int index, int guard) {
		try {
			if (locType.groupedValues == null) {
				return (-2);
			}
			if (index >= locType.groupedValues.length) {
				if (guard >= -214142044) {
					throw new IllegalStateException();
				}
				return (-2);
			}
			try {
				// Trace for ops {20, 10, 16, 20, 2, 0}: 20 adds the literal 10, 16 selects divide,
				// 20 reads 2 giving 10 / 2 = 5, and 0 returns 5.
				int[] ops = locType.groupedValues[index];
				int result = 0;
				int pc = 0;
				int op = 0;
				while (true) {
					int opcode = ops[pc++];
					// Opcodes not handled below leave value 0 and consume no operands, yet they
					// still apply the pending operation, so after a multiply they zero the result.
					int value = 0;
					int modifier = 0;
					if (0 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						return result;
					}
					if (opcode == 1) {
						value = client.currentLevels[ops[pc++]];
					}
					if (opcode == 2) {
						value = client.levels[ops[pc++]];
					}
					if (3 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = client.experience[ops[pc++]];
					}
					label339: {
						if (4 == opcode) {
							// Java evaluates the two operands left to right, so the first becomes
							// the high 16 bits of the id. The slot operand is read even when it is
							// -1.
							LocType target = BuildStage.getCached((ops[pc++] << 16) + ops[pc++], 831655259);
							int slot = ops[pc++];
							// Sums indexTableB at every position where indexTableA holds slot + 1.
							// If the slot's definition is membersOnly and client.memberFlag is
							// false, value stays 0 instead.
							if (slot != -1) {
								if (guard >= -214142044) {
									throw new IllegalStateException();
								}
								if (SequenceBuffer.loadDefinition(slot, (short) 18781).membersOnly) {
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
									if (!client.memberFlag) {
										break label339;
									}
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
								}
								for (int targetIndex = 0; targetIndex < target.indexTableA.length; targetIndex++) {
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
									if (slot + 1 == target.indexTableA[targetIndex]) {
										if (guard >= -214142044) {
											throw new IllegalStateException();
										}
										value += target.indexTableB[targetIndex];
									}
								}
							}
						}
					}
					if (5 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = BitPacking.packedData[ops[pc++]];
					}
					if (6 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						// Levels index expTable from 1, so level 1 reads entry 0.
						value = Tables.expTable[client.levels[ops[pc++]] - 1];
					}
					if (opcode == 7) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						// Scales a packed value by 100 / 46875 in integer math; for example, 93750
						// gives 9375000 / 46875 = 200.
						value = BitPacking.packedData[ops[pc++]] * 100 / 46875;
					}
					if (opcode == 8) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = IntArrayCacheEntry.hostInstance.cycleCount * 880308307;
					}
					if (9 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						// Totals client.levels over slots 0 to 24 whose Tables.memberFlags entry
						// is set.
						for (int slot = 0; slot < 25; slot++) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							if (Tables.memberFlags[slot]) {
								if (guard >= -214142044) {
									throw new IllegalStateException();
								}
								value += client.levels[slot];
							}
						}
					}
					label324: {
						if (10 == opcode) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							LocType target = BuildStage.getCached((ops[pc++] << 16) + ops[pc++], -1584885355);
							int slot = ops[pc++];
							// Same lookup as opcode 4, but any slot + 1 match yields the fixed
							// value 999999999 instead of a sum.
							if (slot != -1) {
								if (guard >= -214142044) {
									throw new IllegalStateException();
								}
								if (SequenceBuffer.loadDefinition(slot, (short) 15090).membersOnly) {
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
									if (!client.memberFlag) {
										break label324;
									}
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
								}
								for (int targetIndex = 0; targetIndex < target.indexTableA.length; targetIndex++) {
									if (guard >= -214142044) {
										throw new IllegalStateException();
									}
									if (1 + slot == target.indexTableA[targetIndex]) {
										if (guard >= -214142044) {
											throw new IllegalStateException();
										}
										value = 999_999_999;
										break;
									}
								}
							}
						}
					}
					if (11 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = -698083425 * client.runEnergy;
					}
					if (12 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = client.weight * -1262931187;
					}
					if (opcode == 13) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						int bitSet;
						// Tests the bit numbered by the second operand in the packed value named
						// by the first, giving 1 or 0.
						if (0 != (BitPacking.packedData[ops[pc++]] & 1 << ops[pc++])) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							bitSet = 1;
						} else {
							bitSet = 0;
						}
						value = bitSet;
					}
					if (opcode == 14) {
						value = Priority.lookupFlags(ops[pc++], 1563638628);
					}
					if (opcode == 15) {
						{
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							modifier = 1;
						}
					}
					if (16 == opcode) {
						{
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							modifier = 2;
						}
					}
					if (17 == opcode) {
						{
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							modifier = 3;
						}
					}
					if (opcode == 18) {
						// Shifting right by 7 divides the scaled local coordinate by 128 before
						// the base is added; opcode 19 does the same for the other axis.
						value = 241426479 * AssetLoader.baseLevel + (IntArrayCacheEntry.hostInstance.localX * -1071095075 >> 7);
					}
					if (19 == opcode) {
						value = (1042197395 * IntArrayCacheEntry.hostInstance.localY >> 7) + SettingLevel.pendingTotal * -1969721939;
					}
					if (20 == opcode) {
						if (guard >= -214142044) {
							throw new IllegalStateException();
						}
						value = ops[pc++];
					}
					// A value step applies the pending operation, skipping division by zero so the
					// result stays unchanged, then returns to add. An operator step only records
					// the next operation.
					if (0 == modifier) {
						if (op == 0) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							result += value;
						}
						if (op == 1) {
							result -= value;
						}
						if (op == 2) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							if (value != 0) {
								if (guard >= -214142044) {
									throw new IllegalStateException();
								}
								result /= value;
							}
						}
						if (3 == op) {
							if (guard >= -214142044) {
								throw new IllegalStateException();
							}
							result *= value;
						}
						op = 0;
						continue;
					}
					op = modifier;
				}
			} catch (Exception e) {
				// Any exception, such as a bad index into ops or into a client table, is reported
				// as -1 rather than propagated.
				return (-1);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cu.cu(" + ')'));
		}
	}

	ScriptRunner(int originX, int originHeight, int originSeed) {
		try {
			// Five slots and five values are allocated up front, with index starting at 0.
			this.slots = new ScreenMath[5];
			this.values = new int[5];
			this.index = 0;
			this.baseX = -331214027 * originX;
			this.baseY = this.baseX * -1488460335;
			this.height = originHeight * 2120290209;
			this.seed = -2114808317 * originSeed;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cu.<init>(" + ')'));
		}
	}

	public static void flushAll(byte flags) {
		try {
			CacheHolder.modelCache.clear();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cu.s(" + ')'));
		}
	}
}
