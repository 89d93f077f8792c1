/**
 * Paces the shell's loop: it keeps the time the next tick is due, sleeps until then and says how
 * many ticks have come due. NanoPacer is the System.nanoTime implementation; its waitFrames is the
 * copy the shell calls, and spinCount, spinTicks and spinNanos repeat it without the check.
 */
abstract class FrameTimer {

	/** Makes the next tick due now. */
	abstract void reset();

	/** Makes the next tick due now. check is a dummy. */
	abstract void mark(int check);

	/**
	 * Sleeps until the next tick is due, but at least minSleepMillis, and returns how many ticks
	 * of interval milliseconds are due (1 to 10). check must be below -1579856095.
	 */
	abstract int waitFrames(int interval, int minSleepMillis, int check);

	/** Makes the next tick due now. */
	abstract void restart();

	/** As waitFrames, without the check. */
	abstract int spinCount(int interval, int minSleepMillis);

	/** As waitFrames, without the check. */
	abstract int spinTicks(int interval, int minSleepMillis);

	/** As waitFrames, without the check. */
	abstract int spinNanos(int interval, int minSleepMillis);
}
