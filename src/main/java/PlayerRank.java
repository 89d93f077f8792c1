class PlayerRank {
	boolean privileged;
	int iconId;
	boolean ignorable;
}
