class EntryComparison {
	static int signedCompare(IndexEntry arg0, IndexEntry arg1, int arg2, boolean arg3, int arg4, boolean arg5, int arg6) {
		throw new UnsupportedOperationException("J6");
	}
}
