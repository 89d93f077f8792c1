/**
 * Holds one shared static three-dimensional int array, heightMap, and no methods.
 */
class Terrain {
	static int[][][] heightMap;
}
