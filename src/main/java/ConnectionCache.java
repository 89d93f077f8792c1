class ConnectionCache {
	static Object pendingTrack;
	static Object active;
	void clear(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	int update(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	void clearHistory() {
		throw new UnsupportedOperationException("J1");
	}
	void resetBuffer() {
		throw new UnsupportedOperationException("J1");
	}
	int advanceSmooth(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	int advanceFast(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	int advanceSlow(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
