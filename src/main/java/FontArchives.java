class FontArchives {
	static GroupArchive fontArchive;
}
