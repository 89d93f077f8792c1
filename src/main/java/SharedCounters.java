class SharedCounters {
	static int sharedCount;
}
