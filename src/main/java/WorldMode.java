/**
 * Holds one static boolean, false until other code sets it.
 */
class WorldMode {
	static boolean enabled;
}
