class SpriteStore {
	static IndexedSprite[] cache;
	static IndexedSprite[] scrollbarArrows;
}
