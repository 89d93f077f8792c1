/**
 * A node of the audio tree the mixer renders: a stream that fills blocks of samples (24-bit, two
 * ints a frame when stereo) or skips them, and that may hold child streams. Each block, the mixer
 * walks the tree from its root by level and cost; the nodes it reaches are active and fill, the
 * others only skip, so that a busy tree keeps time without rendering everything.
 */
abstract class AudioNode extends LinkedNode {
	FloorBase floor;
	boolean active;
	int volume;
	AudioNode next;
	int status;
	Object result;

	/** The first child stream, or null when this node holds none. */
	abstract AudioNode firstChild();

	/** The child after the one last returned by firstChild or nextChild, or null at the end. */
	abstract AudioNode nextChild();

	/** What rendering this node costs the mixer's walk: 0 for a node that only holds others. */
	int cost() {
		// The default 0 counts this node as free in the mixer's walk; subclasses that render can
		// override it with their own cost.
		return 0;
	}

	/**
	 * Mixes the next samples into a buffer: adds them to what it holds.
	 *
	 * @param buffer the samples, interleaved left and right when stereo
	 * @param offset the first frame to mix into
	 * @param length the number of frames
	 */
	abstract void fill(int[] buffer, int offset, int length);

	/**
	 * Moves on by a number of frames without rendering them.
	 *
	 * @param length the number of frames
	 */
	abstract void skip(int length);

	/** How loud this node is, 0 to 255, for the mixer's walk; a node that holds others is at 255. */
	int level() {
		// The default is the top of the 0 to 255 range, so a subclass has to override it to report
		// a quieter level.
		return 255;
	}

	/**
	 * Mixes the next samples if the mixer's last walk reached this node, else skips them.
	 *
	 * @param buffer the samples
	 * @param offset the first frame
	 * @param length the number of frames
	 */
	void render(int[] buffer, int offset, int length) {
		// active is only read here; nothing in this class sets it, so a new node starts false and
		// skips until the mixer's walk reaches it.
		if (this.active) {
			this.fill(buffer, offset, length);
		} else {
			// Skipping still moves the stream on by length frames, so an inactive node stays in
			// step with the active ones.
			this.skip(length);
		}
	}

	/** Same as render. */
	void mix(int[] buffer, int offset, int length) {
		// Calls the virtual render, so mix runs whatever override of render a subclass supplies.
		this.render(buffer, offset, length);
	}

	/** Same as fill. */
	void fillBuffer(int[] buffer, int offset, int length) {
		// The fill aliases all call the virtual fill, so overriding fill once changes every one of
		// them; none of them adds checks of its own.
		this.fill(buffer, offset, length);
	}

	/** Same as fill. */
	void mixInto(int[] buffer, int offset, int length) {
		this.fill(buffer, offset, length);
	}

	/** Same as fill. */
	public void writeSamples(int[] buffer, int offset, int length) {
		this.fill(buffer, offset, length);
	}

	/** Same as fill. */
	public void writeSamplesAlt(int[] buffer, int offset, int length) {
		this.fill(buffer, offset, length);
	}

	/** Same as fill. */
	public void writeSamplesB(int[] buffer, int offset, int length) {
		this.fill(buffer, offset, length);
	}

	/** Same as skip. */
	void skipSamples(int length) {
		// Like the fill aliases, each skip alias defers to the virtual skip and so follows any
		// override.
		this.skip(length);
	}

	/** Same as skip. */
	void advance(int length) {
		this.skip(length);
	}

	/** Same as skip. */
	void discard(int length) {
		this.skip(length);
	}

	/** Same as skip. */
	void skipAhead(int length) {
		this.skip(length);
	}

	/** Same as skip. */
	public void skipSamplesA(int length) {
		this.skip(length);
	}

	/** Same as skip. */
	public void skipSamplesB(int length) {
		this.skip(length);
	}

	/** Same as skip. */
	public void skipSamplesC(int length) {
		this.skip(length);
	}

	/** Same as firstChild. */
	AudioNode firstSubStream() {
		// The child aliases share firstChild's iteration: start a walk with one of these
		// first-style calls before using any of the next-style ones.
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode headSubStream() {
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode mainSubStream() {
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode firstStream() {
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode firstActive() {
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode firstSource() {
		return this.firstChild();
	}

	/** Same as firstChild. */
	AudioNode firstInput() {
		return this.firstChild();
	}

	/** Same as nextChild. */
	AudioNode nextSubStream() {
		// Each of these aliases, tailSubStream and lastSubStream included, returns nextChild's
		// result and so moves the same iteration on by one child.
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode peekSubStream() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode tailSubStream() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode lastSubStream() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextNode() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextStream() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextActive() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextSource() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextInput() {
		return this.nextChild();
	}

	/** Same as nextChild. */
	AudioNode nextEntry() {
		return this.nextChild();
	}

	/** Same as cost. */
	int remaining() {
		// The cost aliases return cost unchanged, so each gives 0 until a subclass overrides cost.
		return this.cost();
	}

	/** Same as cost. */
	int pendingSamples() {
		return this.cost();
	}

	/** Same as cost. */
	int queuedSamples() {
		return this.cost();
	}

	/** Same as cost. */
	int bufferedSamples() {
		return this.cost();
	}

	/** Same as cost. */
	int remainingSamples() {
		return this.cost();
	}

	/** Same as cost. */
	int bufferedCount() {
		return this.cost();
	}

	/** Same as cost. */
	int pendingCount() {
		return this.cost();
	}

	/** Same as cost. */
	int offsetA() {
		// offsetA and offsetB also return cost, not a separate position.
		return this.cost();
	}

	/** Same as cost. */
	int offsetB() {
		return this.cost();
	}
}
