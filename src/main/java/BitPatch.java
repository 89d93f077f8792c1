/**
 * Decodes one record from BitReader's static bit stream during construction. It keeps an entry
 * count, an optional shift width and two 8-bit values per entry.
 */
public class BitPatch {

  BitPatch() {
    BitReader.readBits(16);
    // When the flag bit is set, the count is 4 bits plus one, giving 1 to 16 entries; otherwise it
    // is 1.
    count = BitReader.readBit() != 0 ? BitReader.readBits(4) + 1 : 1;
    if (BitReader.readBit() != 0)
      BitReader.readBits(8);
    BitReader.readBits(2);
    if (count > 1)
      shiftBits = BitReader.readBits(4);
    firstValues = new int[count];
    secondValues = new int[count];
    for (int index = 0; index < count; index++) {
      BitReader.readBits(8);
      firstValues[index] = BitReader.readBits(8);
      secondValues[index] = BitReader.readBits(8);
    }

  }

  int shiftBits;
  int count;
  int[] firstValues;
  int[] secondValues;
}
