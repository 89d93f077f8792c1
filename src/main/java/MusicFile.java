class MusicFile {
	static int musicFileId;
}
