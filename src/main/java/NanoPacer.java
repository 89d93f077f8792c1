/**
 * Paces a loop against System.nanoTime by keeping the target time of the next tick in lastTick.
 * waitFrames and the three spin methods share one routine: sleep until the target, but at least
 * minSleepMillis, then step the target forward by interval until it lies ahead of now, capped at
 * 10 steps, and return the step count, which is at least 1 since the first step is unconditional.
 * If the target still lags after 10 steps it jumps to now, dropping the backlog. reset, mark,
 * restart and the constructor set the target to now.
 */
public class NanoPacer extends FrameTimer {
	// Stored scaled; multiply by -6387368519204792357L to get nanoseconds.
	long lastTick;

	@Override
	void reset() {
		this.lastTick = -7277356363641189293L * System.nanoTime();
	}

	@Override
	void mark(int check) {
		try {
			this.lastTick = -7277356363641189293L * System.nanoTime();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ex.u(" + ')');
		}
	}

	NanoPacer() {
		try {
			this.lastTick = -7277356363641189293L * System.nanoTime();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ex.<init>(" + ')');
		}
	}

	@Override
	int waitFrames(int interval, int minSleepMillis, int check) {
		try {
			long minSleep = (long)minSleepMillis * 1000000L;
			// Nanoseconds until the target; negative when already late, in which case the minimum
			// sleep applies. With the target 5 ms past and minSleepMillis 2, it sleeps 2 ms.
			long sleep = lastTick * -6387368519204792357L - System.nanoTime();
			if (sleep < minSleep) {
				// A check of -1579856095 or more throws IllegalStateException at each guarded
				// step.
				if (check >= -1579856095) {
					throw new IllegalStateException();
				}

				sleep = minSleep;
			}

			// The sleep is truncated to whole milliseconds, so a wait under 1 ms passes 0 to
			// sleepMillis.
			ScreenMath.sleepMillis(sleep / 1000000L);
			long now = System.nanoTime();
			int frames = 0;

			// Advance at most 10 intervals until the next tick lies ahead of now.
			while(frames < 10) {
				if (check >= -1579856095) {
					throw new IllegalStateException();
				}

				if (frames >= 1) {
					if (-6387368519204792357L * this.lastTick >= now) {
						break;
					}

					if (check >= -1579856095) {
						throw new IllegalStateException();
					}
				}

				++frames;
				this.lastTick += (long)interval * -5146098328923178304L;
			}

			// Still behind after 10 steps, for example after a stall of 25 intervals: the target
			// resets to now, so the next call does not try to catch up on the rest.
			if (this.lastTick * -6387368519204792357L < now) {
				if (check >= -1579856095) {
					throw new IllegalStateException();
				}

				this.lastTick = now * -7277356363641189293L;
			}

			return frames;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ex.x(" + ')');
		}
	}

	@Override
	void restart() {
		this.lastTick = -7277356363641189293L * System.nanoTime();
	}

	/**
	 * Same pacing as waitFrames without the check argument; the loop condition folds the
	 * unconditional first step and the stop-when-ahead test together.
	 */
	@Override
	int spinCount(int interval, int minSleepMillis) {
		long minSleep = (long)minSleepMillis * 1000000L;
		long sleep = lastTick * -6387368519204792357L - System.nanoTime();
		if (sleep < minSleep) {
			sleep = minSleep;
		}

		ScreenMath.sleepMillis(sleep / 1000000L);
		long now = System.nanoTime();
		int frames = 0;

		while(frames < 10 && (frames < 1 || this.lastTick * -6387368519204792357L < now)) {
			++frames;
			this.lastTick += (long)interval * -5146098328923178304L;
		}

		if (this.lastTick * -6387368519204792357L < now) {
			this.lastTick = now * -7277356363641189293L;
		}

		return frames;
	}

	@Override
	int spinTicks(int interval, int minSleepMillis) {
		long minSleep = (long)minSleepMillis * 1000000L;
		long sleep = lastTick * -6387368519204792357L - System.nanoTime();
		if (sleep < minSleep) {
			sleep = minSleep;
		}

		ScreenMath.sleepMillis(sleep / 1000000L);
		long now = System.nanoTime();
		int frames = 0;

		while(frames < 10 && (frames < 1 || this.lastTick * -6387368519204792357L < now)) {
			++frames;
			this.lastTick += (long)interval * -5146098328923178304L;
		}

		if (this.lastTick * -6387368519204792357L < now) {
			this.lastTick = now * -7277356363641189293L;
		}

		return frames;
	}

	@Override
	int spinNanos(int interval, int minSleepMillis) {
		long minSleep = (long)minSleepMillis * 1000000L;
		long sleep = lastTick * -6387368519204792357L - System.nanoTime();
		if (sleep < minSleep) {
			sleep = minSleep;
		}

		ScreenMath.sleepMillis(sleep / 1000000L);
		long now = System.nanoTime();
		int frames = 0;

		while(frames < 10 && (frames < 1 || this.lastTick * -6387368519204792357L < now)) {
			++frames;
			this.lastTick += (long)interval * -5146098328923178304L;
		}

		if (this.lastTick * -6387368519204792357L < now) {
			this.lastTick = now * -7277356363641189293L;
		}

		return frames;
	}
}
