/**
 * The bzip2 decompressor of cache containers of type 1, working on the state held in
 * Bzip2Decoder. The packed bytes are a whole bzip2 stream: "BZh", the block size digit, then
 * blocks until the end-of-stream mark. The state fields are used as follows:
 * <ul>
 * <li>tempBuffer, sourceIndex, inputPosition: the packed bytes, the next one to read, and the end;
 * bitBuffer and bitCount: the bits read ahead;</li>
 * <li>selectors, blockIndex, blockCount: the output array, the next byte to write, and the end;</li>
 * <li>blockSize: the block size in units of 100000 bytes; origPointer: the block's start row;</li>
 * <li>symbolInUse, groupInUse, seqToUnseq, tableCount: the bytes the block uses and their number;</li>
 * <li>groupCount, selectorLimit, blockData, blockCache: the number of Huffman tables, the number
 * of selectors, the selectors and their move-to-front codes;</li>
 * <li>codeLengths, codeLimits, codeBases, codePerms, minCodeLengths: the Huffman tables;</li>
 * <li>selectorMtfBuffer, groupOffsets: the move-to-front list of the block's bytes, as 16 runs of
 * 16; currentSymbol: the symbol just decoded;</li>
 * <li>charCounts, cumulativeCounts, endOfBlock, mtfPosition: the count of each byte, their running
 * sums, the bytes of the block still to write, and the position in the inverse transform;</li>
 * <li>nextByte and runLength: the last byte written and how many times in a row.</li>
 * </ul>
 * The stream's CRCs are read past and not checked; the group's CRC is checked where it arrives.
 */
class Unpacker {
	/** The decoder state, shared by all calls. */
	static final Bzip2Decoder state = new Bzip2Decoder();

	/** The block after the entropy decoding, then the inverse transform's links. */
	static int[] blockTable;

	/**
	 * Unpacks the bzip2 stream of packedLength bytes at offset in packed into the first
	 * outputLength bytes of output. A stream that is damaged or unpacks to more throws
	 * RuntimeException.
	 */
	static synchronized void unpack(byte[] output, int outputLength, byte[] packed, int packedLength, byte offset) {
		// All decoding state lives in one shared static object, which is why the method is
		// synchronized: two threads at once would mix their streams.
		Bzip2Decoder decoder = state;
		decoder.tempBuffer = packed;
		// offset is a byte, so the stream must start at index 0 to 127 of packed.
		decoder.sourceIndex = offset;
		decoder.inputPosition = offset + packedLength;
		decoder.selectors = output;
		decoder.blockIndex = 0;
		// blockCount caps the output: writeByte throws past outputLength, while a stream that ends
		// early leaves the rest of output as it was.
		decoder.blockCount = outputLength;
		decoder.bitBuffer = 0;
		decoder.bitCount = 0;
		try {
			// The magic bytes go through the bit reader, which is byte-aligned at this point.
			if (readBits(decoder, 8) != 'B' || readBits(decoder, 8) != 'Z' || readBits(decoder, 8) != 'h') {
				throw new RuntimeException();
			}
			// The digit 1 to 9 gives the block size: 9 allows blocks of 900000 bytes.
			decoder.blockSize = readBits(decoder, 8) - '0';
			if (decoder.blockSize < 1 || decoder.blockSize > 9) {
				throw new RuntimeException();
			}
			// The table is static and only ever grown, so later calls with the same or a smaller
			// block size reuse it.
			if (blockTable == null || blockTable.length < decoder.blockSize * 100000) {
				blockTable = new int[decoder.blockSize * 100000];
			}
			// Each block starts with the 48-bit mark 0x314159265359, the stream's end with
			// 0x177245385090.
			while (true) {
				int markHigh = readBits(decoder, 24);
				int markLow = readBits(decoder, 24);
				// Both marks are followed by a 32-bit CRC, read past as two 16-bit reads because
				// readBits takes at most 24; reading it before telling the marks apart suits
				// either mark.
				readBits(decoder, 16);
				readBits(decoder, 16);
				// The end mark ends the stream; no bits after it are read.
				if (markHigh == 0x177245 && markLow == 0x385090) {
					return;
				}
				if (markHigh != 0x314159 || markLow != 0x265359) {
					throw new RuntimeException();
				}
				decodeBlock(decoder);
			}
		} finally {
			// Dropping the references keeps the shared state from holding the caller's arrays, on
			// success or failure.
			decoder.tempBuffer = null;
			decoder.selectors = null;
		}
	}

	/** Decodes one block after its mark and CRC, and writes its bytes to the output. */
	static void decodeBlock(Bzip2Decoder decoder) {
		// Randomised blocks are a feature of old compressors only.
		if (readBits(decoder, 1) != 0) {
			throw new RuntimeException();
		}
		// The start row of the inverse transform, checked against the block's length once that is
		// known.
		decoder.origPointer = readBits(decoder, 24);
		readTables(decoder);

		// Entropy decoding, move-to-front and the zero runs (RUNA = 0, RUNB = 1) give the block
		// after the sort transform.
		int[] block = blockTable;
		int limit = decoder.blockSize * 100000;
		// The alphabet is RUNA and RUNB (0 and 1), list indices 1 to tableCount - 1 as symbols 2
		// to tableCount, and this end symbol last.
		int endOfBlock = decoder.tableCount + 1;
		for (int index = 0; index < 256; index++) {
			decoder.charCounts[index] = 0;
		}
		// The list starts as bytes 0 to 255 in the last 256 slots, run r at 3840 + 16r, so the
		// front run has room to grow downwards.
		int position = 4095;
		for (int run = 15; run >= 0; run--) {
			for (int index = 15; index >= 0; index--) {
				decoder.selectorMtfBuffer[position--] = (byte) (run * 16 + index);
			}
			decoder.groupOffsets[run] = position + 1;
		}
		int count = 0;
		int selector = -1;
		int groupLeft = 0;
		int runSize = 0;
		int runStep = 1;
		while (true) {
			if (groupLeft == 0) {
				// Each selector covers groupSize symbols before the next is taken; running out of
				// selectors before the end symbol means damaged data.
				if (++selector >= decoder.selectorLimit) {
					throw new RuntimeException();
				}
				groupLeft = decoder.groupSize;
			}
			groupLeft--;
			decoder.currentSymbol = readSymbol(decoder, decoder.blockData[selector]);
			int symbol = decoder.currentSymbol;
			if (symbol <= 1) {
				// Runs are counted in bijective base 2: RUNA adds the step, RUNB twice the step,
				// and the step doubles, so RUNB then RUNA gives 2 + 2 = 4 copies.
				runSize += runStep << symbol;
				runStep <<= 1;
				continue;
			}
			if (runSize > 0) {
				// A run repeats the byte at the front of the list, which does not move.
				int value = decoder.seqToUnseq[decoder.selectorMtfBuffer[decoder.groupOffsets[0]] & 0xff] & 0xff;
				decoder.charCounts[value] += runSize;
				// The block may not grow past blockSize × 100000 bytes, the size of the table.
				if (count + runSize > limit) {
					throw new RuntimeException();
				}
				while (runSize-- > 0) {
					block[count++] = value;
				}
				runSize = 0;
				runStep = 1;
			}
			if (symbol == endOfBlock) {
				break;
			}
			if (count >= limit) {
				throw new RuntimeException();
			}
			// Symbol s stands for list index s - 1: symbol 2 takes the second entry and moves it
			// to the front.
			int value = decoder.seqToUnseq[moveToFront(decoder, symbol - 1) & 0xff] & 0xff;
			decoder.charCounts[value]++;
			block[count++] = value;
		}
		// The start row must lie within the block, or the links below would be read from past its
		// end.
		if (decoder.origPointer >= count) {
			throw new RuntimeException();
		}

		// The inverse sort transform links each row to the next one.
		decoder.cumulativeCounts[0] = 0;
		for (int index = 1; index <= 256; index++) {
			// cumulativeCounts[v] becomes the number of block bytes below v, the first sorted row
			// that holds v.
			decoder.cumulativeCounts[index] = decoder.cumulativeCounts[index - 1] + decoder.charCounts[index - 1];
		}
		for (int index = 0; index < count; index++) {
			int value = block[index] & 0xff;
			// Each entry keeps its byte in the low 8 bits and gains, in the bits above, the link
			// to the next row to visit; 900000 fits in those 24 bits.
			block[decoder.cumulativeCounts[value]++] |= index << 8;
		}
		// Following the links from the start row yields the block's bytes in their original order.
		decoder.mtfPosition = block[decoder.origPointer] >> 8;
		decoder.endOfBlock = count;

		// Four equal bytes in a row are followed by the number of further copies.
		decoder.runLength = 0;
		while (decoder.endOfBlock > 0) {
			decoder.endOfBlock--;
			decoder.mtfPosition = block[decoder.mtfPosition];
			byte value = (byte) decoder.mtfPosition;
			decoder.mtfPosition >>>= 8;
			// After four equal bytes the next byte counts further copies: A A A A 2 writes six
			// A's.
			if (decoder.runLength == 4) {
				for (int copy = value & 0xff; copy > 0; copy--) {
					writeByte(decoder, decoder.nextByte);
				}
				// The count byte itself is not written, and the run restarts at 0 so the byte
				// after it begins a new one.
				decoder.runLength = 0;
				continue;
			}
			// A run counts only within this block, as runLength is reset above for each block.
			if (decoder.runLength > 0 && value == decoder.nextByte) {
				decoder.runLength++;
			} else {
				decoder.runLength = 1;
			}
			decoder.nextByte = value;
			writeByte(decoder, value);
		}
	}

	/**
	 * Reads the block's symbol map, selectors and Huffman code lengths, and builds the decoding
	 * tables.
	 */
	static void readTables(Bzip2Decoder decoder) {
		// Sixteen bits say which runs of 16 byte values are used; each used run then has 16 bits
		// for its bytes.
		int used = readBits(decoder, 16);
		decoder.tableCount = 0;
		for (int run = 0; run < 16; run++) {
			decoder.groupInUse[run] = (used & 0x8000 >> run) != 0;
		}
		for (int run = 0; run < 16; run++) {
			int bits = decoder.groupInUse[run] ? readBits(decoder, 16) : 0;
			for (int index = 0; index < 16; index++) {
				decoder.symbolInUse[run * 16 + index] = (bits & 0x8000 >> index) != 0;
				if (decoder.symbolInUse[run * 16 + index]) {
					// seqToUnseq lists the used bytes in increasing order, so list entries map
					// back to byte values.
					decoder.seqToUnseq[decoder.tableCount++] = (byte) (run * 16 + index);
				}
			}
		}
		// A block that uses no byte values cannot be decoded.
		if (decoder.tableCount == 0) {
			throw new RuntimeException();
		}
		int alphabetSize = decoder.tableCount + 2;

		decoder.groupCount = readBits(decoder, 3);
		decoder.selectorLimit = readBits(decoder, 15);
		// There must be at least two tables and at least one selector, and no more of either than
		// the decoder's arrays hold.
		if (decoder.groupCount < 2 || decoder.groupCount > decoder.maxTables || decoder.selectorLimit < 1 || decoder.selectorLimit > decoder.blockCapacity) {
			throw new RuntimeException();
		}
		for (int index = 0; index < decoder.selectorLimit; index++) {
			int code = 0;
			// Each selector is sent as a count of 1 bits before a 0, its table's position in a
			// move-to-front list; a count reaching groupCount means damaged data.
			while (readBits(decoder, 1) != 0) {
				if (++code >= decoder.groupCount) {
					throw new RuntimeException();
				}
			}
			decoder.blockCache[index] = (byte) code;
		}
		byte[] order = new byte[decoder.groupCount];
		for (int table = 0; table < decoder.groupCount; table++) {
			order[table] = (byte) table;
		}
		// The positions are undone with a move-to-front list of table numbers, so position 0
		// repeats the table last used.
		for (int index = 0; index < decoder.selectorLimit; index++) {
			int code = decoder.blockCache[index];
			byte table = order[code];
			for (; code > 0; code--) {
				order[code] = order[code - 1];
			}
			order[0] = table;
			decoder.blockData[index] = table;
		}

		for (int table = 0; table < decoder.groupCount; table++) {
			// Code lengths are delta-coded: a 5-bit start, then for each symbol a 0 bit to keep
			// the length, or a 1 and a second bit, 0 for one longer and 1 for one shorter.
			int length = readBits(decoder, 5);
			int shortest = 32;
			int longest = 0;
			for (int symbol = 0; symbol < alphabetSize; symbol++) {
				while (true) {
					// Checked before each bit, so every stored length is 1 to 20.
					if (length < 1 || length > 20) {
						throw new RuntimeException();
					}
					if (readBits(decoder, 1) == 0) {
						break;
					}
					length += readBits(decoder, 1) == 0 ? 1 : -1;
				}
				decoder.codeLengths[table][symbol] = (byte) length;
				shortest = Math.min(shortest, length);
				longest = Math.max(longest, length);
			}
			buildTable(decoder, table, shortest, longest, alphabetSize);
		}
	}

	/** Builds the canonical Huffman decoding table for one code. */
	static void buildTable(Bzip2Decoder decoder, int table, int shortest, int longest, int alphabetSize) {
		byte[] lengths = decoder.codeLengths[table];
		int[] limits = decoder.codeLimits[table];
		int[] bases = decoder.codeBases[table];
		int[] perms = decoder.codePerms[table];
		// perms lists the symbols by length, then by symbol number: the canonical order readSymbol
		// indexes.
		int next = 0;
		for (int length = shortest; length <= longest; length++) {
			for (int symbol = 0; symbol < alphabetSize; symbol++) {
				if (lengths[symbol] == length) {
					perms[next++] = symbol;
				}
			}
		}
		for (int length = 0; length < 23; length++) {
			bases[length] = 0;
		}
		for (int symbol = 0; symbol < alphabetSize; symbol++) {
			// bases[len + 1] counts the symbols of length len; the running sum then makes
			// bases[len] the number of shorter symbols.
			bases[lengths[symbol] + 1]++;
		}
		for (int length = 1; length < 23; length++) {
			bases[length] += bases[length - 1];
		}
		int code = 0;
		for (int length = shortest; length <= longest; length++) {
			// limits[len] is the largest code of length len, and doubling steps to the next
			// length; a length with no codes gets one below the next first code, so readSymbol
			// reads past it.
			code += bases[length + 1] - bases[length];
			limits[length] = code - 1;
			code <<= 1;
		}
		for (int length = shortest + 1; length <= longest; length++) {
			// bases[len] becomes the first code of that length less the symbols before it, so code
			// - bases[len] indexes perms: lengths 1, 2, 2 give codes 0, 10, 11 and bases[2] = 2 -
			// 1 = 1, so 11 (3) maps to index 2.
			bases[length] = (limits[length - 1] + 1 << 1) - bases[length];
		}
		decoder.minCodeLengths[table] = shortest;
	}

	/** Reads one symbol with the given Huffman table. */
	static int readSymbol(Bzip2Decoder decoder, int table) {
		int length = decoder.minCodeLengths[table];
		// Starting at the shortest length, one bit is added at a time until the code falls within
		// that length's limit.
		int code = readBits(decoder, length);
		while (code > decoder.codeLimits[table][length]) {
			if (++length > 20) {
				throw new RuntimeException();
			}
			code = code << 1 | readBits(decoder, 1);
		}
		int index = code - decoder.codeBases[table][length];
		// An index outside the alphabet is refused before perms is read.
		if (index < 0 || index >= decoder.maxAlphaSize) {
			throw new RuntimeException();
		}
		return decoder.codePerms[table][index];
	}

	/**
	 * Takes the entry at index of the move-to-front list, puts it in front and returns it. The
	 * list is kept as 16 runs of 16 at the end of selectorMtfBuffer; groupOffsets holds where
	 * each run starts, and the front run grows downwards until the list is packed again.
	 */
	static byte moveToFront(Bzip2Decoder decoder, int index) {
		byte[] list = decoder.selectorMtfBuffer;
		int[] starts = decoder.groupOffsets;
		// An entry in the front run is moved by shifting the entries before it up one slot.
		if (index < 16) {
			int start = starts[0];
			byte value = list[start + index];
			for (; index > 0; index--) {
				list[start + index] = list[start + index - 1];
			}
			list[start] = value;
			return value;
		}
		// Entry 20, for example, is entry 4 of run 1.
		int run = index / 16;
		int at = starts[run] + index % 16;
		byte value = list[at];
		// The run's earlier entries shift up over the gap, freeing the run's first slot.
		for (; at > starts[run]; at--) {
			list[at] = list[at - 1];
		}
		starts[run]++;
		// Each run moves its start down one slot, taking over the last entry of the run before it,
		// and then the front run grows down to take the value; every run stays 16 long and
		// contiguous.
		for (; run > 0; run--) {
			starts[run]--;
			list[starts[run]] = list[starts[run - 1] + 15];
		}
		starts[0]--;
		list[starts[0]] = value;
		// When the front run reaches slot 0 there is no room below, so all 256 entries are packed
		// again at the buffer's end in the same order.
		if (starts[0] == 0) {
			int to = decoder.outputBufferSize - 1;
			for (int from = 15; from >= 0; from--) {
				for (int entry = 15; entry >= 0; entry--) {
					list[to--] = list[starts[from] + entry];
				}
				starts[from] = to + 1;
			}
		}
		return value;
	}

	/** Writes one byte to the output; more bytes than the caller expects throw. */
	static void writeByte(Bzip2Decoder decoder, byte value) {
		// More bytes than the caller's outputLength are refused.
		if (decoder.blockIndex >= decoder.blockCount) {
			throw new RuntimeException();
		}
		decoder.selectors[decoder.blockIndex++] = value;
	}

	/** Reads count (at most 24) bits, high first; reading past the end throws. */
	static int readBits(Bzip2Decoder decoder, int count) {
		// Whole bytes are loaded until enough bits are ahead; running out of input means damaged
		// data.
		while (decoder.bitCount < count) {
			if (decoder.sourceIndex >= decoder.inputPosition) {
				throw new RuntimeException();
			}
			decoder.bitBuffer = decoder.bitBuffer << 8 | decoder.tempBuffer[decoder.sourceIndex++] & 0xff;
			decoder.bitCount += 8;
		}
		decoder.bitCount -= count;
		// At most 24 bits are asked for, so at most 31 are held and the int keeps them: with
		// bitCount 0, count 3 and byte 0xb2 (10110010), bitCount becomes 5 and 101, 5, is
		// returned.
		return decoder.bitBuffer >> decoder.bitCount & (1 << count) - 1;
	}
}
