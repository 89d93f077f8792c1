class EntryQuickSort {
	static void sortByKey(int arg0, int arg1, int arg2, boolean arg3, int arg4, boolean arg5, int arg6) {
		throw new UnsupportedOperationException("J6");
	}
}
