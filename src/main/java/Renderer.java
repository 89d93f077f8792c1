class Renderer {
	static int renderY;
	static IndexedSprite[] starSprites;
	static Object renderCache;
	static boolean namesMatch(String arg0, String arg1, String arg2, String arg3, int arg4) {
		throw new UnsupportedOperationException("J7");
	}
	static void markDirty(int arg0, int arg1, int arg2, int arg3, byte arg4) {
		throw new UnsupportedOperationException("J10");
	}
}
