class EntryGroup {
	CacheEntry getEntryChecked(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J15");
	}
}
