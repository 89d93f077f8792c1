/**
 * Holds one shared static char array, highChars, and nothing else.
 */
class Cp1252 {
	static char[] highChars;
}
