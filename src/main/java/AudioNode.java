class AudioNode extends LinkedNode {
	FloorBase floor;
	boolean active;
	int volume;
	AudioNode next;
	int status;
	Object result;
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
		throw new UnsupportedOperationException("J18");
	}
	void mix(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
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
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	int remaining() {
		throw new UnsupportedOperationException("J18");
	}
	void fill(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode peekSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode headSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode mainSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode tailSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode lastSubStream() {
		throw new UnsupportedOperationException("J18");
	}
	int pendingSamples() {
		throw new UnsupportedOperationException("J18");
	}
	int queuedSamples() {
		throw new UnsupportedOperationException("J18");
	}
	int bufferedSamples() {
		throw new UnsupportedOperationException("J18");
	}
	void advance(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	void discard(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextNode() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextStream() {
		throw new UnsupportedOperationException("J18");
	}
	int remainingSamples() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode firstStream() {
		throw new UnsupportedOperationException("J18");
	}
	void fillBuffer(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	void mixInto(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	void skipAhead(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode firstActive() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextActive() {
		throw new UnsupportedOperationException("J18");
	}
	public void writeSamplesAlt(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	public void writeSamplesB(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode firstSource() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode firstInput() {
		throw new UnsupportedOperationException("J18");
	}
	int bufferedCount() {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextSource() {
		throw new UnsupportedOperationException("J18");
	}
	public void writeSamples(int[] arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextInput() {
		throw new UnsupportedOperationException("J18");
	}
	public void skipSamplesB(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	public void skipSamplesA(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	public void skipSamplesC(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	AudioNode nextEntry() {
		throw new UnsupportedOperationException("J18");
	}
	int pendingCount() {
		throw new UnsupportedOperationException("J18");
	}
	int offsetA() {
		throw new UnsupportedOperationException("J18");
	}
	int offsetB() {
		throw new UnsupportedOperationException("J18");
	}
}
