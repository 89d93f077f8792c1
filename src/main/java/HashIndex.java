class HashIndex {
	int indexOf(int arg0) {
		throw new UnsupportedOperationException("J2");
	}
	HashIndex(int[] arg0) {
		throw new UnsupportedOperationException("J2");
	}
	HashIndex() {
	}
}
