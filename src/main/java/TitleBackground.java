/**
 * Holds one shared static CacheBlock, rightHalf, and no methods.
 */
class TitleBackground {
	static CacheBlock rightHalf;
}
