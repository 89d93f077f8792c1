class EventDispatcher {
	static int[] terrainGroupIds;
	static int colorTag(int arg0, int arg1) {
		throw new UnsupportedOperationException("J11");
	}
	static String colourTag(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	static void dispatch(AsyncRequestQueue arg0, Object arg1, byte arg2) {
		throw new UnsupportedOperationException("J1");
	}
}
