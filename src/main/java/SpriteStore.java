class SpriteStore {
	static IndexedSprite[] cache;
	static ByteReader drawBuffer;
	static ResourceGroup[] sprites;
	static IndexedSprite[] scrollbarArrows;
}
