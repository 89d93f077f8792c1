class BitReader extends LinkedNode {
	static Codebook[] codebooks;
	static int readBits(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	static int readBit() {
		throw new UnsupportedOperationException("J18");
	}
	static BitReader open(GroupArchive arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J10");
	}
	RawSound read(int[] arg0) {
		throw new UnsupportedOperationException("J10");
	}
	void release() {
		throw new UnsupportedOperationException("J10");
	}
}
