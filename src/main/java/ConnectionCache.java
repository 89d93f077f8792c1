/**
 * The base of SequenceBuffer, the loop pacer that times its steps with Priority.nowMillis. Also a
 * holder of two music statics.
 */
abstract class ConnectionCache {
	/**
	 * Held as a plain Object, so a reader must cast it; it starts as null.
	 */
	static Object pendingTrack;
	/** The song being loaded for the music player's state 2. */
	static MidiSequence active;

	/** Forgets the recorded step times. guard is a dummy. */
	abstract void clear(int guard);

	/**
	 * Sleeps for the time this step leaves, but at least minSleep milliseconds, and returns how
	 * many steps are due. samples is the step length in milliseconds; guard is a dummy.
	 */
	abstract int update(int samples, int minSleep, int guard);

	/** Forgets the recorded step times. */
	abstract void clearHistory();

	/** Forgets the recorded step times. */
	abstract void resetBuffer();

	/** As update, without the guard. */
	abstract int advanceSmooth(int samples, int minSleep);

	/** As update, without the guard. */
	abstract int advanceFast(int samples, int minSleep);

	/** As update, without the guard. */
	abstract int advanceSlow(int samples, int minSleep);
}
