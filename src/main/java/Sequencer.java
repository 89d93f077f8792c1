class Sequencer {
	int[] trackTicks;
	int tempo;
	int trackCount() {
		throw new UnsupportedOperationException("J18");
	}
	void prepareTrack(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void readDelta(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void scheduleTrack(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	int nextTrack() {
		throw new UnsupportedOperationException("J18");
	}
	int readEvent(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void endTrack() {
		throw new UnsupportedOperationException("J18");
	}
	boolean allTracksDone() {
		throw new UnsupportedOperationException("J18");
	}
	void load(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void seekTrack(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void savePosition(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	long tickToTime(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void clear() {
		throw new UnsupportedOperationException("J18");
	}
	void finishTrack() {
		throw new UnsupportedOperationException("J18");
	}
	void rewind(long arg0) {
		throw new UnsupportedOperationException("J18");
	}
	boolean isLoaded() {
		throw new UnsupportedOperationException("J18");
	}
	Sequencer() {
	}
	Sequencer(byte[] arg0) {
		throw new UnsupportedOperationException("J18");
	}
}
