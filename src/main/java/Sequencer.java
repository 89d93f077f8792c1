/**
 * Reads a standard MIDI file (the MThd/MTrk form MidiSequence rebuilds) track by track. Each
 * track keeps its read offset, its running status and the tick of its next event; the player
 * always takes the track whose next event comes first. Times are counted in TIME_PER_TICK units
 * a tick, and tempo is the ticks a second at the current set-tempo.
 */
class Sequencer {
	/** The time units a tick: the players' step is this many units times tempo a second. */
	static final long TIME_PER_TICK = 1000000L;

	/** The MIDI file being played, or null while none is loaded. */
	ByteReader buffer;
	/** The tick of each track's next event. */
	int[] trackTicks;
	/** Ticks a second at the current tempo. */
	int tempo;
	/** Ticks a quarter note, from the file's header. */
	int division;
	/** Where each track's events begin. */
	int[] trackStarts;
	/** Each track's read offset, or -1 once the track has ended. */
	int[] trackPositions;
	/** Each track's running status. */
	int[] runningStatus;
	/** The offset being read, for the track last sought. */
	int position;
	/** The time of tick 0: it moves on each time the song starts over. */
	long timeBase;

	/**
	 * Leaves every array unset, so load must run before any other method, since they all use what
	 * it builds.
	 */
	Sequencer() {
	}

	/** Makes a sequencer over the MIDI file data. */
	Sequencer(byte[] data) {
		this.load(data);
	}

	/**
	 * Takes the MIDI file data: reads the header's track count and division and finds where each
	 * track's events start. Every track starts at tick 0, at 120 beats a minute; the caller reads
	 * each track's first delta.
	 */
	void load(byte[] data) {
		this.buffer = new ByteReader(data);
		// These are the standard header's fixed offsets: bytes 10 and 11 hold the track count and
		// bytes 12 and 13 the division, both big-endian. The first MTrk chunk starts at byte 14.
		this.division = (data[12] & 255) << 8 | data[13] & 255;
		int count = (data[10] & 255) << 8 | data[11] & 255;
		this.trackStarts = new int[count];
		this.trackPositions = new int[count];
		this.runningStatus = new int[count];
		this.trackTicks = new int[count];
		int offset = 14;
		for (int track = 0; track < count; track++) {
			// Each chunk has a 4-byte type and a 4-byte big-endian length. For a chunk at 14 with
			// length 100, events start at 22 and the next chunk is at 122.
			int length = (data[offset + 4] & 255) << 24 | (data[offset + 5] & 255) << 16 | (data[offset + 6] & 255) << 8 | data[offset + 7] & 255;
			this.trackStarts[track] = offset + 8;
			this.trackPositions[track] = offset + 8;
			offset += 8 + length;
		}
		this.timeBase = 0L;
		// division * 2 ticks a second is two quarter notes a second, or 120 a minute: division 480
		// gives 960.
		this.tempo = this.division * 2;
	}

	/**
	 * Puts every track back at its start, with its first delta read and tick 0 at time, and the
	 * tempo back to 120 beats a minute.
	 */
	void rewind(long time) {
		this.timeBase = time;
		this.tempo = this.division * 2;
		for (int track = 0; track < this.trackStarts.length; track++) {
			this.trackPositions[track] = this.trackStarts[track];
			this.runningStatus[track] = 0;
			this.trackTicks[track] = 0;
			// These three calls must come in this order: readDelta reads at position, which
			// seekTrack sets, and savePosition keeps where the read stopped.
			this.seekTrack(track);
			this.readDelta(track);
			this.savePosition(track);
		}
	}

	/** The number of tracks. */
	int trackCount() {
		return this.trackStarts.length;
	}

	/** Goes to track's read offset, so the next reads are of that track. */
	void seekTrack(int track) {
		this.position = this.trackPositions[track];
	}

	/** Keeps the read offset as track's. */
	void savePosition(int track) {
		this.trackPositions[track] = this.position;
	}

	/** Marks the track being read as ended; savePosition then keeps that. */
	void finishTrack() {
		// -1 is the ended marker that allTracksDone and nextTrack test for with >= 0.
		this.position = -1;
	}

	/** Whether every track has ended. */
	boolean allTracksDone() {
		for (int track = 0; track < this.trackPositions.length; track++) {
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	/** The unended track whose next event comes first (the first such track on a tie). */
	int nextTrack() {
		int next = -1;
		for (int track = 0; track < this.trackPositions.length; track++) {
			// The strict < keeps the lower-numbered track on a tie. When every track has ended,
			// next stays -1.
			if (this.trackPositions[track] >= 0 && (next == -1 || this.trackTicks[track] < this.trackTicks[next])) {
				next = track;
			}
		}
		return next;
	}

	/** Reads the variable-length time before track's next event and adds it to its tick. */
	void readDelta(int track) {
		this.trackTicks[track] += this.readVariable();
	}

	/** The time of tick, in TIME_PER_TICK units a tick from when the song began. */
	long tickToTime(int tick) {
		// TIME_PER_TICK is a long, so the product is computed in long and does not overflow: tick
		// 3000 is 3,000,000,000 units past timeBase.
		return this.timeBase + tick * TIME_PER_TICK;
	}

	/**
	 * Reads track's next event. A channel message comes back packed as status | first byte << 8
	 * | second byte << 16. The end of the track gives 1; a set-tempo changes tempo, and it and the
	 * other meta and system-exclusive events give 0.
	 */
	int readEvent(int track) {
		byte[] data = this.buffer.data;
		int status = data[this.position] & 255;
		// A byte under 128 is data. Running status reuses the track's last status and leaves
		// position on that byte, so it is read as the first data byte.
		if (status < 128) {
			status = this.runningStatus[track];
		} else {
			this.position++;
		}
		if (status == 255) {
			int type = data[this.position++] & 255;
			int length = this.readVariable();
			// Meta type 47 is end of track: its data is skipped and 1 marks the end.
			if (type == 47) {
				this.position += length;
				return 1;
			}
			if (type == 81) {
				int microseconds = (data[this.position] & 255) << 16 | (data[this.position + 1] & 255) << 8 | data[this.position + 2] & 255;
				// Set-tempo gives microseconds a quarter note. 500000 at division 480 gives 480 *
				// 1000000 / 500000 = 960 ticks a second.
				this.tempo = (int) (this.division * 1000000L / microseconds);
			}
			// The whole length is skipped, so the three tempo bytes and any other meta data are
			// passed over in the same way.
			this.position += length;
			return 0;
		}
		// 240 and 247 are system-exclusive events: only their length is read and the data is
		// skipped.
		if (status == 240 || status == 247) {
			this.position += this.readVariable();
			return 0;
		}
		// Only channel statuses are stored for running status; meta and system-exclusive events
		// returned earlier and never replace it.
		this.runningStatus[track] = status;
		int event = status | (data[this.position++] & 255) << 8;
		int kind = status & 240;
		// Program change (192) and channel pressure (208) carry one data byte, and the other
		// channel messages carry two.
		if (kind != 192 && kind != 208) {
			event |= (data[this.position++] & 255) << 16;
		}
		return event;
	}

	/** Reads a variable-length number: seven bits a byte, high first, top bit set on all but the last. */
	int readVariable() {
		byte[] data = this.buffer.data;
		int value = 0;
		int next;
		do {
			// The data is signed, so a byte with its top bit set is negative and the loop goes on:
			// 0x81 0x00 gives 1 << 7 = 128.
			next = data[this.position++];
			value = value << 7 | next & 127;
		} while (next < 0);
		return value;
	}

	/** Unloads the MIDI file, so that nothing plays. */
	void clear() {
		buffer = null;
	}

	/** Whether a MIDI file is loaded. */
	boolean isLoaded() {
		return buffer != null;
	}
}
