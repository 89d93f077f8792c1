class AudioState {
	static GroupArchive musicArchive;
	static boolean musicLooping;
	static int baseY;
}
