class CacheHolder {
	static ObjectCache modelCache;
	static Object cache;
}
