class ContextManager {
	/**
	 * An interface component's effective flags: the server's override if it sent one, else the
	 * component's own (ChunkedStreamReader.getSceneLevel).
	 *
	 * @param component the component
	 * @param guard a dummy passed on
	 */
	static int getSceneLevel(LocType component, int guard) {
		return ChunkedStreamReader.getSceneLevel(component, guard);
	}
}
