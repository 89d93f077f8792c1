class CacheLink extends LinkedNode {
	int groupId;
	static String host;
	static PersistentStore store;
	int archiveIndex;
	static int entryCount;
	int state;
	int mode;
	int type;
	CacheLink() {
	}
}
