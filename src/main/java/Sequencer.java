class Sequencer {
	/** The MIDI file being played, or null while none is loaded. */
	ByteReader buffer;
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
	/** Unloads the MIDI file, so that nothing plays. */
	void clear() {
		buffer = null;
	}
	void finishTrack() {
		throw new UnsupportedOperationException("J18");
	}
	void rewind(long arg0) {
		throw new UnsupportedOperationException("J18");
	}
	/** Whether a MIDI file is loaded. */
	boolean isLoaded() {
		return buffer != null;
	}
	Sequencer() {
	}
	Sequencer(byte[] arg0) {
		throw new UnsupportedOperationException("J18");
	}
}
