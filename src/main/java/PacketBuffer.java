/**
 * A packet buffer: a {@link ByteReader} whose opcodes are enciphered with an ISAAC stream, with
 * bit access and the transformed byte orders of packet fields. Variants: A adds 128 to the low
 * byte when writing (reading subtracts it), Neg negates it, S subtracts it from 128; LE is low
 * byte first. As in ByteReader, the trailing guard arguments are not used.
 */
class PacketBuffer extends ByteReader {
	IsaacCipher cipher;
	/** The bit offset while in bit access. */
	int bitPosition;

	/** Makes an empty packet buffer of the given size. */
	PacketBuffer(int size) {
		super(size);
	}

	/** Keys the opcode cipher with the given seed. */
	void initCipher(int[] seed, int guard) {
		cipher = new IsaacCipher(seed);
	}

	/** Writes an opcode plus the next cipher value. */
	void writeOpcode(int opcode, int guard) {
		writeByte(opcode + cipher.nextInt(), guard);
	}

	/** Reads an opcode, taking off the next cipher value. */
	int readOpcode(int guard) {
		return readUnsignedByte(guard) - cipher.nextInt() & 0xff;
	}

	/** Starts reading bits at the position. */
	void startBitAccess(int guard) {
		bitPosition = position * 780546663 * 8;
	}

	/** Reads count bits, most significant first, as an unsigned value. */
	int readBits(int count, int guard) {
		int value = 0;
		for (int bit = 0; bit < count; bit++) {
			value = value << 1 | data[bitPosition >> 3] >> 7 - (bitPosition & 7) & 1;
			bitPosition++;
		}
		return value;
	}

	/** Ends bit access; the position moves to the first whole byte after the bits read. */
	void endBitAccess(int guard) {
		position = (bitPosition + 7) / 8 * -2023831209;
	}

	/** Returns how many bits are left before byte offset end. */
	int bitsRemaining(int end, int guard) {
		return end * 8 - bitPosition;
	}

	/** Reads a byte written with A. */
	int readUnsignedByteA(int guard) {
		return readUnsignedByte(guard) - 128 & 0xff;
	}

	/** Reads a byte written with Neg. */
	int readUnsignedByteNeg(int guard) {
		return -readUnsignedByte(guard) & 0xff;
	}

	/** Reads a byte written with S. */
	int readUnsignedByteS(int guard) {
		return 128 - readUnsignedByte(guard) & 0xff;
	}

	/** Reads a signed byte written with A. */
	byte readByteAdd(int guard) {
		return (byte) (readUnsignedByte(guard) - 128);
	}

	/** Reads a signed byte written with Neg. */
	byte readByteNeg(int guard) {
		return (byte) -readUnsignedByte(guard);
	}

	/** Writes the low 8 bits of value with A. */
	void writeByteA(int value, int guard) {
		writeByte(value + 128, guard);
	}

	/** Writes the low 8 bits of value with Neg. */
	void writeByteNeg(int value, int guard) {
		writeByte(-value, guard);
	}

	/** Writes the low 8 bits of value with S. */
	void writeByteS(int value, int guard) {
		writeByte(128 - value, guard);
	}

	/** Reads two bytes, high first, the low one written with A, as 0 to 65535. */
	int readUnsignedShortA(int guard) {
		int high = readUnsignedByte(guard);
		return high << 8 | readUnsignedByteA(guard);
	}

	/** Reads two bytes, low first, as 0 to 65535. */
	int readUnsignedShortLE(int guard) {
		int low = readUnsignedByte(guard);
		return readUnsignedByte(guard) << 8 | low;
	}

	/** Reads two bytes, low first and written with A, as 0 to 65535. */
	int readUnsignedShortLEA(int guard) {
		int low = readUnsignedByteA(guard);
		return readUnsignedByte(guard) << 8 | low;
	}

	/** Reads two bytes, low first, as a signed short. */
	int readShortLE(int guard) {
		return (short) readUnsignedShortLE(guard);
	}

	/** Writes the low 16 bits of value, high byte first, the low one with A. */
	void writeShortA(int value, int guard) {
		writeByte(value >> 8, guard);
		writeByteA(value, guard);
	}

	/** Reads four bytes, lowest first. */
	int readIntLE(int guard) {
		int value = readUnsignedShortLE(guard);
		return readUnsignedShortLE(guard) << 16 | value;
	}

	/** Reads four bytes in the order bits 8-15, 0-7, 24-31, 16-23. */
	int readIntME(int guard) {
		int value = readUnsignedShort(guard);
		return readUnsignedShort(guard) << 16 | value;
	}

	/** Reads four bytes in the order bits 16-23, 24-31, 0-7, 8-15. */
	int readIntIME(int guard) {
		int high = readUnsignedShortLE(guard);
		return high << 16 | readUnsignedShortLE(guard);
	}

	/** Writes value as four bytes, lowest first. */
	void writeIntLE(int value, int guard) {
		writeByte(value, guard);
		writeByte(value >> 8, guard);
		writeByte(value >> 16, guard);
		writeByte(value >> 24, guard);
	}
}
