class EntrySorter {
	static void sortEntries(IndexEntry[] arg0, int arg1, int arg2, int[] arg3, int[] arg4, byte arg5) {
		throw new UnsupportedOperationException("J6");
	}
}
