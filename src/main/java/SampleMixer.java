/**
 * Mixes or skips audio for a list of child nodes, interleaved with scheduled events kept in a
 * second list. samplesElapsed counts samples since the event offsets were last rebased, and
 * nextDeadline holds the offset of the earliest event, or -1 when none is pending. The write and
 * skip methods run children up to that deadline and rebase every offset so the due event sits at
 * 0. They then let it decode its next offset, reinserting it in order or dropping it when the
 * result is negative, and loop until the requested length is used up. Several methods repeat the
 * same steps under other names.
 */
public class SampleMixer extends AudioNode {

	/**
	 * Child nodes mixed or skipped together; the write and skip paths walk them in insertion
	 * order.
	 */
	LinkedNodeList activeList = new LinkedNodeList();
	// scheduled events, kept sorted by their deadline
	LinkedNodeList pendingList = new LinkedNodeList();
	/**
	 * Samples processed since the last rebase; pending offsets are relative to the moment it was
	 * last reset to 0.
	 */
	int samplesElapsed = 0;
	/**
	 * Offset of the head pending event, or -1 when pendingList is empty; write and skip compare
	 * against it.
	 */
	int nextDeadline = -1;

	/**
	 * Adds every child's output into the same range of samples; mixSamples and mixChildren do the
	 * same.
	 */
	void mixInto(int[] samples, int offset, int length) {
		for (AudioNode node = (AudioNode) this.activeList.first(); node != null; node = (AudioNode) this.activeList
				.currentNext()) {
			node.mix(samples, offset, length);
		}

	}

	/**
	 * Walks forward from marker past events whose offset is less than or equal to the new one, so
	 * an event tied with others lands after them. It then links the event and refreshes
	 * nextDeadline from the list head.
	 */
	void insertSorted(LinkedNode marker, ModeBase event) {
		while (marker != this.pendingList.sentinel && ((ModeBase) marker).modeIndex <= event.modeIndex) {
			marker = marker.next;
		}

		LinkedNodeList.linkAt(event, marker);
		this.nextDeadline = ((ModeBase) this.pendingList.sentinel.next).modeIndex;
	}

	/**
	 * Subtracts samplesElapsed from every pending offset and from nextDeadline. Afterwards the due
	 * event has offset 0, and the next block counts from 0 again.
	 */
	void rebaseDeadlines() {
		if (this.samplesElapsed > 0) {
			for (ModeBase event = (ModeBase) this.pendingList.first(); event != null; event = (ModeBase) this.pendingList
					.currentNext()) {
				event.modeIndex -= this.samplesElapsed;
			}

			this.nextDeadline -= this.samplesElapsed;
			this.samplesElapsed = 0;
		}

	}

	/**
	 * Advances children by samples without mixing, stopping at each event deadline on the way.
	 */
	@Override
	public final synchronized void skip(int samples) {
		do {
			// No pending event, so all samples go to the children at once.
			if (this.nextDeadline < 0) {
				this.skipChildren(samples);
				return;
			}

			// The whole block ends before the deadline, so only the counter moves and no event
			// fires.
			if (this.samplesElapsed + samples < this.nextDeadline) {
				this.samplesElapsed += samples;
				this.skipChildren(samples);
				return;
			}

			// Process exactly up to the deadline: with samplesElapsed 100, nextDeadline 300 and
			// 512 samples, 200 are skipped now and 312 remain for the next pass.
			int n = this.nextDeadline - this.samplesElapsed;
			this.skipChildren(n);
			samples -= n;
			this.samplesElapsed += n;
			// After rebasing, the head event has offset 0 and the remaining events keep their
			// distance from it.
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			// The event is locked while it decodes so its offset and links change under one
			// monitor.
			synchronized (e) {
				int mode = e.decodeMode(this);
				// A negative result ends the event: it is removed and nextDeadline moves to the
				// next head or -1.
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					// The search starts after the event's own position; the others, already
					// rebased, are not below 0.
					this.insertSorted(e.next, e);
				}
			}
		} while (samples != 0);

	}

	/**
	 * Unlinks and resets the event, then sets nextDeadline from whatever is now first, or -1 when
	 * the list is empty.
	 */
	void dropFinished(ModeBase e) {
		e.unlinkNode();
		e.reset();
		LinkedNode marker = this.pendingList.sentinel.next;
		if (marker == this.pendingList.sentinel) {
			this.nextDeadline = -1;
		} else {
			this.nextDeadline = ((ModeBase) marker).modeIndex;
		}

	}

	/**
	 * Advances every child by the same sample count.
	 */
	void skipChildren(int samples) {
		for (AudioNode child = (AudioNode) this.activeList
				.first(); child != null; child = (AudioNode) this.activeList.currentNext()) {
			child.skip(samples);
		}

	}

	/**
	 * Appends to the end of the child list; attach does the same.
	 */
	public final synchronized void register(AudioNode node) {
		this.activeList.addLast(node);
	}

	@Override
	protected AudioNode firstActive() {
		return (AudioNode) this.activeList.first();
	}

	@Override
	protected AudioNode nextActive() {
		return (AudioNode) this.activeList.currentNext();
	}

	/**
	 * Same append as register.
	 */
	public final synchronized void attach(AudioNode node) {
		this.activeList.addLast(node);
	}

	/**
	 * Adds each child's output into buffer from offset for length samples; the write methods call
	 * this for each stretch between deadlines.
	 */
	void mixSamples(int[] samples, int offset, int length) {
		for (AudioNode node = (AudioNode) this.activeList.first(); node != null; node = (AudioNode) this.activeList
				.currentNext()) {
			node.mix(samples, offset, length);
		}

	}

	/**
	 * Same steps as dropFinished.
	 */
	void dropFinishedB(ModeBase e) {
		e.unlinkNode();
		e.reset();
		LinkedNode marker = this.pendingList.sentinel.next;
		if (marker == this.pendingList.sentinel) {
			this.nextDeadline = -1;
		} else {
			this.nextDeadline = ((ModeBase) marker).modeIndex;
		}

	}

	/**
	 * Same ordered insert as insertSorted, ties placed after existing equal offsets.
	 */
	void insertSortedAlt(LinkedNode marker, ModeBase event) {
		while (marker != this.pendingList.sentinel && ((ModeBase) marker).modeIndex <= event.modeIndex) {
			marker = marker.next;
		}

		LinkedNodeList.linkAt(event, marker);
		this.nextDeadline = ((ModeBase) this.pendingList.sentinel.next).modeIndex;
	}

	/**
	 * Mixing counterpart of skip: the same deadline loop, but mixSamples fills the buffer and
	 * offset advances past each stretch.
	 */
	@Override
	public final synchronized void writeSamplesAlt(int[] buffer, int offset, int length) {
		do {
			if (this.nextDeadline < 0) {
				this.mixSamples(buffer, offset, length);
				return;
			}

			if (this.samplesElapsed + length < this.nextDeadline) {
				this.samplesElapsed += length;
				this.mixSamples(buffer, offset, length);
				return;
			}

			// Mix up to the deadline only, so the event takes effect at that exact sample within
			// the buffer.
			int n = this.nextDeadline - this.samplesElapsed;
			this.mixSamples(buffer, offset, n);
			// Later stretches are written after the part already mixed, so the output stays
			// contiguous across event boundaries.
			offset += n;
			length -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (length != 0);

	}

	/**
	 * Same loop as skipChildren.
	 */
	void skipChildrenB(int samples) {
		for (AudioNode child = (AudioNode) this.activeList
				.first(); child != null; child = (AudioNode) this.activeList.currentNext()) {
			child.skip(samples);
		}

	}

	/**
	 * Same steps as dropFinished.
	 */
	void dropFinishedC(ModeBase e) {
		e.unlinkNode();
		e.reset();
		LinkedNode marker = this.pendingList.sentinel.next;
		if (marker == this.pendingList.sentinel) {
			this.nextDeadline = -1;
		} else {
			this.nextDeadline = ((ModeBase) marker).modeIndex;
		}

	}

	/**
	 * Same mixing loop as mixSamples.
	 */
	void mixChildrenB(int[] buffer, int offset, int length) {
		for (AudioNode child = (AudioNode) this.activeList.first(); child != null; child = (AudioNode) this.activeList
				.currentNext()) {
			child.mix(buffer, offset, length);
		}

	}

	/**
	 * Same loop as skipChildren.
	 */
	void skipChildrenC(int samples) {
		for (AudioNode child = (AudioNode) this.activeList
				.first(); child != null; child = (AudioNode) this.activeList.currentNext()) {
			child.skip(samples);
		}

	}

	/**
	 * Same deadline loop as writeSamplesAlt.
	 */
	@Override
	public final synchronized void writeSamplesB(int[] buffer, int offset, int length) {
		do {
			if (this.nextDeadline < 0) {
				this.mixSamples(buffer, offset, length);
				return;
			}

			if (this.samplesElapsed + length < this.nextDeadline) {
				this.samplesElapsed += length;
				this.mixSamples(buffer, offset, length);
				return;
			}

			int n = this.nextDeadline - this.samplesElapsed;
			this.mixSamples(buffer, offset, n);
			offset += n;
			length -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (length != 0);

	}

	/**
	 * Removes the node from whichever list holds it; releaseSource2 does the same.
	 */
	public final synchronized void releaseSource(AudioNode node) {
		node.unlinkNode();
	}

	/**
	 * Same steps as dropFinished.
	 */
	void dropFinishedD(ModeBase e) {
		e.unlinkNode();
		e.reset();
		LinkedNode marker = this.pendingList.sentinel.next;
		if (marker == this.pendingList.sentinel) {
			this.nextDeadline = -1;
		} else {
			this.nextDeadline = ((ModeBase) marker).modeIndex;
		}

	}

	/**
	 * These iteration hooks all walk activeList, each first-style call restarting the walk and
	 * each next-style call continuing it.
	 */
	@Override
	protected AudioNode firstSource() {
		return (AudioNode) this.activeList.first();
	}

	@Override
	protected AudioNode firstInput() {
		return (AudioNode) this.activeList.first();
	}

	/**
	 * Reports nothing buffered; the mixer holds no samples of its own.
	 */
	@Override
	protected int bufferedCount() {
		return 0;
	}

	@Override
	protected AudioNode nextSource() {
		return (AudioNode) this.activeList.currentNext();
	}

	/**
	 * Main mixing entry: the same deadline loop as writeSamplesAlt, filling buffer from offset for
	 * length samples.
	 */
	@Override
	public final synchronized void writeSamples(int[] buffer, int offset, int length) {
		do {
			if (this.nextDeadline < 0) {
				this.mixSamples(buffer, offset, length);
				return;
			}

			// With samplesElapsed 0, nextDeadline 300 and length 256, 0 + 256 < 300, so all 256
			// are mixed and samplesElapsed becomes 256.
			if (this.samplesElapsed + length < this.nextDeadline) {
				this.samplesElapsed += length;
				this.mixSamples(buffer, offset, length);
				return;
			}

			int n = this.nextDeadline - this.samplesElapsed;
			this.mixSamples(buffer, offset, n);
			offset += n;
			length -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (length != 0);

	}

	/**
	 * Same rebase as rebaseDeadlines.
	 */
	void shiftDeadlines() {
		if (this.samplesElapsed > 0) {
			for (ModeBase event = (ModeBase) this.pendingList.first(); event != null; event = (ModeBase) this.pendingList
					.currentNext()) {
				event.modeIndex -= this.samplesElapsed;
			}

			this.nextDeadline -= this.samplesElapsed;
			this.samplesElapsed = 0;
		}

	}

	/**
	 * Same unlink as releaseSource.
	 */
	public final synchronized void releaseSource2(AudioNode node) {
		node.unlinkNode();
	}

	@Override
	protected AudioNode nextInput() {
		return (AudioNode) this.activeList.currentNext();
	}

	/**
	 * Same deadline-aware skip loop as skip.
	 */
	@Override
	public final synchronized void skipSamplesB(int samples) {
		do {
			if (this.nextDeadline < 0) {
				this.skipChildren(samples);
				return;
			}

			if (this.samplesElapsed + samples < this.nextDeadline) {
				this.samplesElapsed += samples;
				this.skipChildren(samples);
				return;
			}

			int n = this.nextDeadline - this.samplesElapsed;
			this.skipChildren(n);
			samples -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (samples != 0);

	}

	/**
	 * Same rebase as rebaseDeadlines.
	 */
	void rebaseDeadlinesB() {
		if (this.samplesElapsed > 0) {
			for (ModeBase event = (ModeBase) this.pendingList.first(); event != null; event = (ModeBase) this.pendingList
					.currentNext()) {
				event.modeIndex -= this.samplesElapsed;
			}

			this.nextDeadline -= this.samplesElapsed;
			this.samplesElapsed = 0;
		}

	}

	/**
	 * Same deadline-aware skip loop as skip.
	 */
	@Override
	public final synchronized void skipSamplesA(int samples) {
		do {
			if (this.nextDeadline < 0) {
				this.skipChildren(samples);
				return;
			}

			if (this.samplesElapsed + samples < this.nextDeadline) {
				this.samplesElapsed += samples;
				this.skipChildren(samples);
				return;
			}

			int n = this.nextDeadline - this.samplesElapsed;
			this.skipChildren(n);
			samples -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (samples != 0);

	}

	/**
	 * Same deadline-aware skip loop as skip.
	 */
	@Override
	public final synchronized void skipSamplesC(int samples) {
		do {
			if (this.nextDeadline < 0) {
				this.skipChildren(samples);
				return;
			}

			if (this.samplesElapsed + samples < this.nextDeadline) {
				this.samplesElapsed += samples;
				this.skipChildren(samples);
				return;
			}

			int n = this.nextDeadline - this.samplesElapsed;
			this.skipChildren(n);
			samples -= n;
			this.samplesElapsed += n;
			this.rebaseDeadlines();
			ModeBase e = (ModeBase) this.pendingList.peekFirst();
			synchronized (e) {
				int mode = e.decodeMode(this);
				if (mode < 0) {
					e.modeIndex = 0;
					this.dropFinished(e);
				} else {
					e.modeIndex = mode;
					this.insertSorted(e.next, e);
				}
			}
		} while (samples != 0);

	}

	/**
	 * Same rebase as rebaseDeadlines.
	 */
	void rebaseDeadlinesC() {
		if (this.samplesElapsed > 0) {
			for (ModeBase event = (ModeBase) this.pendingList.first(); event != null; event = (ModeBase) this.pendingList
					.currentNext()) {
				event.modeIndex -= this.samplesElapsed;
			}

			this.nextDeadline -= this.samplesElapsed;
			this.samplesElapsed = 0;
		}

	}

	@Override
	protected AudioNode nextEntry() {
		return (AudioNode) this.activeList.currentNext();
	}

	/**
	 * The mixer reports zero for this count and for the two offsets below.
	 */
	@Override
	protected int pendingCount() {
		return 0;
	}

	@Override
	protected int offsetA() {
		return 0;
	}

	@Override
	protected int offsetB() {
		return 0;
	}

	/**
	 * Synchronized walk start over activeList, paired with nextChild.
	 */
	@Override
	synchronized AudioNode firstChild() {
		return (AudioNode) this.activeList.first();
	}

	@Override
	synchronized AudioNode nextChild() {
		return (AudioNode) this.activeList.currentNext();
	}

	/**
	 * Same as writeSamples.
	 */
	@Override
	void fill(int[] buffer, int offset, int length) {
		// Goes through the synchronized writeSamples, so scheduled events fire during a fill too.
		this.writeSamples(buffer, offset, length);
	}

	/**
	 * Same mixing loop as mixSamples.
	 */
	void mixChildren(int[] buffer, int offset, int length) {
		for (AudioNode child = (AudioNode) this.activeList
				.first(); child != null; child = (AudioNode) this.activeList.currentNext()) {
			child.mix(buffer, offset, length);
		}

	}
}
