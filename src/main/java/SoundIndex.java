class SoundIndex {
	static GroupArchive statusHolder;
}
