/**
 * Holds one shared static CacheBlock, sprite, and no methods.
 */
class TitleLogo {
	static CacheBlock sprite;
}
