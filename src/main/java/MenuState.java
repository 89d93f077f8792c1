/**
 * Holds one shared value of plain Object type, reachable statically as menuIndexes.
 */
class MenuState {
	static Object menuIndexes;
}
