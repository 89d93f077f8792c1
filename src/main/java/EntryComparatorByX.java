/**
 * Holds one shared static GroupArchive reference, sharedCache, and nothing else.
 */
class EntryComparatorByX {
	static GroupArchive sharedCache;
}
