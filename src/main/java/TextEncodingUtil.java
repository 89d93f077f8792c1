/**
 * Static UTF-8 helpers: two counters that size a string's encoding in bytes, and two decoders that
 * turn a byte range into a String. Both decoders replace NUL bytes, overlong forms, stray or
 * truncated sequences and each four-byte sequence with U+FFFD, so bad input does not throw as long
 * as the range lies inside the array. The constructor always throws an Error.
 */
public final class TextEncodingUtil {

	/**
	 * Counts 1 byte for chars up to 127, 2 up to 2047 and 3 otherwise; each half of a surrogate
	 * pair counts 3, so a supplementary character sizes as 6. Example: "aé" gives 1 + 2 = 3.
	 */
	public static int utf8Size(CharSequence cs) {
		int n = cs.length();
		int size = 0;
		for (int i = 0; i < n; ++i) {
			char c = cs.charAt(i);
			if (c <= 127)
				size++;
			else if (c <= 2047)
				size += 2;
			else
				size += 3;

		}
		return size;
	}

	/**
	 * Counts exactly as utf8Size does, so the two always agree.
	 */
	public static int utf8Length(CharSequence str) {
		int len = 0;
		int l = str.length();
		for(int i = 0; i < l; ++i) {
			char c = str.charAt(i);
			if (c <= 127)
				len++;
			else if (c <= 2047)
				len += 2;
			else
				len += 3;
		}
		return len;
	}

	/**
	 * Decodes the specified UTF-8 fragment.
	 */
	public static String decodeUtf8(byte[] bytes, int startOffset, int count) {
		// Each output char consumes at least one byte, so count chars always suffice and charCount
		// never exceeds count.
		char[] chars = new char[count];
		int charCount = 0;
		int next = startOffset;
		final int end = startOffset + count;
		while (next < end) {
			int b0 = bytes[next++] & 0xff;
			int c;
			if (b0 < 0x80) {
				c = b0 != 0 ? b0 : 0xfffd;
			} else if ((b0 & 0xe0) == 0xc0) {
				if (next < end && (bytes[next] & 0xc0) == 0x80) {
					// Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9; an overlong C0 80 gives 0,
					// below 0x80, and becomes U+FFFD.
					c = (b0 & 0x1f) << 6 | (bytes[next++] & 0x3f);
					if (c < 0x80) {
						c = 0xfffd;
					}
				} else {
					// Only the lead byte is consumed when its continuation is missing or invalid,
					// so decoding resumes at the next byte.
					c = 0xfffd;
				}
			} else if ((b0 & 0xf0) == 0xe0) {
				if (next + 1 < end && (bytes[next] & 0xc0) == 0x80 && (bytes[next + 1] & 0xc0) == 0x80) {
					c = (b0 & 0xf) << 12 | (bytes[next++] & 0x3f) << 6 | (bytes[next++] & 0x3f);
					if (c < 0x800) {
						c = 0xfffd;
					}
				} else {
					c = 0xfffd;
				}
			} else if ((b0 & 0xf8) == 0xf0) {
				if (next + 2 < end && (bytes[next] & 0xc0) == 0x80 && (bytes[next + 1] & 0xc0) == 0x80
						&& (bytes[next + 2] & 0xc0) == 0x80) {
					int codepoint = (b0 & 0x7) << 18 | (bytes[next++] & 0x3f) << 12 | (bytes[next++] & 0x3f) << 6
							| (bytes[next++] & 0x3f);
					// Four bytes are consumed here, yet both outcomes store U+FFFD.
					if (codepoint < 0x10000 || codepoint > 0x10ffff) {
						c = 0xfffd;
					} else {
						c = 0xfffd;
					}
				} else {
					c = 0xfffd;
				}
			} else {
				// Lone continuation bytes (10xxxxxx) and lead bytes from 0xF8 up land here.
				c = 0xfffd;
			}
			chars[charCount++] = (char) c;
		}
		return new String(chars, 0, charCount);
	}

	/**
	 * Applies the same rules as decodeUtf8 with decimal masks, advancing off itself as the read
	 * cursor.
	 */
	public static String decodeUtf8Safe(byte[] bytes, int off, int len) {
		char[] c = new char[len];
		int curChar = 0, endChar = off + len;
		while (off < endChar) {
			int b = bytes[off++] & 255;
			int cp;
			if (b < 128) {
				cp = b != 0 ? b : 65533;
			} else if ((b & 224) == 192) {
				if (off < endChar && (bytes[off] & 192) == 128) {
					cp = (b & 31) << 6 | bytes[off++] & 63;
					if (cp < 128)
						cp = 65533;
				} else {
					cp = 65533;
				}
			} else if ((b & 240) == 224) {
				if (off + 1 < endChar && (bytes[off] & 192) == 128 && 128 == (bytes[off + 1] & 192)) {
					cp = (b & 15) << 12 | (bytes[off++] & 63) << 6 | bytes[off++] & 63;
					if (cp < 2048)
						cp = 65533;
				} else {
					cp = 65533;
				}
			} else if ((b & 248) == 240) {
				if (off + 2 < endChar && (bytes[off] & 192) == 128 && (bytes[off + 1] & 192) == 128
						&& (bytes[off + 2] & 192) == 128) {
					cp = (b & 7) << 18 | (bytes[off++] & 63) << 12 | (bytes[off++] & 63) << 6 | bytes[off++] & 63;
					if (cp >= 65536 && cp <= 1114111)
						cp = 65533;
					else
						cp = 65533;
				} else {
					cp = 65533;
				}
			} else {
				cp = 65533;
			}
			c[curChar++] = (char) cp;
		}
		off = curChar;
		return new String(c, 0, off);
	}

	TextEncodingUtil() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hc.<init>(" + ')');
		}
	}
}
