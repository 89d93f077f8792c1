/**
 * Holds extendedChars, a shared char array, null until assigned.
 */
class CharTables {
	static char[] extendedChars;
}
