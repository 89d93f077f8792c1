class ModelEntry extends LinkedNode {
	boolean ready;
	int[] cachedData;
	boolean dirty;
	int count;
	int refCount;
	boolean tryLoad(double arg0, int arg1, GroupArchive arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void clearData() {
		throw new UnsupportedOperationException("J8");
	}
	void release(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	ModelEntry(ByteReader arg0) {
		throw new UnsupportedOperationException("J8");
	}
	ModelEntry() {
	}
}
