/**
 * Gives the second letter of a character that sorts as two letters, the counterpart of
 * CharNormalizer.normalize, which gives the first.
 */
class CharExpansion {
	/**
	 * The second letter of a character that sorts as two letters (BufferPool.compareIgnoreCase):
	 * 's' for the sharp s, 'e' for the ae and oe ligatures ('E' for their capitals); 0 for any
	 * other character.
	 *
	 * @param c the character
	 * @param guard a dummy
	 */
	static char secondChar(char c, int guard) {
		switch (c) {
		case '\u00df':
			return 's';
		case '\u00e6':
		case '\u0153':
			return 'e';
		case '\u00c6':
		case '\u0152':
			return 'E';
		default:
			return 0;
		}
	}
}
