/**
 * Holds terrainData, a shared array of byte arrays, null until assigned.
 */
class CacheIndex {
	static byte[][] terrainData;
}
