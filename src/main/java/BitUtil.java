/**
 * Static helpers for integer bit work and text: the bit length of an int, reversal of the low bits
 * of an int, decoding of base-37 longs into text, and URL encoding of character sequences.
 * log2Ceil, log2Floor, highestBit and log2Round share one body, so they return the same result for
 * every input; reverseBits, reverseBitsAlt and reverseBitsAlt2 are likewise identical. The text
 * methods rethrow any RuntimeException through SpriteArchive.wrapError with a fixed tag.
 */
public class BitUtil {

	public static final int LIMIT = 167;
	static final int SHIFT = 3;
	public static final int MARKER = 224;
	public static final int HEADER = 84;

	public static int log2Ceil(int value) {
		// Binary search for the bit length: each test that finds the value at least 2^k shifts it
		// right by k and adds k, leaving 0 or 1 to add at the end. Example 8: the 4 test gives
		// bits 2 and value 2, the 1 test gives bits 3 and value 1, so the result is 4. Zero
		// returns 0, and a negative value is shifted with >>> as unsigned, so -1 returns 32.
		int bits = 0;
		if (value < 0 || value >= 65536) {
			bits += 16;
			value >>>= 16;
		}

		if (value >= 256) {
			bits += 8;
			value >>>= 8;
		}

		if (value >= 16) {
			bits += 4;
			value >>>= 4;
		}

		if (value >= 4) {
			bits += 2;
			value >>>= 2;
		}

		if (value >= 1) {
			bits++;
			value >>>= 1;
		}

		return bits + value;
	}

	public static int log2Floor(int value) {
		// Same steps as log2Ceil: 5 returns 3, and an exact power such as 4 also returns 3.
		int bits = 0;
		if (value < 0 || value >= 65536) {
			bits += 16;
			value >>>= 16;
		}

		if (value >= 256) {
			bits += 8;
			value >>>= 8;
		}

		if (value >= 16) {
			bits += 4;
			value >>>= 4;
		}

		if (value >= 4) {
			bits += 2;
			value >>>= 2;
		}

		if (value >= 1) {
			bits++;
			value >>>= 1;
		}

		return bits + value;
	}

	// Number of bits needed to hold the value.
	public static int highestBit(int value) {
		int bits = 0;
		if (value < 0 || value >= 65536) {
			bits += 16;
			value >>>= 16;
		}

		if (value >= 256) {
			bits += 8;
			value >>>= 8;
		}

		if (value >= 16) {
			bits += 4;
			value >>>= 4;
		}

		if (value >= 4) {
			bits += 2;
			value >>>= 2;
		}

		if (value >= 1) {
			bits++;
			value >>>= 1;
		}

		return bits + value;
	}

	// Reverses the lowest count bits of the value.
	public static int reverseBits(int value, int count) {
		int result;
		// Each pass moves the lowest remaining bit of value onto the right of result, so the first
		// bit read ends up highest. Example value 6 (110), count 3: result goes 0, 1, 3, giving
		// 011. A count of 0 or less returns 0.
		for (result = 0; count > 0; count--) {
			result = result << 1 | value & 1;
			value >>>= 1;
		}

		return result;
	}

	public static int log2Round(int value) {
		int bits = 0;
		if (value < 0 || value >= 65536) {
			bits += 16;
			value >>>= 16;
		}

		if (value >= 256) {
			bits += 8;
			value >>>= 8;
		}

		if (value >= 16) {
			bits += 4;
			value >>>= 4;
		}

		if (value >= 4) {
			bits += 2;
			value >>>= 2;
		}

		if (value >= 1) {
			bits++;
			value >>>= 1;
		}

		return bits + value;
	}

	BitUtil() throws Throwable {
		try {
			// Error is not a RuntimeException, so the catch never wraps it and every construction
			// fails with a bare Error.
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "db.<init>(" + ')');
		}
	}

	public static int reverseBitsAlt(int value, int count) {
		int result;
		for (result = 0; count > 0; count--) {
			result = result << 1 | value & 1;
			value >>>= 1;
		}

		return result;
	}

	public static int reverseBitsAlt2(int value, int count) {
		int result;
		for (result = 0; count > 0; count--) {
			result = result << 1 | value & 1;
			value >>>= 1;
		}

		return result;
	}

	// Turns a base-37 encoded value back into text; returns null for invalid values.
	public static String decodeBase37(long value) {
		try {
			// Zero, negative values and values at or above the bound give null without decoding.
			if (value > 0L && value < 6582952005840035281L) {
				// A zero lowest base-37 digit is rejected, so a decoded string never ends with
				// alphabet[0].
				if (value % 37L == 0L) {
					return null;
				} else {
					int length = 0;

					// This first pass only counts the base-37 digits to size the builder; 38 =
					// 1*37 + 1 has two.
					for (long remaining = value; remaining != 0L; remaining /= 37L) {
						++length;
					}

					StringBuilder builder = new StringBuilder(length);

					// Digits come out lowest first, hence the reverse at the end. Example 38:
					// remainders 1 and then 1, giving alphabet[1] twice. previous - 37 * value is
					// previous % 37, always 0 to 36 here.
					while (0L != value) {
						long previous = value;
						value /= 37L;
						builder.append(MathUtil.alphabet[(int) (previous - 37L * value)]);
					}

					return builder.reverse().toString();
				}
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "db.f(" + ')');
		}
	}

	// Encodes text for use in a URL: letters, digits and ".-*_" stay, spaces become '+', the rest %XX.
	public static String urlEncode(CharSequence text, int guard) {
		try {
			int length = text.length();
			StringBuilder builder = new StringBuilder(length);

			for (int index = 0; index < length; index++) {
				// For any non-empty text a guard other than -47672963 throws before the first
				// character is handled; empty text returns "" without the check.
				if (guard != -47672963) {
					throw new IllegalStateException();
				}

				char character = text.charAt(index);
				if (character < 'a' || character > 'z') {
					if (guard != -47672963) {
						throw new IllegalStateException();
					}

					if (character < 'A' || character > 'Z') {
						if (guard != -47672963) {
							throw new IllegalStateException();
						}

						if (character < '0' || character > '9') {
							if (guard != -47672963) {
								throw new IllegalStateException();
							}

							if (character != '.') {
								if (guard != -47672963) {
									throw new IllegalStateException();
								}

								if (character != '-') {
									if (guard != -47672963) {
										throw new IllegalStateException();
									}

									if ('*' != character) {
										if (character != '_') {
											if (character == ' ') {
												if (guard != -47672963) {
													throw new IllegalStateException();
												}

												builder.append('+');
												continue;
											}

											// Each remaining character becomes one %XX taken from
											// the single byte toCp1252Byte returns, high nibble
											// first.
											byte encoded = TextCodec.toCp1252Byte(character, (byte) -79);
											builder.append('%');
											// The byte is signed, but >> 4 & 15 keeps just bits 4
											// to 7. Nibbles 10 to 15 add 55 for 'A' to 'F', others
											// add 48 for '0' to '9'; byte -23 (0xE9) gives "%E9".
											int nibble = encoded >> 4 & 15;
											if (nibble >= 10) {
												if (guard != -47672963) {
													throw new IllegalStateException();
												}

												builder.append((char) (nibble + 55));
											} else {
												builder.append((char) (nibble + 48));
											}

											nibble = encoded & 15;
											if (nibble >= 10) {
												if (guard != -47672963) {
													throw new IllegalStateException();
												}

												builder.append((char) (nibble + 55));
												continue;
											}

											builder.append((char) (nibble + 48));
											continue;
										}

										if (guard != -47672963) {
											throw new IllegalStateException();
										}
									}
								}
							}
						}
					}
				}

				builder.append(character);
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "db.f(" + ')');
		}
	}
}
