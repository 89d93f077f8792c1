/**
 * Holds one shared static int array, terrainGroupIds, and nothing else.
 */
class EventDispatcher {
	static int[] terrainGroupIds;
}
