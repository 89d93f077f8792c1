/**
 * Turns bytes into a prefix code and back, using per-symbol bit lengths given to the constructor.
 * The constructor gives each symbol with a nonzero length a code stored left-aligned in a 32-bit
 * int, and it builds a flat tree array. The encoders read codes and lengths, while the decoders
 * only walk the tree. Encoders pack codes most significant bit first from a byte-aligned offset
 * and return the bytes touched; decoders stop once a requested number of output bytes is written
 * and return the input bytes read. Three static helpers sit alongside and use none of the instance
 * fields.
 */
@ObfuscatedName("dl")
public class HuffmanCodec {

	@ObfuscatedName("o")
	public static boolean enabled;

	/**
	 * Bit length of each symbol's code, indexed by byte value; 0 means the symbol has no code and
	 * the encoders throw on it. This is the very array passed to the constructor, held by
	 * reference.
	 */
	@ObfuscatedName("u")
	byte[] lengths;

	/**
	 * Flat decoding tree with the root at index 0: from node i a 0 bit moves to i + 1 and a 1 bit
	 * moves to tree[i]; a negative entry is a leaf holding ~symbol.
	 */
	@ObfuscatedName("x")
	int[] tree;

	@ObfuscatedName("bc")
	static ResourceGroup instance;

	/**
	 * Code for each symbol kept in the top bits of the int: a code of length n occupies bits 31
	 * down to 32 - n, the rest being zero.
	 */
	@ObfuscatedName("f")
	int[] codes;

	@ObfuscatedName("ev")
	public static final int MARKER = 85;

	/**
	 * Packs codes for inLen input bytes into output from byte outOff, spreading each code over up
	 * to five bytes, and returns the output bytes touched, counting a partly filled last byte.
	 */
	@ObfuscatedName("x")
	public int packBits(byte[] input, int inOff, int inLen, byte[] output, int outOff) {
		int acc = 0;
		int bitPos = outOff << 3;
		int end = inLen + inOff;
		for (; inOff < end; inOff++) {
			int sym = input[inOff] & 0x588687df;
			int code = codes[sym];
			byte len = lengths[sym];
			if (len == 0) {
				throw new RuntimeException("");
			}
			int byteIdx = bitPos >> 3;
			int shift = bitPos & 7;
			int masked = acc & -shift >> -954178355;
			int lastIdx = byteIdx + (len + shift - 1 >> 3);
			shift += 24;
			output[byteIdx] = (byte) (acc = masked | code >>> shift);
			if (byteIdx < lastIdx) {
				byteIdx++;
				shift -= 8;
				output[byteIdx] = (byte) (acc = code >>> shift);
				if (byteIdx < lastIdx) {
					byteIdx++;
					shift -= 8;
					output[byteIdx] = (byte) (acc = code >>> shift);
					if (byteIdx < lastIdx) {
						byteIdx++;
						shift -= 8;
						output[byteIdx] = (byte) (acc = code >>> shift);
						if (byteIdx < lastIdx) {
							byteIdx++;
							shift -= 8;
							output[byteIdx] = (byte) (acc = code << -shift);
						}
					}
				}
			}
			bitPos += len;
		}
		return (7 + bitPos >> 3) - outOff;
	}

	/**
	 * Decodes as decodeBytes does, but inside a try block, and most branches first test flag and
	 * throw IllegalStateException when it is 40, so callers must pass another value to get output.
	 */
	@ObfuscatedName("u")
	public int decodeTree(byte[] input, int inOff, byte[] output, int outOff, int len, byte flag) {
		try {
			// Returning here happens before input is read, so an empty request accepts any
			// offsets.
			if (len == 0) {
				return 0;
			}
			int state = 0;
			int outEnd = len + outOff;
			int pos = inOff;
			// walks the tree one bit at a time, most significant bit first
			while (true) {
				byte bits = input[pos];
				if (bits < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v1;
				if ((v1 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v1);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if (0 != (bits & 64)) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v2;
				if ((v2 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v2);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if ((bits & 32) != 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v3;
				if ((v3 = tree[state]) < 0) {
					output[outOff++] = (byte) (~v3);
					if (outOff >= outEnd) {
						break;
					}
					state = 0;
				}
				if (0 != (bits & 16)) {
					state = tree[state];
				} else {
					state++;
				}
				int v4;
				if ((v4 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v4);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if ((bits & 8) != 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v5;
				if ((v5 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v5);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if (0 != (bits & 4)) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v6;
				if ((v6 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v6);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if (0 != (bits & 2)) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v7;
				if ((v7 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v7);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				if ((bits & 1) != 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					state = tree[state];
				} else {
					state++;
				}
				int v8;
				if ((v8 = tree[state]) < 0) {
					if (flag == 40) {
						throw new IllegalStateException();
					}
					output[outOff++] = (byte) (~v8);
					if (outOff >= outEnd) {
						if (flag == 40) {
							throw new IllegalStateException();
						}
						break;
					}
					state = 0;
				}
				pos++;
			}
			return (1 + pos) - inOff;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.u(" + ')');
		}
	}

	/**
	 * Encodes inLen bytes of input into output from byte outOff and returns the output bytes
	 * touched, counting a partly filled last byte. flag must be 5: any other value throws
	 * IllegalStateException on the first symbol, though with inLen 0 nothing is checked and 0 is
	 * returned.
	 */
	@ObfuscatedName("f")
	public int encodeChecked(byte[] input, int inOff, int inLen, byte[] output, int outOff, byte flag) {
		try {
			// acc keeps, in its low byte, the last byte written, so a code that starts mid-byte
			// can be merged with bits already placed without reading output back.
			int acc = 0;
			int bitPos = outOff << 3;
			int end = inLen + inOff;
			for (; inOff < end; inOff++) {
				if (flag != 5) {
					throw new IllegalStateException();
				}
				// Masking with 0xff turns the signed byte into an index from 0 to 255.
				int sym = input[inOff] & 0xff;
				int code = codes[sym];
				byte len = lengths[sym];
				// A length of 0 means the constructor gave this symbol no code, so it cannot be
				// encoded; the empty-message RuntimeException is wrapped by the catch below.
				if (len == 0) {
					if (flag != 5) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}
				int byteIdx = bitPos >> 3;
				int shift = bitPos & 7;
				// -shift >> 31 is all ones when shift is 1 to 7 and 0 when shift is 0, so old bits
				// are kept only when the code starts inside a byte; at a byte boundary that byte
				// is written fresh.
				int masked = acc & -shift >> 31;
				// Index of the byte holding the code's last bit; e.g. len 10 at shift 3 covers bit
				// offsets 3 to 12, and (10 + 3 - 1) >> 3 = 1 gives one extra byte.
				int lastIdx = byteIdx + (len + shift - 1 >> 3);
				// With 24 added, code >>> shift leaves the top 8 - shift code bits in the low
				// byte, lined up after the bits already there; each further byte lowers the shift
				// by 8 to bring the next eight code bits down.
				shift += 24;
				output[byteIdx] = (byte) (acc = masked | code >>> shift);
				if (byteIdx >= lastIdx) {
					if (flag != 5) {
						throw new IllegalStateException();
					}
				} else {
					byteIdx++;
					shift -= 8;
					output[byteIdx] = (byte) (acc = code >>> shift);
					if (byteIdx >= lastIdx) {
						if (flag != 5) {
							throw new IllegalStateException();
						}
					} else {
						byteIdx++;
						shift -= 8;
						output[byteIdx] = (byte) (acc = code >>> shift);
						if (byteIdx >= lastIdx) {
							if (flag != 5) {
								throw new IllegalStateException();
							}
						} else {
							byteIdx++;
							shift -= 8;
							output[byteIdx] = (byte) (acc = code >>> shift);
							if (byteIdx >= lastIdx) {
								if (flag != 5) {
									throw new IllegalStateException();
								}
							} else {
								byteIdx++;
								shift -= 8;
								// By the fifth byte the shift equals the start offset minus 8,
								// which is negative, so the last code bits are moved left by 8
								// minus that offset instead; only a long code starting mid-byte
								// reaches here.
								output[byteIdx] = (byte) (acc = code << -shift);
							}
						}
					}
				}
				bitPos += len;
			}
			// Example with lengths {1, 2, 2} (codes 0, 10, 11): encoding symbols 1 then 2 at
			// outOff 0 writes 0x80, then merges 0x30 into it to give 0xB0, ends at bitPos 4 and
			// returns (4 + 7) >> 3 = 1.
			return (7 + bitPos >> 3) - outOff;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.f(" + ')');
		}
	}

	// Builds the canonical codes and the decoding tree from the per-symbol bit lengths.
	public HuffmanCodec(byte[] lengths) {
		try {
			int length = lengths.length;
			codes = new int[length];
			this.lengths = lengths;
			// nextCodes[n] is the next free left-aligned code of length n; all start at 0, and
			// lengths up to 32 fit.
			int[] nextCodes = new int[33];
			// Starts with eight slots and is doubled below whenever a walk steps past its end.
			tree = new int[8];
			int nextNode = 0;
			// Example: lengths {1, 2, 2} give symbol 0 code 0, symbol 1 code 10 and symbol 2 code
			// 11, and tree becomes [2, -1, 4, -2, -3, 0, 0, 0].
			for (int symbol = 0; symbol < length; symbol++) {
				byte bitLength = lengths[symbol];
				if (bitLength != 0) {
					// Lowest bit of an n-bit left-aligned code, e.g. 1 << 31 for n = 1 and 1 << 30
					// for n = 2.
					int bit = 1 << 32 - bitLength;
					int code = nextCodes[bitLength];
					codes[symbol] = code;
					int nextCode;
					// If that bit is clear, the next code of this length is its sibling with the
					// bit set. Shorter lengths whose next free code equals this code now point
					// into a used subtree, so each one is moved on: its own last bit is set, or,
					// if already set, it takes the next free code one bit shorter and the walk
					// stops.
					if (0 == (code & bit)) {
						nextCode = code | bit;
						for (int shorter = bitLength - 1; shorter >= 1; shorter--) {
							int shorterCode = nextCodes[shorter];
							if (code != shorterCode) {
								break;
							}
							int shorterBit = 1 << 32 - shorter;
							if ((shorterCode & shorterBit) != 0) {
								nextCodes[shorter] = nextCodes[shorter - 1];
								break;
							}
							nextCodes[shorter] = shorterCode | shorterBit;
						}
					} else {
						// If the bit is set this code was the second sibling, so the next free
						// code of this length follows the next free code one bit shorter.
						nextCode = nextCodes[bitLength - 1];
					}
					nextCodes[bitLength] = nextCode;
					// Longer lengths whose next free code equalled this code would start inside
					// it, so they move to nextCode as well.
					for (int longer = bitLength + 1; longer <= 32; longer++) {
						if (nextCodes[longer] == code) {
							nextCodes[longer] = nextCode;
						}
					}
					// Inserts the code one level per bit from the top. A 0 entry marks a missing
					// 1-child; this works because the first coded symbol always gets the all-zero
					// code, so nextNode is at least 1 before any 1-child is made.
					int node = 0;
					for (int depth = 0; depth < bitLength; depth++) {
						int mask = 0x80000000 >>> depth;
						if ((code & mask) != 0) {
							if (tree[node] == 0) {
								tree[node] = nextNode;
							}
							node = tree[node];
						} else {
							node++;
						}
						if (node >= tree.length) {
							int[] grown = new int[2 * tree.length];
							for (int copyIdx = 0; copyIdx < tree.length; copyIdx++) {
								grown[copyIdx] = tree[copyIdx];
							}
							tree = grown;
						}
						int nextMask = mask >>> 1;
					}
					// ~symbol is negative for every index from 0 up, so decoders can tell leaves
					// from child links; nextNode then moves past the new leaf.
					tree[node] = ~symbol;
					if (node >= nextNode) {
						nextNode = 1 + node;
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.<init>(" + ')');
		}
	}

	/**
	 * Packs codes for inLen input bytes into output from byte outOff in the same stepwise way as
	 * packBits, returning the output bytes touched.
	 */
	@ObfuscatedName("b")
	public int packBitsUnmasked(byte[] input, int inOff, int inLen, byte[] output, int outOff) {
		int acc = 0;
		int bitPos = outOff << 3;
		int end = inLen + inOff;
		for (; inOff < end; inOff++) {
			int sym = input[inOff] & 0xb8228109;
			int code = codes[sym];
			byte len = lengths[sym];
			if (len == 0) {
				throw new RuntimeException("");
			}
			int byteIdx = bitPos >> 3;
			int shift = bitPos & 7;
			int masked = acc & -shift >> 31;
			int lastIdx = byteIdx + (len + shift - 1 >> 3);
			shift += 24;
			output[byteIdx] = (byte) (acc = masked | code >>> shift);
			if (byteIdx < lastIdx) {
				byteIdx++;
				shift -= 8;
				output[byteIdx] = (byte) (acc = code >>> shift);
				if (byteIdx < lastIdx) {
					byteIdx++;
					shift -= 8;
					output[byteIdx] = (byte) (acc = code >>> shift);
					if (byteIdx < lastIdx) {
						byteIdx++;
						shift -= 8;
						output[byteIdx] = (byte) (acc = code >>> shift);
						if (byteIdx < lastIdx) {
							byteIdx++;
							shift -= 8;
							output[byteIdx] = (byte) (acc = code << -shift);
						}
					}
				}
			}
			bitPos += len;
		}
		return (7 + bitPos >> 3) - outOff;
	}

	/**
	 * Decodes len bytes into output from outOff, taking eight bits per input byte, highest first.
	 * Each time a step lands on a negative entry it writes ~entry and restarts at the root.
	 * Returns the input bytes read, including the partly used last one, whose leftover bits are
	 * ignored.
	 */
	@ObfuscatedName("l")
	public int decodeBytes(byte[] input, int inOff, byte[] output, int outOff, int len) {
		// Returning here happens before input[inOff] is read, so an empty request accepts any
		// offset.
		if (len == 0) {
			return 0;
		}
		int state = 0;
		int outEnd = len + outOff;
		int pos = inOff;
		while (true) {
			byte bits = input[pos];
			// A signed byte is negative exactly when bit 7 is set, so this tests the first code
			// bit.
			if (bits < 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v1;
			// Example with tree [2, -1, 4, -2, -3, ...] and input 0xB0 (1011 0000): bits 1, 0
			// reach index 3 and write 1, bits 1, 1 reach index 4 and write 2; with len 2 the walk
			// stops and 1 is returned.
			if ((v1 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v1);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 64)) {
				state = tree[state];
			} else {
				state++;
			}
			int v2;
			if ((v2 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v2);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 32) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v3;
			if ((v3 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v3);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 16)) {
				state = tree[state];
			} else {
				state++;
			}
			int v4;
			if ((v4 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v4);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 8) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v5;
			if ((v5 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v5);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 4)) {
				state = tree[state];
			} else {
				state++;
			}
			int v6;
			if ((v6 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v6);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 2)) {
				state = tree[state];
			} else {
				state++;
			}
			int v7;
			if ((v7 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v7);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 1) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v8;
			if ((v8 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v8);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			// Reached only when all eight bits were used without filling the request; nothing
			// checks the end of input, so input must hold enough code bits.
			pos++;
		}
		return (1 + pos) - inOff;
	}

	/**
	 * Walks tree over successive input bytes, writing decoded symbols until len bytes are out, and
	 * returns input bytes read just as decodeBytes does.
	 */
	@ObfuscatedName("n")
	public int decodeNibbles(byte[] input, int inOff, byte[] output, int outOff, int len) {
		if (len == 0) {
			return 0;
		}
		int state = 0;
		int outEnd = len + outOff;
		int pos = inOff;
		while (true) {
			byte bits = input[pos];
			if (bits < 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v1;
			if ((v1 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v1);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 0x79c5a48c)) {
				state = tree[state];
			} else {
				state++;
			}
			int v2;
			if ((v2 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v2);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 0x8a0db21e) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v3;
			if ((v3 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v3);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 16)) {
				state = tree[state];
			} else {
				state++;
			}
			int v4;
			if ((v4 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v4);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 8) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v5;
			if ((v5 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v5);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 4)) {
				state = tree[state];
			} else {
				state++;
			}
			int v6;
			if ((v6 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v6);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 2)) {
				state = tree[state];
			} else {
				state++;
			}
			int v7;
			if ((v7 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v7);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 1) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v8;
			if ((v8 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v8);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			pos++;
		}
		return (1 + pos) - inOff;
	}

	/**
	 * Calls reset((byte) -11) on SceneCache.connection only when that connection is non-null and
	 * flag equals -2018195196; otherwise it does nothing.
	 */
	@ObfuscatedName("d")
	public static void reset(int flag) {
		try {
			if (null != SceneCache.connection) {
				if (flag != -2018195196) {
					return;
				}
				SceneCache.connection.reset((byte) -11);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.d(" + ')');
		}
	}

	/**
	 * Builds a new three-element array HIGH, LOW, NONE on every call, whatever id is.
	 */
	@ObfuscatedName("f")
	public static Priority[] getTypes(int id) {
		try {
			return new Priority[]{Priority.HIGH, Priority.LOW, Priority.NONE};
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.f(" + ')');
		}
	}

	/**
	 * Walks tree over successive input bytes, writing decoded symbols until len bytes are out, and
	 * returns input bytes read just as decodeBytes does.
	 */
	@ObfuscatedName("d")
	public int decodeLoop(byte[] input, int inOff, byte[] output, int outOff, int len) {
		if (len == 0) {
			return 0;
		}
		int state = 0;
		int outEnd = len + outOff;
		int pos = inOff;
		while (true) {
			byte bits = input[pos];
			if (bits < 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v1;
			if ((v1 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v1);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 64)) {
				state = tree[state];
			} else {
				state++;
			}
			int v2;
			if ((v2 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v2);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 0xf3b7c9e4) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v3;
			if ((v3 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v3);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 16)) {
				state = tree[state];
			} else {
				state++;
			}
			int v4;
			if ((v4 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v4);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 8) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v5;
			if ((v5 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v5);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 4)) {
				state = tree[state];
			} else {
				state++;
			}
			int v6;
			if ((v6 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v6);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if (0 != (bits & 2)) {
				state = tree[state];
			} else {
				state++;
			}
			int v7;
			if ((v7 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v7);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			if ((bits & 1) != 0) {
				state = tree[state];
			} else {
				state++;
			}
			int v8;
			if ((v8 = tree[state]) < 0) {
				output[outOff++] = (byte) (~v8);
				if (outOff >= outEnd) {
					break;
				}
				state = 0;
			}
			pos++;
		}
		return (1 + pos) - inOff;
	}

	/**
	 * Builds the tag from id alone, e.g. id 5 gives "<img=5>"; flag does not change the result.
	 */
	@ObfuscatedName("f")
	static String imageTag(int id, byte flag) {
		try {
			return "<img=" + id + ">";
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dl.f(" + ')');
		}
	}
	String value;
}
