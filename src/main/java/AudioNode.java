class AudioNode extends LinkedNode {
	FloorBase floor;
	boolean active;
	int volume;
	AudioNode next;
	int status;
	Object result;
	void removeStream(HeaderList arg0) {
		throw new UnsupportedOperationException("J6");
	}
	void addStream(HeaderList arg0) {
		throw new UnsupportedOperationException("J6");
	}
	int level() {
		throw new UnsupportedOperationException("J18");
	}
	int cost() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode firstChild() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextChild() {
		throw new UnsupportedOperationException("J18");
	}
	void render(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	void skip(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void add(Object arg0) {
		throw new UnsupportedOperationException("J17");
	}
	void remove(HeaderList arg0) {
		throw new UnsupportedOperationException("J2");
	}
	void release(HeaderList arg0) {
		throw new UnsupportedOperationException("J1");
	}
	boolean hasMoreEvents(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void flushSounds(byte arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void addSubStream(HeaderList arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void skipSamples(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void mix(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	int available(byte arg0) {
		throw new UnsupportedOperationException("J1");
	}
	boolean hasPending(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void resetFirst(byte arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void resetSecond(byte arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void setLevel(int arg0, int arg1) {
		throw new UnsupportedOperationException("J13");
	}
	Object first() {
		throw new UnsupportedOperationException("J12");
	}
	Object next() {
		throw new UnsupportedOperationException("J12");
	}
	void clear() {
		throw new UnsupportedOperationException("J19");
	}
	AudioNode firstSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	int remaining() {
		throw new UnsupportedOperationException("J1");
	}
	void fill(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode peekSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode headSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode mainSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode tailSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode lastSubStream() {
		throw new UnsupportedOperationException("J1");
	}
	int pendingSamples() {
		throw new UnsupportedOperationException("J1");
	}
	int queuedSamples() {
		throw new UnsupportedOperationException("J1");
	}
	int bufferedSamples() {
		throw new UnsupportedOperationException("J1");
	}
	void advance(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	void discard(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextNode() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextStream() {
		throw new UnsupportedOperationException("J1");
	}
	int remainingSamples() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode firstStream() {
		throw new UnsupportedOperationException("J1");
	}
	void fillBuffer(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	void mixInto(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	void skipAhead(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode firstActive() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextActive() {
		throw new UnsupportedOperationException("J1");
	}
	public void writeSamplesAlt(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	public void writeSamplesB(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode firstSource() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode firstInput() {
		throw new UnsupportedOperationException("J1");
	}
	int bufferedCount() {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextSource() {
		throw new UnsupportedOperationException("J1");
	}
	public void writeSamples(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextInput() {
		throw new UnsupportedOperationException("J1");
	}
	public void skipSamplesB(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	public void skipSamplesA(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	public void skipSamplesC(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
	AudioNode nextEntry() {
		throw new UnsupportedOperationException("J1");
	}
	int pendingCount() {
		throw new UnsupportedOperationException("J1");
	}
	int offsetA() {
		throw new UnsupportedOperationException("J1");
	}
	int offsetB() {
		throw new UnsupportedOperationException("J1");
	}
}
