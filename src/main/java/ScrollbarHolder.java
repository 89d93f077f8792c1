/**
 * Holds one static array of indexed sprites, null until something assigns it.
 */
class ScrollbarHolder {
	static IndexedSprite[] scrollbar;
}
