/**
 * Builds a fresh PlayerRank for every SideTab constant, in declaration order, so each rank's array
 * index matches its rights' ordinal.
 */
class Ranks {
	/**
	 * The chat ranks, one for each of SideTab.values().
	 *
	 * @param guard a dummy
	 */
	static PlayerRank[] getRanks(byte guard) {
		SideTab[] rights = SideTab.values();
		PlayerRank[] ranks = new PlayerRank[rights.length];
		for (int index = 0; index < rights.length; index++) {
			ranks[index] = new PlayerRank(rights[index]);
		}
		return ranks;
	}
}
