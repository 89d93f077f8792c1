/**
 * Holds two shared static counters, pendingCount and queuedCount, with no logic.
 */
class LoadingState {
	static int pendingCount;
	static int queuedCount;
}
