class SortType {
	int code;
	static int compare(IndexEntry arg0, IndexEntry arg1, int arg2, boolean arg3, byte arg4) {
		throw new UnsupportedOperationException("J6");
	}
}
