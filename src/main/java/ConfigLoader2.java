class ConfigLoader2 {
	static CacheBlock mapSprite;
	static BufferedSocketStream savedConnection;
	static CacheBlock compass;
	static CacheBlock[] hintIcons;
	static ByteReader2[] getChildren(byte arg0) {
		throw new UnsupportedOperationException("J1");
	}
}
