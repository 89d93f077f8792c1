/**
 * A holder for one shared static Object, cacheList, with no code.
 */
class ListCache {
	static Object cacheList;
}
