class HeaderList extends AudioNode {
	static HeaderList create(Object arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	void setVolume(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	boolean isPlaying() {
		throw new UnsupportedOperationException("J18");
	}
	void setLoops(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void fadeOut(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	boolean needsMixing() {
		throw new UnsupportedOperationException("J18");
	}
	void setBackwards(boolean arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void setPosition(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	boolean isFinished() {
		throw new UnsupportedOperationException("J18");
	}
	void setRate(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void fill(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	void skip(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void fadeTo(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	static HeaderList create(RawSound arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J18");
	}
	int getRate() {
		throw new UnsupportedOperationException("J18");
	}
	int getVolume() {
		throw new UnsupportedOperationException("J18");
	}
	int getPan() {
		throw new UnsupportedOperationException("J18");
	}
	void rampVolume(int arg0, int arg1) {
		throw new UnsupportedOperationException("J18");
	}
	boolean isActive() {
		throw new UnsupportedOperationException("J18");
	}
}
