/*
 * Reads and writes a byte array through one shared cursor. Every fixed-width read or write calls
 * advance, which decodes the stored position, moves it on by the field's width and hands back the
 * old offset, so a buffer can be filled and then read back through the same position. Length
 * prefixes are written first as placeholders and filled in afterwards by writeLengthShort,
 * writeVarLength or endBlock. checkCrc, the XTEA methods and encryptRsa work in place on bytes
 * already in data.
 */
import java.math.BigInteger;

/**
 * A byte array with a read/write position: big-endian fixed-width values, smart values,
 * 0-terminated Windows-1252 strings, CRC-32, XTEA and RSA.
 * The position field holds the offset times -2023831209; callers read it as
 * {@code position * 780546663}. Most methods take a trailing guard argument that callers pass
 * and that is not used.
 */
class ByteReader {
	/** The offset of the next byte, stored times -2023831209. */
	int position;
	/**
	 * The array never grows, so a read or write past its end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	byte[] data;
	/** The CRC-32 table (reflected polynomial 0xEDB88320). */
	static int[] crcTable = new int[256];

	static {
		for (int index = 0; index < 256; index++) {
			int value = index;
			for (int bit = 0; bit < 8; bit++) {
				if ((value & 1) != 0) {
					value = value >>> 1 ^ 0xedb88320;
				} else {
					value >>>= 1;
				}
			}
			// Each entry is its index put through 8 reflected shift steps; entry 0 stays 0.
			crcTable[index] = value;
		}
	}

	/** Wraps the given bytes, positioned at 0. */
	ByteReader(byte[] data) {
		this.data = data;
		this.position = 0;
	}

	/** Makes an empty buffer of the given size, positioned at 0. */
	ByteReader(int size) {
		this.data = new byte[size];
		this.position = 0;
	}

	/** Moves the position on by count bytes and returns the offset it had before. */
	private int advance(int count) {
		int offset = position * 780546663;
		// Adding count times the factor adds count to the offset, because multiplying by the
		// factor spreads over addition modulo 2^32.
		position += count * -2023831209;
		return offset;
	}

	/** Reads one byte as 0 to 255. */
	int readUnsignedByte(int guard) {
		return data[advance(1)] & 0xff;
	}

	/** Reads one signed byte. */
	byte readByte(int guard) {
		return data[advance(1)];
	}

	/** Reads two bytes, high first, as 0 to 65535. */
	int readUnsignedShort(int guard) {
		int offset = advance(2);
		return (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
	}

	/** Reads two bytes, high first, as a signed short. */
	int readShort(int guard) {
		// Bytes 0xFF 0xFE give 65534, which the cast turns into -2.
		return (short) readUnsignedShort(guard);
	}

	/** Reads three bytes, high first, as 0 to 16777215. */
	int readMedium(int guard) {
		int offset = advance(3);
		return (data[offset] & 0xff) << 16 | (data[offset + 1] & 0xff) << 8
				| data[offset + 2] & 0xff;
	}

	/** Reads four bytes, high first. */
	int readInt(int guard) {
		return intAt(advance(4));
	}

	/** Reads eight bytes, high first. */
	long readLong(int guard) {
		// The mask keeps a negative int from filling the high half with ones.
		long high = readInt(guard) & 0xffffffffL;
		long low = readInt(guard) & 0xffffffffL;
		return high << 32 | low;
	}

	/**
	 * Reads 0 to 127 from one byte, or 128 to 32767 from two bytes (less 32768) when the first
	 * byte has its top bit set.
	 */
	int readSmart(int guard) {
		// This peeks without moving the position: byte 0x7F gives 127, and bytes 0x80 0x05 give
		// 32773 - 32768 = 5.
		int peek = data[position * 780546663] & 0xff;
		if (peek < 128) {
			return readUnsignedByte(guard);
		}
		return readUnsignedShort(guard) - 32768;
	}

	/**
	 * Reads two bytes as 0 to 32767, or, when the first byte has its top bit set, four bytes
	 * without that bit.
	 */
	int readBigSmart(int guard) {
		// A negative signed byte means its top bit is set: bytes 0x80 0x00 0x00 0x10 give 16.
		if (data[position * 780546663] < 0) {
			return readInt(guard) & 0x7fffffff;
		}
		return readUnsignedShort(guard);
	}

	/**
	 * Reads a variable-length quantity: 7 bits a byte, high group first, the top bit set on all
	 * bytes but the last.
	 */
	int readNextValue(int guard) {
		int value = 0;
		int next;
		do {
			next = data[advance(1)];
			value = value << 7 | next & 0x7f;
		} while (next < 0);
		return value;
	}

	/** Reads Windows-1252 bytes up to a 0 byte, which is consumed. */
	String readString(int guard) {
		int start = position * 780546663;
		int end = start;
		// If there is no 0 byte before the end of data, this runs past the end and throws.
		while (data[end] != 0) {
			end++;
		}
		position = (end + 1) * -2023831209;
		return LoaderUtil.decodeWindows1252(data, start, end - start, 0);
	}

	/** Skips bytes up to and including the next 0 byte. */
	void skipString(int guard) {
		// Reads one byte at a time up to and including a 0; like readString, it throws if none is
		// left.
		while (data[advance(1)] != 0) {
		}
	}

	/** Copies length bytes into dest from dest offset on. */
	void readBytes(byte[] dest, int offset, int length, int guard) {
		System.arraycopy(data, advance(length), dest, offset, length);
	}

	/** Writes the low 8 bits of value. */
	void writeByte(int value, int guard) {
		data[advance(1)] = (byte) value;
	}

	/** Writes the low 16 bits of value, high byte first. */
	void writeShort(int value, int guard) {
		int offset = advance(2);
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}

	/** Writes the low 24 bits of value, high byte first. */
	void writeMedium(int value, int guard) {
		int offset = advance(3);
		data[offset] = (byte) (value >> 16);
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) value;
	}

	/** Writes value as four bytes, high first. */
	void writeInt(int value, int guard) {
		int offset = advance(4);
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
	}

	/** Writes value as eight bytes, high first. */
	void writeLong(long value) {
		writeInt((int) (value >> 32), 0);
		writeInt((int) value, 0);
	}

	/** Writes value as a variable-length quantity, the form {@link #readNextValue} reads. */
	void writeValue(int value, int guard) {
		for (int shift = 28; shift > 0; shift -= 7) {
			if (value >>> shift != 0) {
				// 128 writes 0x81 (128 >>> 7 with the top bit set) and then 0x00; any value below
				// 128 takes one byte.
				writeByte(value >>> shift | 0x80, guard);
			}
		}
		writeByte(value & 0x7f, guard);
	}

	/** Writes text as Windows-1252 bytes and a 0 byte. */
	void writeString(String text, int guard) {
		byte[] bytes = Priority.encodeWindows1252(text, (byte) -128);
		writeBytes(bytes, 0, bytes.length, guard);
		writeByte(0, guard);
	}

	/** Copies length bytes from source, starting at its offset. */
	void writeBytes(byte[] source, int offset, int length, int guard) {
		System.arraycopy(source, offset, data, advance(length), length);
	}

	/** Fills in the 2 bytes just before the last length bytes with length, high byte first. */
	void writeLengthShort(int length, int guard) {
		// Used after a 2-byte placeholder and length payload bytes: with position 10 and length 6,
		// the length is written at 2.
		int offset = position * 780546663 - length - 2;
		data[offset] = (byte) (length >> 8);
		data[offset + 1] = (byte) length;
	}

	/** Fills in the 4 bytes just before the last length bytes with length, high byte first. */
	void writeVarLength(int length, int guard) {
		int offset = position * 780546663 - length - 4;
		data[offset] = (byte) (length >> 24);
		data[offset + 1] = (byte) (length >> 16);
		data[offset + 2] = (byte) (length >> 8);
		data[offset + 3] = (byte) length;
	}

	/** Fills in the byte just before start with the number of bytes written since start. */
	void endBlock(int start, int guard) {
		// start is the offset just after the length byte, and only the low 8 bits of the count are
		// kept.
		data[start - 1] = (byte) (position * 780546663 - start);
	}

	/**
	 * Checks the last 4 bytes before the position, read as an int, against the CRC-32 of all bytes
	 * before them. The position ends where it was.
	 */
	boolean checkCrc(int guard) {
		// Steps back over the stored CRC; readInt steps forward again, so the position ends where
		// it was.
		position -= 4 * -2023831209;
		int end = position * 780546663;
		// The CRC starts from all ones and is inverted before the comparison, as CRC-32 does.
		int crc = -1;
		for (int index = 0; index < end; index++) {
			crc = crc >>> 8 ^ crcTable[(crc ^ data[index]) & 0xff];
		}
		return ~crc == readInt(guard);
	}

	/** Enciphers the 8-byte blocks from start towards end with XTEA under the 4 keys. */
	void encryptXtea(int[] keys, int start, int end, int guard) {
		// A tail of fewer than 8 bytes before end is left unchanged.
		for (int offset = start; offset + 8 <= end; offset += 8) {
			int first = intAt(offset);
			int second = intAt(offset + 4);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				// Each round mixes second into first, using the key picked by sum's low 2 bits,
				// then mixes first into second, using the key picked by sum's bits 11 and 12.
				first += (second << 4 ^ second >>> 5) + second ^ sum + keys[sum & 3];
				sum += 0x9e3779b9;
				second += (first << 4 ^ first >>> 5) + first ^ sum + keys[sum >>> 11 & 3];
			}
			putIntAt(offset, first);
			putIntAt(offset + 4, second);
		}
	}

	/** Deciphers the 8-byte blocks from start towards end with XTEA under the 4 keys. */
	void decipher(int[] keys, int start, int end, int guard) {
		for (int offset = start; offset + 8 <= end; offset += 8) {
			int first = intAt(offset);
			int second = intAt(offset + 4);
			// This is the sum after 32 rounds, wrapped as an int, so the rounds are undone in
			// reverse order.
			int sum = 0x9e3779b9 * 32;
			for (int round = 0; round < 32; round++) {
				second -= (first << 4 ^ first >>> 5) + first ^ sum + keys[sum >>> 11 & 3];
				sum -= 0x9e3779b9;
				first -= (second << 4 ^ second >>> 5) + second ^ sum + keys[sum & 3];
			}
			putIntAt(offset, first);
			putIntAt(offset + 4, second);
		}
	}

	/**
	 * Replaces the bytes before the position by their RSA encryption (they are read as an
	 * unsigned big-endian number), written big-endian and padded with leading zeros to the
	 * modulus' byte length. The position ends after it.
	 */
	void encryptRsa(BigInteger exponent, BigInteger modulus, int guard) {
		// Everything from offset 0 up to the position is encrypted as one number, so the message
		// must be written starting at 0.
		byte[] plain = new byte[position * 780546663];
		System.arraycopy(data, 0, plain, 0, plain.length);
		// Signum 1 reads the bytes as a positive number; toByteArray can add a leading zero byte
		// or come out shorter than the modulus.
		byte[] result = new BigInteger(1, plain).modPow(exponent, modulus).toByteArray();
		int size = (modulus.bitLength() + 7) / 8;
		position = 0;
		for (int index = result.length; index < size; index++) {
			writeByte(0, guard);
		}
		// For a 128-byte modulus, a 129-byte result drops its leading byte and a 126-byte result
		// gets two zeros in front; either way the position ends at 128.
		int skip = Math.max(0, result.length - size);
		writeBytes(result, skip, result.length - skip, guard);
	}

	/** Reads the big-endian int at the given offset without moving the position. */
	private int intAt(int offset) {
		return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
				| (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
	}

	/** Writes value big-endian at the given offset without moving the position. */
	private void putIntAt(int offset, int value) {
		data[offset] = (byte) (value >> 24);
		data[offset + 1] = (byte) (value >> 16);
		data[offset + 2] = (byte) (value >> 8);
		data[offset + 3] = (byte) value;
	}
}
