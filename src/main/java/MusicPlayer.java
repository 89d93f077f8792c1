class MusicPlayer {
	static int clanKickRank;
	static int musicState;
	static int musicTargetVolume;
	static int musicFadeSteps;
}
