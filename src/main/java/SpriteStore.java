/**
 * Holds one shared static array of indexed sprites, cache, and no methods.
 */
class SpriteStore {
	static IndexedSprite[] cache;
}
