class EntryComparatorByX {
	static GroupArchive sharedCache;
	static int sortOrder;
}
