/**
 * Holds one static sprite array, null until assigned.
 */
class RuneImages {
	static IndexedSprite[] images;
}
