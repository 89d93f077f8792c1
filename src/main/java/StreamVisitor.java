class StreamVisitor {
	static int getTileHeight(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J7");
	}
	byte[] resample(byte[] arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	int scaleRate(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	int scalePosition(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	StreamVisitor(int arg0, int arg1) {
		throw new UnsupportedOperationException("J4");
	}
	StreamVisitor() {
	}
}
