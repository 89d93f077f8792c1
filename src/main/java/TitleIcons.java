/**
 * Holds one shared static IndexedSprite array, muteIcons, and no methods.
 */
class TitleIcons {
	static IndexedSprite[] muteIcons;
}
