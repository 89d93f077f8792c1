class SessionFiles {
	static BufferedFileAccess randomFile;
}
