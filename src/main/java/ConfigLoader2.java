/**
 * Shared statics: map and compass sprites, hint icons and savedConnection.
 */
class ConfigLoader2 {
	static CacheBlock mapSprite;
	static BufferedSocketStream savedConnection;
	static CacheBlock compass;
	static CacheBlock[] hintIcons;
}
