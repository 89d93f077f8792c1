class PixelCache {
	static Object pixelCache;
}
