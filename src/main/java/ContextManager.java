class ContextManager {
	static int getSceneLevel(LocType arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
}
