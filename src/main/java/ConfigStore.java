class ConfigStore {
	static GroupArchive configArchive;
	static GroupArchive modelFiles;
}
