/**
 * Builds the sort key of one character for comparing names without case.
 */
class CharOrdering {
	/**
	 * The sort key of a character (BufferPool.compareIgnoreCase): letters in alphabet order with a
	 * capital just before its small letter, and an accented letter just after its plain letter
	 * (CharNormalizer.normalize); other characters before the letters, by code.
	 *
	 * @param c the character
	 * @param language the client's language, passed on to CharNormalizer.normalize
	 * @param guard a dummy
	 */
	static int encodeCaseKey(char c, int language, int guard) {
		char plain = CharNormalizer.normalize(c, language, (byte) 0);
		if (!Character.isLetter(plain)) {
			return c;
		}
		// Letters sit above every char value, eight apart; a small letter adds 2 and an accented
		// one adds 4, so A is 0x10308, a 0x1030A, Á 0x1030C, á 0x1030E, and b 0x10310.
		int key = 0x10000 + (Character.toLowerCase(plain) << 3);
		if (plain != c) {
			key += 4;
		}
		return Character.isUpperCase(c) ? key : key + 2;
	}
}
