/**
 * The decoder of streamed samples: one-channel Vorbis I audio, decoded a budget of samples at a
 * time. In the streamed-samples archive, file 0 of group 0 holds the stream's identification and
 * setup packets (each after its length, a 4-byte int); every other file is a sample: its rate,
 * its length in samples, its loop start and end (4-byte ints), a loop flag (a byte), its packet
 * count (a 4-byte int) and its audio packets, each after its length. The packets' bits are read
 * lowest first through the static readBits and readBit, which Residue, BitPatch and Codebook use
 * while the setup is read and a packet decoded.
 */
class BitReader extends LinkedNode {
	/**
	 * Assigned by readSetup before the books are built; open reads the setup only while this is
	 * null, so one setup serves every reader.
	 */
	static Codebook[] codebooks;
	/** The setup's floors (all of type 1), residues, mappings and modes. */
	static Floor[] floors;
	static Residue[] residues;
	static BitPatch[] mappings;
	static boolean[] modeLongBlocks;
	static int[] modeMappings;
	/** The short and long block sizes. */
	static int shortBlock;
	static int longBlock;
	/** The packet being read, and the place in it in bits. */
	static byte[] data;
	/**
	 * A bit index into data: the byte is position >> 3 and the bit within it is position & 7.
	 * readSetup and decodePacket reset both fields, so only one packet is read at a time.
	 */
	static int position;
	/** The cosine tables of the inverse transform, by block size. */
	static java.util.Map<Integer, float[]> cosines = new java.util.HashMap<>();

	/** The sample's rate, length, loop range and loop flag. */
	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean looped;
	/** The audio packets, and the next to decode. */
	byte[][] packets;
	int packetIndex;
	/** The samples decoded so far. */
	byte[] samples;
	int decoded;
	/** The windowed output of the last block decoded, which the next one overlaps. */
	float[] previous;

	/**
	 * Reads bits of the packet, lowest first; past its end they read as 0.
	 *
	 * @param count the number of bits, 0 to 32
	 * @return the bits, the first read lowest
	 */
	static int readBits(int count) {
		int value = 0;
		for (int bit = 0; bit < count; bit++) {
			value |= readBit() << bit;
		}
		return value;
	}

	/** Reads one bit of the packet; past its end it reads as 0. */
	static int readBit() {
		int index = position >> 3;
		// The shift is at most 7 and the result is masked with 1, so the byte's sign cannot leak
		// in; past the end, position still moves on.
		int bit = index < data.length ? data[index] >> (position & 7) & 1 : 0;
		position++;
		return bit;
	}

	/** The number of bits a value takes: 0 for 0, 3 for 4 to 7. */
	static int ilog(int value) {
		return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
	}

	/** A codebook's packed float: a 21-bit mantissa, its sign and a 10-bit exponent. */
	static float unpackFloat(int bits) {
		int mantissa = bits & 0x1fffff;
		int exponent = (bits & 0x7fe00000) >>> 21;
		if (bits < 0) {
			mantissa = -mantissa;
		}
		// Exponent 788 with mantissa 3 gives 3.0, exponent 789 gives 6.0, and the sign bit makes
		// either value negative.
		return (float) (mantissa * Math.pow(2.0, exponent - 788));
	}

	/**
	 * Opens a sample of the streamed-samples archive, reading the archive's setup first if it has
	 * not been read.
	 *
	 * @param archive the streamed-samples archive
	 * @param group the sample's group
	 * @param file the sample's file
	 * @return the reader, or null while the setup or the sample has not come in
	 */
	static BitReader open(GroupArchive archive, int group, int file) {
		// A null load leaves the setup unread, so a later call tries again.
		if (codebooks == null) {
			byte[] setup = archive.loadFile(0, 0, 85927516);
			if (setup == null) {
				return null;
			}
			readSetup(setup);
		}
		byte[] sample = archive.loadFile(group, file, 85927516);
		if (sample == null) {
			return null;
		}
		return new BitReader(sample);
	}

	/** Reads the identification packet's block sizes and the setup packet. */
	static void readSetup(byte[] setup) {
		int identification = readInt(setup, 0);
		data = java.util.Arrays.copyOfRange(setup, 4, 4 + identification);
		position = (7 + 4 + 1 + 4 + 12) * 8;
		shortBlock = 1 << readBits(4);
		longBlock = 1 << readBits(4);
		data = java.util.Arrays.copyOfRange(setup, 8 + identification, 8 + identification + readInt(setup, 4 + identification));
		position = 7 * 8;
		Codebook[] books = new Codebook[readBits(8) + 1];
		codebooks = books;
		for (int index = 0; index < books.length; index++) {
			books[index] = new Codebook();
		}
		// The time-domain transform values carry nothing worth keeping, but they are read to stay
		// in step with the bits that follow; the same holds for each floor's type and each mode's
		// window and transform types.
		for (int count = readBits(6) + 1; count > 0; count--) {
			readBits(16);
		}
		floors = new Floor[readBits(6) + 1];
		for (int index = 0; index < floors.length; index++) {
			readBits(16);
			floors[index] = new Floor();
		}
		residues = new Residue[readBits(6) + 1];
		for (int index = 0; index < residues.length; index++) {
			residues[index] = new Residue();
		}
		mappings = new BitPatch[readBits(6) + 1];
		for (int index = 0; index < mappings.length; index++) {
			mappings[index] = new BitPatch();
		}
		int modes = readBits(6) + 1;
		modeLongBlocks = new boolean[modes];
		modeMappings = new int[modes];
		for (int index = 0; index < modes; index++) {
			modeLongBlocks[index] = readBit() != 0;
			readBits(32);
			modeMappings[index] = readBits(8);
		}
	}

	/** A big-endian 4-byte int of an array. */
	static int readInt(byte[] bytes, int offset) {
		return (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | bytes[offset + 3] & 255;
	}

	/** Reads a sample's header and splits off its packets. */
	BitReader(byte[] sample) {
		// Ints sit at 0, 4, 8 and 12, the loop flag at 16 and the packet count at 17, with packets
		// starting at 21.
		this.sampleRate = readInt(sample, 0);
		this.sampleCount = readInt(sample, 4);
		this.loopStart = readInt(sample, 8);
		this.loopEnd = readInt(sample, 12);
		this.looped = sample[16] != 0;
		this.packets = new byte[readInt(sample, 17)][];
		// Each packet is its 4-byte length followed by its bytes: packets of 10 and 20 bytes are
		// copied from 25 and from 39.
		for (int index = 0, offset = 21; index < this.packets.length; index++) {
			int length = readInt(sample, offset);
			this.packets[index] = java.util.Arrays.copyOfRange(sample, offset + 4, offset + 4 + length);
			offset += 4 + length;
		}
		this.samples = new byte[this.sampleCount];
	}

	/**
	 * Decodes packets while the budget lasts.
	 *
	 * @param budget the samples that may still be decoded in this pass (less what this decodes),
	 *        or null for no limit
	 * @return the sample once all of it is decoded, else null
	 */
	RawSound read(int[] budget) {
		while (this.packetIndex < this.packets.length) {
			// The budget is checked before each packet, not within it, so a pass can overshoot by
			// one packet and leave budget[0] negative.
			if (budget != null && budget[0] <= 0) {
				return null;
			}
			int before = this.decoded;
			this.decodePacket(this.packets[this.packetIndex++]);
			if (budget != null) {
				budget[0] -= this.decoded - before;
			}
		}
		return new RawSound(this.sampleRate, this.samples, this.loopStart, this.loopEnd, this.looped);
	}

	/** Drops the packets and the overlap once the sample is decoded. */
	void release() {
		// With no packets left, a later read returns a RawSound at once over whatever was decoded.
		this.packets = new byte[0][];
		this.previous = null;
	}

	/**
	 * Decodes one audio packet: its floor and residue make the block's spectrum, whose inverse
	 * transform, windowed, overlaps the last block's; the samples from the middle of the last
	 * block to the middle of this one are then done.
	 */
	void decodePacket(byte[] packet) {
		data = packet;
		position = 0;
		// A set first bit marks a packet that is not audio; it yields no samples and leaves
		// previous unchanged.
		if (readBit() != 0) {
			return;
		}
		// The mode takes ilog(modes - 1) bits: 2 modes need 1 bit, and a single mode needs none.
		int mode = readBits(ilog(modeMappings.length - 1));
		boolean longBlock = modeLongBlocks[mode];
		int size = longBlock ? BitReader.longBlock : shortBlock;
		// Only long blocks carry flags for their neighbours; for a short block both flags stay
		// false.
		boolean previousLong = false;
		boolean nextLong = false;
		if (longBlock) {
			previousLong = readBit() != 0;
			nextLong = readBit() != 0;
		}
		BitPatch mapping = mappings[modeMappings[mode]];
		int submap = mapping.count > 1 ? mapping.shiftBits : 0;
		float[] curve = floors[mapping.firstValues[submap]].decode(size / 2);
		float[] spectrum = new float[size / 2];
		// A missing curve zeroes the whole spectrum in the loop below, and the residue decoder is
		// told so.
		residues[mapping.secondValues[submap]].decode(spectrum, size / 2, curve == null);
		for (int index = 0; index < size / 2; index++) {
			spectrum[index] = curve == null ? 0.0F : spectrum[index] * curve[index];
		}
		float[] block = inverseTransform(spectrum, size);
		applyWindow(block, longBlock && !previousLong, longBlock && !nextLong);
		if (this.previous != null) {
			// A previous block of 256 and a size of 256 give 64 + 64 = 128 samples:
			// previous[128..255] plus block[0..127].
			int length = this.previous.length / 4 + size / 4;
			for (int index = 0; index < length && this.decoded < this.sampleCount; index++) {
				float value = 0.0F;
				int from = this.previous.length / 2 + index;
				if (from < this.previous.length) {
					value += this.previous[from];
				}
				// at counts back from this block's middle: a previous block of 2048 and a size of
				// 256 give length 576, and block[0] meets output 448, where the long block's short
				// right slope begins.
				int at = index - length + size / 2;
				if (at >= 0) {
					value += block[at];
				}
				// A value of 1.0 maps to 128, clamped to -128 to 127; the first audio packet
				// outputs nothing because previous is still null.
				int sample = (int) (value * 128.0F);
				this.samples[this.decoded++] = (byte) (sample < -128 ? -128 : sample > 127 ? 127 : sample);
			}
		}
		this.previous = block;
	}

	/**
	 * The inverse transform of a spectrum of size / 2 values to size samples:
	 * y[n] = sum over k of X[k] cos(pi / (2 size) (2n + 1 + size / 2) (2k + 1)).
	 */
	static float[] inverseTransform(float[] spectrum, int size) {
		float[] table = cosines.get(size);
		// One table of 4 * size cosines is built per block size and kept for later packets.
		if (table == null) {
			table = new float[4 * size];
			for (int index = 0; index < table.length; index++) {
				table[index] = (float) Math.cos(Math.PI * index / (2 * size));
			}
			cosines.put(size, table);
		}
		float[] block = new float[size];
		int period = 4 * size;
		for (int n = 0; n < size; n++) {
			// angle is step * (2k + 1) modulo 4 * size, which is one full turn in table entries;
			// step itself starts below 4 * size.
			int step = 2 * n + 1 + size / 2;
			float sum = 0.0F;
			for (int k = 0, angle = step; k < size / 2; k++, angle = (angle + 2 * step) % period) {
				if (spectrum[k] != 0.0F) {
					sum += spectrum[k] * table[angle];
				}
			}
			block[n] = sum;
		}
		return block;
	}

	/**
	 * Applies the Vorbis window to a block. A long block next to a short one slopes over the short
	 * block's overlap on that side only.
	 *
	 * @param block the block's samples
	 * @param shortLeft true when its left side meets a short block
	 * @param shortRight true when its right side meets a short block
	 */
	static void applyWindow(float[] block, boolean shortLeft, boolean shortRight) {
		int size = block.length;
		// For a 2048 block with 256 short blocks, a short left side slopes from 512 - 64 = 448
		// over 128 samples; otherwise the slope covers the first 1024.
		int leftStart = shortLeft ? size / 4 - shortBlock / 4 : 0;
		int leftLength = shortLeft ? shortBlock / 2 : size / 2;
		int rightStart = shortRight ? size * 3 / 4 - shortBlock / 4 : size / 2;
		int rightLength = shortRight ? shortBlock / 2 : size / 2;
		for (int index = 0; index < size; index++) {
			double window;
			if (index < leftStart) {
				window = 0.0;
			} else if (index < leftStart + leftLength) {
				double sine = Math.sin((index - leftStart + 0.5) / leftLength * Math.PI / 2);
				window = Math.sin(Math.PI / 2 * sine * sine);
			} else if (index < rightStart) {
				window = 1.0;
			} else if (index < rightStart + rightLength) {
				// Adding pi / 2 turns the sine into a cosine, so this slope mirrors the rising
				// one.
				double sine = Math.sin((index - rightStart + 0.5) / rightLength * Math.PI / 2 + Math.PI / 2);
				window = Math.sin(Math.PI / 2 * sine * sine);
			} else {
				window = 0.0;
			}
			block[index] *= (float) window;
		}
	}

	/** A floor of type 1: a curve of line segments between points the packet places. */
	static final class Floor {
		/**
		 * Each partition has a class; each class has a dimension (the points it adds), subclass
		 * bits, a master book and subclass books, where -1 means no book.
		 */
		int[] partitionClasses;
		int[] classDimensions;
		int[] classSubclasses;
		int[] classMasterbooks;
		int[][] subclassBooks;
		int multiplier;
		/** The points' x, the two ends first. */
		int[] xList;

		/** Reads the floor's setup, after its type. */
		Floor() {
			this.partitionClasses = new int[readBits(5)];
			int classes = 0;
			for (int index = 0; index < this.partitionClasses.length; index++) {
				this.partitionClasses[index] = readBits(4);
				classes = Math.max(classes, this.partitionClasses[index] + 1);
			}
			this.classDimensions = new int[classes];
			this.classSubclasses = new int[classes];
			this.classMasterbooks = new int[classes];
			this.subclassBooks = new int[classes][];
			for (int index = 0; index < classes; index++) {
				this.classDimensions[index] = readBits(3) + 1;
				this.classSubclasses[index] = readBits(2);
				if (this.classSubclasses[index] != 0) {
					this.classMasterbooks[index] = readBits(8);
				}
				this.subclassBooks[index] = new int[1 << this.classSubclasses[index]];
				for (int book = 0; book < this.subclassBooks[index].length; book++) {
					// A stored 0 becomes -1, a book whose points decode to 0.
					this.subclassBooks[index][book] = readBits(8) - 1;
				}
			}
			this.multiplier = readBits(2) + 1;
			int rangeBits = readBits(4);
			int points = 2;
			for (int partitionClass : this.partitionClasses) {
				points += this.classDimensions[partitionClass];
			}
			this.xList = new int[points];
			// xList[0] stays 0 and the right end is 1 << rangeBits; the point count is 2 plus each
			// partition's class dimension.
			this.xList[1] = 1 << rangeBits;
			for (int index = 2; index < points; index++) {
				this.xList[index] = readBits(rangeBits);
			}
		}

		/**
		 * Reads the floor of a packet and draws its curve.
		 *
		 * @param half half the block size: the curve's length
		 * @return the curve's values, or null when the packet leaves the floor unused
		 */
		float[] decode(int half) {
			if (readBit() == 0) {
				return null;
			}
			// A multiplier of 2 gives a range of 128, with y read in ilog(127) = 7 bits.
			int range = new int[] {256, 128, 86, 64}[this.multiplier - 1];
			int points = this.xList.length;
			int[] y = new int[points];
			y[0] = readBits(ilog(range - 1));
			y[1] = readBits(ilog(range - 1));
			int offset = 2;
			for (int partitionClass : this.partitionClasses) {
				int bits = this.classSubclasses[partitionClass];
				// The master book value picks each point's book from its low bits: with 1 bit and
				// value 2, the first point uses subclass book 0 and the second uses book 1.
				int value = bits > 0 ? codebooks[this.classMasterbooks[partitionClass]].decodeScalar() : 0;
				for (int index = 0; index < this.classDimensions[partitionClass]; index++) {
					int book = this.subclassBooks[partitionClass][value & (1 << bits) - 1];
					value >>>= bits;
					y[offset++] = book >= 0 ? codebooks[book].decodeScalar() : 0;
				}
			}
			boolean[] used = new boolean[points];
			int[] finalY = new int[points];
			used[0] = used[1] = true;
			finalY[0] = y[0];
			finalY[1] = y[1];
			for (int index = 2; index < points; index++) {
				int low = 0;
				int high = 1;
				// Among earlier points, low is the nearest x on the left and high the nearest on
				// the right; the two ends start as the candidates.
				for (int other = 0; other < index; other++) {
					if (this.xList[other] < this.xList[index] && this.xList[other] > this.xList[low]) {
						low = other;
					}
					if (this.xList[other] > this.xList[index] && this.xList[other] < this.xList[high]) {
						high = other;
					}
				}
				int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[index]);
				int value = y[index];
				int highRoom = range - predicted;
				int lowRoom = predicted;
				int room = Math.min(highRoom, lowRoom) * 2;
				if (value != 0) {
					// A nonzero value marks the point and both its neighbours as used; a zero
					// value takes the prediction and is drawn only if a later point marks it.
					used[low] = used[high] = used[index] = true;
					if (value >= room) {
						// Values at least twice the smaller room are offsets across the larger
						// side, and smaller values alternate, odd ones below: a prediction of 100
						// in range 256 gives 97 for 5, 102 for 4 and 210 for 210.
						finalY[index] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
					} else {
						finalY[index] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
					}
				} else {
					finalY[index] = predicted;
				}
			}
			Integer[] order = new Integer[points];
			for (int index = 0; index < points; index++) {
				order[index] = index;
			}
			java.util.Arrays.sort(order, (first, second) -> this.xList[first] - this.xList[second]);
			int[] levels = new int[half];
			int lastX = 0;
			int lastY = finalY[0] * this.multiplier;
			// Lines join the used points in x order, and after the last used point the level holds
			// its value to the end.
			for (int rank = 1; rank < points; rank++) {
				int index = order[rank];
				if (used[index]) {
					int nextY = finalY[index] * this.multiplier;
					renderLine(lastX, lastY, this.xList[index], nextY, levels);
					lastX = this.xList[index];
					lastY = nextY;
				}
			}
			for (int x = lastX; x < half; x++) {
				levels[x] = lastY;
			}
			float[] curve = new float[half];
			for (int x = 0; x < half; x++) {
				// Levels are clamped to 0 to 255; 255 gives 1.0, and each step down is 0.546875 dB
				// quieter.
				curve[x] = (float) Math.pow(10.0, (Math.max(0, Math.min(255, levels[x])) - 255) * 0.546875 / 20.0);
			}
			return curve;
		}

		/** The y on the line between two points at x. */
		static int renderPoint(int x0, int y0, int x1, int y1, int x) {
			int dy = y1 - y0;
			// From (0, 10) to (8, 2), x = 3 gives offset 8 * 3 / 8 = 3 and y = 7; the division
			// drops fractions towards y0.
			int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
			return dy < 0 ? y0 - offset : y0 + offset;
		}

		/** Draws the line from (x0, y0) to before (x1, y1) into levels, within its length. */
		static void renderLine(int x0, int y0, int x1, int y1, int[] levels) {
			int dy = y1 - y0;
			int dx = x1 - x0;
			// base is the whole part of the slope, step is one more in size, and rest is the
			// remainder that error spreads: (0, 0) to (4, 10) gives 0, 2, 5, 7, leaving x1 to the
			// next line.
			int base = dy / dx;
			int step = dy < 0 ? base - 1 : base + 1;
			int rest = Math.abs(dy) - Math.abs(base) * dx;
			int y = y0;
			int error = 0;
			if (x0 < levels.length) {
				levels[x0] = y;
			}
			for (int x = x0 + 1; x < x1 && x < levels.length; x++) {
				error += rest;
				if (error >= dx) {
					error -= dx;
					y += step;
				} else {
					y += base;
				}
				levels[x] = y;
			}
		}
	}
}
