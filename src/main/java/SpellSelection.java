/**
 * Holds one shared static int, targetFlags, and no methods of its own.
 */
class SpellSelection {
	static int targetFlags;
}
