class PlayerRank {
	boolean privileged;
	int iconId;
	static int jingleArchive;
	boolean ignorable;
}
