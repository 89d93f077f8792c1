class CacheLoader {
	static void cacheItem(Object arg0, int arg1, int arg2, int arg3, byte arg4, boolean arg5, int arg6) {
		throw new UnsupportedOperationException("J1");
	}
}
