class EventDispatcher {
	static int[] terrainGroupIds;
	static void dispatch(AsyncRequestQueue arg0, Object arg1, byte arg2) {
		throw new UnsupportedOperationException("J1");
	}
}
