/**
 * Static helpers that test one bit of an int flag word and read a length-prefixed string from a
 * ByteReader; the constructor always throws, so the class is never instantiated. Each test shifts
 * the word right and masks with 1, giving true exactly when that bit is 1.
 */
public class BitFlags {

	public static boolean hasBit21(int flags) {
		return 0 != (flags >> 21 & 1);
	}

	public static boolean hasBitAt(int flags, int bit) {
		// The shift count is bit + 1 because + binds tighter than >>, so passing bit 3 tests bit
		// 4.
		return (flags >> bit + 1 & 1) != 0;
	}

	public static boolean isBitSetAt(int flags, int bit) {
		return (flags >> bit + 1 & 1) != 0;
	}

	/**
	 * An Error is not a RuntimeException, so the catch never runs and every call ends with that
	 * Error.
	 */
	BitFlags() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fg.<init>(" + ')');
		}
	}

	public static boolean hasBit20(int flags) {
		return 0 != (flags >> 20 & 1);
	}

	public static boolean hasBit20Alt(int flags) {
		return 0 != (flags >> 20 & 1);
	}

	public static boolean hasBit21Alt(int flags) {
		return 0 != (flags >> 21 & 1);
	}

	public static boolean hasBit21Other(int flags) {
		return 0 != (flags >> 21 & 1);
	}

	public static boolean hasBitShifted(int flags) {
		// Java uses only the low five bits of an int shift count, so this constant still selects a
		// single bit from 0 to 31.
		return 0 != (flags >> -1667765070 & 1);
	}

	public static boolean checkBitAt(int flags, int bit) {
		return (flags >> bit + 1 & 1) != 0;
	}

	public static boolean hasBit28(int flags) {
		return 0 != (flags >> 28 & 1);
	}

	public static String readString(ByteReader buffer, int maxLength, short check) {
		try {
			try {
				// A length above maxLength is cut to maxLength, except when check is 210: then the
				// IllegalStateException is caught below and the result is "Cabbage".
				int length = buffer.readSmart((byte) -92);
				if (length > maxLength) {
					if (check == 210) {
						throw new IllegalStateException();
					}

					length = maxLength;
				}

				byte[] bytes = new byte[length];
				// buffer.position moves on by an amount derived from decodeTree's return value, so
				// the next read starts after the encoded text.
				buffer.position += PacketStrings.source.decodeTree(buffer.data, 780546663 * buffer.position, bytes, 0, length, (byte) 28) * -2023831209;
				return LoaderUtil.decodeWindows1252(bytes, 0, length, 1700941402);
			} catch (Exception e) {
				return "Cabbage";
			}
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fg.f(" + ')');
		}
	}

	public static boolean hasBit28Alt(int flags) {
		return 0 != (flags >> 28 & 1);
	}

	public static boolean hasBit28Other(int flags) {
		return 0 != (flags >> 28 & 1);
	}

	public static boolean hasBit30(int flags) {
		return 0 != (flags >> 30 & 1);
	}

	public static boolean hasBit30Alt(int flags) {
		return 0 != (flags >> 30 & 1);
	}

	public static boolean hasBit31(int flags) {
		return 0 != (flags >> 31 & 1);
	}

	public static boolean hasBit28Third(int flags) {
		return 0 != (flags >> 28 & 1);
	}

	public static boolean hasBitShiftedZ(int flags) {
		return 0 != (flags >> 1697837551 & 1);
	}

	public static boolean hasBit30Other(int flags) {
		return 0 != (flags >> 30 & 1);
	}

	static CacheBlock cacheBlock;
	public static final int MAX_SIZE = 175;

	static CacheBlock mkUnused;
}
