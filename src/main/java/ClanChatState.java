/**
 * Holds clanMemberCount as one shared static int, 0 until set.
 */
class ClanChatState {
	static int clanMemberCount;
}
