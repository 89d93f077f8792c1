class RequestQueue {
	static void processRequests(int arg0) {
		throw new UnsupportedOperationException("J13");
	}
}
