/**
 * Holds clanMembers, a shared ClanMember array, null until assigned.
 */
class ClanChat {
	static ClanMember[] clanMembers;
}
