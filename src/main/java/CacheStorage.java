class CacheStorage {
	static BufferedFileAccess dataFile;
}
