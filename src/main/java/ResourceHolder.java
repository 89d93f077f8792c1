class ResourceHolder {
	static ChunkedStreamReader pendingReader;
	static CacheBlock mapEdge;
	static Object activeRequest;
	static Object worlds;
}
