class Archives {
	static GroupArchive definitionArchive;
	static GroupArchive maps;
}
