/**
 * Keeps packed bit fields in packedData, each one located through the LocDefinition looked up by
 * id, whose fields give the array index and the field's lowest and highest bit. The write methods
 * clear the field's bits and insert the new value. The read methods shift the field down and mask
 * it out. All of them rely on the bitMasks table, which is built once when the class loads.
 */
public class BitPacking {

	static int[] bitMasks = new int[32];
	public static int[] regionTable;
	public static int[] packedData;
	static IndexedSprite[] configEntries;
	public static final int FIELD_COUNT = 9;

	static {
		int power = 2;

		// bitMasks[i] has the lowest i + 1 bits set
		int i;
		// Doubling power overflows near the end, so bitMasks[30] is 0x7FFFFFFF and bitMasks[31] is
		// -1, with all 32 bits set.
		for(i = 0; i < 32; ++i) {
			bitMasks[i] = power - 1;
			power += power;
		}

		regionTable = new int[2000];
		packedData = new int[2000];
	}

	public static void writeBitField(int id, int value) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = loc.sizeX * 369365905;
		int high = 754595825 * loc.sizeY;
		// The field spans bits low through high, so its width is high - low + 1, and high - low
		// must stay within 0..31 to index bitMasks.
		int mask = bitMasks[high - low];
		// An out-of-range value is stored as 0 rather than clipped; with low 4 and high 6 the mask
		// is 7, so 5 is stored as 101 in bits 4 to 6, while 9 becomes 0.
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= low;
		// Bits outside the shifted mask keep their old values, so neighbouring fields in the same
		// word are untouched.
		packedData[index] = packedData[index] & ~mask | value << low & mask;
	}

	/**
	 * Same steps as writeBitField.
	 */
	public static void writeBitFieldCopy(int id, int value) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = loc.sizeX * 369365905;
		int high = 754595825 * loc.sizeY;
		int mask = bitMasks[high - low];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= low;
		packedData[index] = packedData[index] & ~mask | value << low & mask;
	}

	public static int readBitField(int id) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = 369365905 * loc.sizeX;
		int high = loc.sizeY * 754595825;
		int mask = bitMasks[high - low];
		return packedData[index] >> low & mask;
	}

	public static int readBitFieldB(int id) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = 369365905 * loc.sizeX;
		int high = loc.sizeY * 754595825;
		int mask = bitMasks[high - low];
		return packedData[index] >> low & mask;
	}

	public static int readBitFieldC(int id) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = 369365905 * loc.sizeX;
		int high = loc.sizeY * 754595825;
		int mask = bitMasks[high - low];
		return packedData[index] >> low & mask;
	}

	public static void writeBitFieldB(int id, int value) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = loc.sizeX * 369365905;
		int high = 754595825 * loc.sizeY;
		int mask = bitMasks[high - low];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= low;
		packedData[index] = packedData[index] & ~mask | value << low & mask;
	}

	public static int readBitFieldD(int id) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = 369365905 * loc.sizeX;
		int high = loc.sizeY * 754595825;
		int mask = bitMasks[high - low];
		return packedData[index] >> low & mask;
	}

	public static void writeBitFieldC(int id, int value) {
		LocDefinition loc = LocDefinition.getDefinition(id);
		int index = -1978701891 * loc.modelId;
		int low = loc.sizeX * 369365905;
		int high = 754595825 * loc.sizeY;
		int mask = bitMasks[high - low];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= low;
		packedData[index] = packedData[index] & ~mask | value << low & mask;
	}

	BitPacking() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fh.<init>(" + ')');
		}
	}

}
