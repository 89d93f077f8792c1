/**
 * Holds a static byte and a static long; nothing here sets them, so both start at zero.
 */
class PlayerState {
	static byte clanRank;
	static long tradingPostAge;
}
