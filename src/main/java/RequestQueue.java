/**
 * Holds no state; its one method forwards to Priority.drainQueue with a zero byte.
 */
class RequestQueue {
	/**
	 * Hands the finished cache reads to the archives that asked for them (Priority.drainQueue),
	 * so a definition read next finds its file. The argument is not used.
	 */
	static void processRequests(int arg0) {
		Priority.drainQueue((byte) 0);
	}
}
