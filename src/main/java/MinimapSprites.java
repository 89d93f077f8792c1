class MinimapSprites {
	static CacheBlock arrow;
}
