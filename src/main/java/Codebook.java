/**
 * A Vorbis codebook, read from the setup header through BitReader: the code length of each entry
 * (the codes follow from the lengths), and for vector books the values each entry stands for.
 */
class Codebook {
	int dimensions;
	/** The number of entries. */
	int entries;
	/** The code tree: for each node its two children, a child below 0 being the entry ~child. */
	int[] tree;
	/** The values of each entry's vector, dimensions a row, or null for a scalar-only book. */
	float[] values;

	/** Reads a codebook at the reader's place in the setup header. */
	Codebook() {
		// Skips the 24-bit sync pattern that starts each Vorbis codebook, without checking it.
		BitReader.readBits(24);
		this.dimensions = BitReader.readBits(16);
		this.entries = BitReader.readBits(24);
		int[] lengths = new int[this.entries];
		// Ordered lengths come as runs with lengths rising by one, and each run's size is read in
		// BitReader.ilog(entries left) bits; the outer loop steps length, while the inner loop
		// moves entry past each run.
		if (BitReader.readBit() != 0) {
			int length = BitReader.readBits(5) + 1;
			for (int entry = 0; entry < this.entries; length++) {
				int count = BitReader.readBits(BitReader.ilog(this.entries - entry));
				for (int index = 0; index < count; index++) {
					lengths[entry++] = length;
				}
			}
		} else {
			// In a sparse book a flag bit comes before each entry; an unset flag leaves its length
			// 0, so the entry gets no code.
			boolean sparse = BitReader.readBit() != 0;
			for (int entry = 0; entry < this.entries; entry++) {
				if (!sparse || BitReader.readBit() != 0) {
					lengths[entry] = BitReader.readBits(5) + 1;
				}
			}
		}
		this.buildTree(lengths);
		// Type 0 leaves values null; type 1 builds every vector from a small shared grid of
		// values; type 2 reads each entry's values outright.
		int lookupType = BitReader.readBits(4);
		if (lookupType != 0) {
			float minimum = BitReader.unpackFloat(BitReader.readBits(32));
			float delta = BitReader.unpackFloat(BitReader.readBits(32));
			int valueBits = BitReader.readBits(4) + 1;
			boolean sequence = BitReader.readBit() != 0;
			// With 81 entries of 4 dimensions, type 1 reads lookupValues(81, 4) = 3 values and
			// type 2 reads 324.
			int count = lookupType == 1 ? lookupValues(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] multiplicands = new int[count];
			for (int index = 0; index < count; index++) {
				multiplicands[index] = BitReader.readBits(valueBits);
			}
			this.values = new float[this.entries * this.dimensions];
			for (int entry = 0; entry < this.entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int dimension = 0; dimension < this.dimensions; dimension++) {
					// Type 1 takes the entry's digits in base count, lowest first: with count 3,
					// entry 5 uses indexes 2, 1, 0, 0.
					int index = lookupType == 1 ? entry / divisor % count : entry * this.dimensions + dimension;
					float value = multiplicands[index] * delta + minimum + last;
					this.values[entry * this.dimensions + dimension] = value;
					// With the sequence flag, each value is added onto the one before it in the
					// vector.
					if (sequence) {
						last = value;
					}
					divisor *= count;
				}
			}
		}
	}

	/** The largest number whose dimensions-th power is at most entries. */
	static int lookupValues(int entries, int dimensions) {
		// pow can land a hair off the exact root, so the loops step the guess until
		// values^dimensions <= entries < (values+1)^dimensions.
		int values = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
		while (Math.pow(values + 1, dimensions) <= entries) {
			values++;
		}
		while (values > 0 && Math.pow(values, dimensions) > entries) {
			values--;
		}
		return values;
	}

	/**
	 * Gives each entry with a length the lowest free code of that length, in entry order, and
	 * files the codes in the tree.
	 */
	void buildTree(int[] lengths) {
		// A code of length L adds at most L - 1 inner nodes, so 1 plus the sum of the lengths
		// bounds the node count, at two slots a node.
		int total = 1;
		for (int length : lengths) {
			total += length;
		}
		this.tree = new int[2 * total];
		int nodes = 1;
		// marker[L] holds the next free code of length L, for lengths 1 to 32.
		int[] marker = new int[33];
		for (int entry = 0; entry < this.entries; entry++) {
			int length = lengths[entry];
			if (length == 0) {
				continue;
			}
			// With lengths 1, 2, 2 the entries get codes 0, 10 and 11.
			int code = marker[length];
			// Advances the free codes of this length and the shorter ones, so that none of them is
			// the code just taken or a prefix of it.
			for (int bit = length; bit > 0; bit--) {
				if ((marker[bit] & 1) != 0) {
					marker[bit] = bit == 1 ? marker[1] + 1 : marker[bit - 1] << 1;
					break;
				}
				marker[bit]++;
			}
			// Longer lengths whose free code starts with the taken code are moved past it, so no
			// later code has it as a prefix.
			for (int bit = length + 1, taken = code; bit < 33 && marker[bit] >>> 1 == taken; bit++) {
				taken = marker[bit];
				marker[bit] = marker[bit - 1] << 1;
			}
			int node = 0;
			// Walks the code from its top bit; the last bit stores ~entry, so a leaf is any child
			// below 0, entry 0 being -1.
			for (int bit = length - 1; bit >= 0; bit--) {
				int branch = node * 2 + (code >>> bit & 1);
				if (bit == 0) {
					this.tree[branch] = ~entry;
				} else {
					// 0 can mark an empty child because node 0 is the root and never a child.
					if (this.tree[branch] == 0) {
						this.tree[branch] = nodes++;
					}
					node = this.tree[branch];
				}
			}
		}
	}

	/** Reads one code from the packet and returns its entry, or -1 for a code no entry has. */
	int decodeScalar() {
		int node = 0;
		while (true) {
			int child = this.tree[node * 2 + BitReader.readBit()];
			if (child < 0) {
				return ~child;
			}
			// An empty child means the bits read so far match no code.
			if (child == 0) {
				return -1;
			}
			node = child;
		}
	}

	/** Reads one code from the packet and returns the values of its entry's vector. */
	float[] decodeVector() {
		int entry = this.decodeScalar();
		float[] vector = new float[this.dimensions];
		// An unknown code leaves the vector all zeros.
		if (entry >= 0) {
			System.arraycopy(this.values, entry * this.dimensions, vector, 0, this.dimensions);
		}
		return vector;
	}
}
