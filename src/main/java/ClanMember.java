/**
 * One clan member's name, sortName, world and rank; the empty constructor leaves all of them at
 * their defaults.
 */
class ClanMember {
	String name;
	String sortName;
	int world;
	byte rank;
	ClanMember() {
	}
}
