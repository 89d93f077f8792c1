/**
 * Holds a static reader and a static block, both null until assigned.
 */
class ResourceHolder {
	static ChunkedStreamReader pendingReader;
	static CacheBlock mapEdge;
}
