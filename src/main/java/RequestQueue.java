class RequestQueue {
	static Object indexTable;
	static void processRequests(int arg0) {
		throw new UnsupportedOperationException("J13");
	}
}
