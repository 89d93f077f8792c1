/**
 * A holder for one shared static int, sortOrder, with no code of its own.
 */
class KitRegistry {
	static int sortOrder;
}
