class MusicPlayer {
	static int clanKickRank;
}
