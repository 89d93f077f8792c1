/**
 * Parses a byte array into a list of entries, each an index and three int values, driven by the
 * owner's keys. One reader walks a flag byte per row, while a second reader over the same bytes
 * supplies an int for each set flag bit. Entries are staged in static scratch arrays of 500 shared
 * by every instance, then copied into per-instance arrays sized to the final count.
 */
public class FrameTable {

	static int[] xOffsets;

	static int[] yOffsets;

	static int[] zOffsets;

	static int[] sourceIndices = new int[500];

	IntGridTable owner = null;

	int count = -1;

	int[] sourceIndex;

	int[] copyM;

	int[] copyS;

	int[] rowIndex;

	boolean hasFlag5 = false;

	static {
		xOffsets = new int[500];
		yOffsets = new int[500];
		zOffsets = new int[500];
	}

	FrameTable(byte[] data, IntGridTable owner) {
		int outIndex;
		this.owner = owner;
		ByteReader headerReader = new ByteReader(data);
		ByteReader valueReader = new ByteReader(data);
		headerReader.position = 247304878;
		int rowCount = headerReader.readUnsignedByte(-1178585390);
		int lastIndex = -1;
		outIndex = 0;
		valueReader.position = (headerReader.position * 780546663 + rowCount) * -2023831209;
		for (int row = 0; row < rowCount; row++) {
			int flags = headerReader.readUnsignedByte(-900378610);
			if (flags > 0) {
				// Before a row whose key is non-zero, the code looks for the nearest key-0 row
				// after the last emitted row. If there is one, it is emitted first with all three
				// values set to zero.
				if (this.owner.keys[row] != 0) {
					for (int scan = row - 1; scan > lastIndex; scan--) {
						if (this.owner.keys[scan] == 0) {
							sourceIndices[outIndex] = scan;
							xOffsets[outIndex] = 0;
							yOffsets[outIndex] = 0;
							zOffsets[outIndex] = 0;
							outIndex++;
							break;
						}
					}
				}
				sourceIndices[outIndex] = row;
				int defaultValue = 0;
				// Values that are absent default to 128 for key-3 rows and to 0 otherwise. For
				// example, flags 5 on a key-3 row reads the first and third ints and sets the
				// second to 128.
				if (this.owner.keys[row] == 3) {
					defaultValue = 128;
				}
				if ((flags & 1) != 0) {
					xOffsets[outIndex] = valueReader.readInt(1660017050);
				} else {
					xOffsets[outIndex] = defaultValue;
				}
				if ((flags & 2) != 0) {
					yOffsets[outIndex] = valueReader.readInt(1832946548);
				} else {
					yOffsets[outIndex] = defaultValue;
				}
				if ((flags & 4) != 0) {
					zOffsets[outIndex] = valueReader.readInt(1758903921);
				} else {
					zOffsets[outIndex] = defaultValue;
				}
				lastIndex = row;
				outIndex++;
				if (this.owner.keys[row] == 5) {
					hasFlag5 = true;
				}
			}
		}
		if (valueReader.position * 780546663 != data.length) {
			throw new RuntimeException();
		}
		// From here on, sourceIndex holds the row, and copyM, rowIndex and copyS hold the first,
		// second and third values of each emitted entry.
		this.count = outIndex;
		this.sourceIndex = new int[outIndex];
		this.copyM = new int[outIndex];
		this.rowIndex = new int[outIndex];
		this.copyS = new int[outIndex];
		for (int row = 0; row < outIndex; row++) {
			this.sourceIndex[row] = sourceIndices[row];
			this.copyM[row] = xOffsets[row];
			this.rowIndex[row] = yOffsets[row];
			this.copyS[row] = zOffsets[row];
		}
	}
}
