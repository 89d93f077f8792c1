class BlockCache {
	static Object cachedBlocks;
}
