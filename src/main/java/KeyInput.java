class KeyInput {
	/** Held keys by client key code (see KeyboardHandler); 81 Shift and 82 Control are read. */
	static boolean[] pressedKeys = new boolean[128];
	static CacheBlock getItemSprite(int arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5, int arg6) {
		throw new UnsupportedOperationException("J12");
	}
}
