/**
 * Holds one static three-dimensional byte array, null until something assigns it.
 */
class ShadowMap {
	static byte[][][] values;
}
