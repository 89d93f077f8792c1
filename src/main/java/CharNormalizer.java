/*
 * Maps a character to the letter it sorts under when names are compared without case;
 * CharOrdering.encodeCaseKey builds its keys on this.
 */
import java.text.Normalizer;

class CharNormalizer {
	/**
	 * The letter a character sorts as (BufferPool.compareIgnoreCase): a letter with accents as its
	 * plain letter, the first letter of one that sorts as two (CharExpansion.secondChar gives the
	 * second), any other character as itself.
	 *
	 * @param c the character
	 * @param language the client's language
	 * @param guard a dummy
	 */
	static char normalize(char c, int language, byte guard) {
		// The ligatures and the sharp s come first because NFD does not split them.
		switch (c) {
		case '\u00df':
			return 's';
		case '\u00e6':
			return 'a';
		case '\u00c6':
			return 'A';
		case '\u0153':
			return 'o';
		case '\u0152':
			return 'O';
		default:
			// NFD splits an accented letter into its base letter and combining marks, so charAt(0)
			// is the base, as é gives e; when the result is no letter, c itself is kept.
			char plain = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
			return Character.isLetter(plain) ? plain : c;
		}
	}
}
