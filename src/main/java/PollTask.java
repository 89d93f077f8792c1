/**
 * Background polling task that pumps the mixer slots and passes the request queue to the dispatcher.
 */
public class PollTask implements Runnable {

	/** Polling interval in milliseconds */
	public static final int POLL_DELAY_MS = 10;

	/** Request queue handed to the dispatcher after each poll */
	AsyncRequestQueue callback;

	/** Mixer slots pumped on each poll */
	volatile AudioMixer[] slots;

	/** Flag indicating if polling should stop */
	volatile boolean stopped;

	/** Flag indicating if polling is currently running */
	volatile boolean running;

	@Override
	public void run() {
		try {
			running = true;

			try {
				// Stop is checked once per cycle, so a stop request takes effect only after the
				// current pump, sleep and dispatch finish.
				while (!stopped) {
					// Pump all mixer slots.
					for (int i = 0; i < 2; ++i) {
						// Any slot may be null and is skipped. The loop assumes the slots array
						// holds at least two entries; a shorter one throws here and ends polling.
						AudioMixer list = slots[i];
						if (null != list) {
							list.pumpSynchronized(-1494482129);
						}
					}

					ScreenMath.sleepMillis((long) POLL_DELAY_MS);

					// Dispatch comes after the sleep, so each cycle hands on the queue once, about
					// 10 ms after pumping.
					Drawing.postDummyEvent(callback, null);
				}
			} catch (Exception exception) {
				ErrorLogger.report(null, exception, (byte) 112);
			} finally {
				// This runs on both normal stop and failure, so callers can wait on this flag to
				// see the loop has exited.
				running = false;
			}
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bh.run(" + ')');
		}
	}

	/**
	 * Constructor for PollTask class.
	 * <p>
	 * Initializes internal state for background polling.
	 */
	PollTask() {
		try {
			this.slots = new AudioMixer[2];
			this.stopped = false;
			this.running = false;
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bh.<init>(" + ')');
		}
	}

	/**
	 * Polling loop - pumps the mixer slots and calls the dispatcher.
	 */
	public void pollSlotsBackground() {
		running = true;

		try {
			while (!stopped) {
				// Pump all mixer slots.
				for (int i = 0; i < 2; i++) {
					AudioMixer mixer = slots[i];
					if (null != mixer) {
						mixer.pumpSynchronized(-1494482129);
					}
				}

				ScreenMath.sleepMillis((long) POLL_DELAY_MS);

				Drawing.postDummyEvent(callback, null);
			}
		} catch (Exception exception) {
			ErrorLogger.report(null, exception, (byte) 44);
		} finally {
			running = false;
		}
	}

	/**
	 * Polling loop - pumps the mixer slots and calls the dispatcher.
	 */
	public void pollSlotsSafe() {
		running = true;

		try {
			while (!stopped) {
				// Pump all mixer slots.
				for (int i = 0; i < 2; i++) {
					AudioMixer mixer = slots[i];
					if (null != mixer) {
						mixer.pumpSynchronized(-1494482129);
					}
				}

				ScreenMath.sleepMillis((long) POLL_DELAY_MS);

				Drawing.postDummyEvent(callback, null);
			}
		} catch (Exception exception) {
			ErrorLogger.report(null, exception, (byte) 120);
		} finally {
			running = false;
		}
	}

	/**
	 * Polling loop - pumps the mixer slots and calls the dispatcher.
	 */
	public void pollSlotsQuiet() {
		running = true;

		try {
			while (!stopped) {
				// Pump all mixer slots.
				for (int i = 0; i < 2; i++) {
					AudioMixer mixer = slots[i];
					if (null != mixer) {
						mixer.pumpSynchronized(-1494482129);
					}
				}

				ScreenMath.sleepMillis((long) POLL_DELAY_MS);

				Drawing.postDummyEvent(callback, null);
			}
		} catch (Exception exception) {
			ErrorLogger.report(null, exception, (byte) 112);
		} finally {
			running = false;
		}
	}

	/**
	 * Polling loop - pumps the mixer slots and calls the dispatcher.
	 */
	public void pollSlotsRetry() {
		running = true;

		try {
			while (!stopped) {
				// Pump all mixer slots.
				for (int i = 0; i < 2; i++) {
					AudioMixer mixer = slots[i];
					if (null != mixer) {
						mixer.pumpSynchronized(-1494482129);
					}
				}

				ScreenMath.sleepMillis((long) POLL_DELAY_MS);

				Drawing.postDummyEvent(callback, null);
			}
		} catch (Exception exception) {
			ErrorLogger.report(null, exception, (byte) 124);
		} finally {
			running = false;
		}
	}

	/**
	 * Polling loop - pumps the mixer slots and calls the dispatcher.
	 */
	public void pollSlotsLoop() {
		running = true;

		try {
			while (!stopped) {
				// Pump all mixer slots.
				for (int i = 0; i < 2; i++) {
					AudioMixer mixer = slots[i];
					if (null != mixer) {
						mixer.pumpSynchronized(-1494482129);
					}
				}
				ScreenMath.sleepMillis((long) POLL_DELAY_MS);

				Drawing.postDummyEvent(callback, null);
			}
		} catch (Exception exception) {
			ErrorLogger.report(null, exception, (byte) 47);
		} finally {
			running = false;
		}
	}

	static int pollCounter;

	public static final int ERROR_CODE = 91;

	public static final int FLAG_NONE = 0;

	/**
	 * Collects the indices of entries whose name contains the query and hands
	 * the matching names on; gives up once 250 matches are reached.
	 */
	static void searchEntries(String query, boolean enabledOnly, int mode) {
		try {
			String lowerQuery = query.toLowerCase();
			short[] matches = new short[16];
			int matchCount = 0;

			for (int index = 0; index < -1770436441 * CacheLink.entryCount; index++) {
				// The mode check runs only inside the loops, so with zero entries any mode passes.
				if (mode != -8188704) {
					throw new IllegalStateException();
				}

				ItemEntry entry = SequenceBuffer.loadDefinition(index, (short) 11705);
				if (enabledOnly) {
					if (mode != -8188704) {
						throw new IllegalStateException();
					}
					if (!entry.tradable) {
						continue;
					}
				}

				if (-1 == entry.noteTemplate * 1375230807) {
					if (entry.name.toLowerCase().indexOf(lowerQuery) == -1) {
						if (mode != -8188704) {
							throw new IllegalStateException();
						}
						continue;
					}

					// The cap is tested only when a further match turns up, so exactly 250 matches
					// are still shown. A 251st match clears the published indices and returns
					// without showing anything.
					if (matchCount >= 250) {
						if (mode != -8188704) {
							throw new IllegalStateException();
						}
						MenuItem.pendingEvents = 1060187261;
						PathState.matchIndices = null;
						return;
					}

					if (matchCount >= matches.length) {
						// On this path a wrong mode returns quietly with nothing published, where
						// every other check throws.
						if (mode != -8188704) {
							return;
						}
						// Capacity doubles from 16: 16, 32, 64, 128, 256, which is enough for the
						// 250 cap.
						short[] grown = new short[matches.length * 2];
						for (int copy = 0; copy < matchCount; copy++) {
							grown[copy] = matches[copy];
						}
						matches = grown;
					}

					matches[matchCount++] = (short) index;
				}
			}

			// The array may be longer than the match count. Slots past the count stay zero.
			PathState.matchIndices = matches;
			// A new result set always starts from offset zero.
			SearchOffset.offset = 0;
			MenuItem.pendingEvents = -1060187261 * matchCount;

			String[] names = new String[-1268427989 * MenuItem.pendingEvents];
			for (int index = 0; index < -1268427989 * MenuItem.pendingEvents; index++) {
				if (mode != -8188704) {
					throw new IllegalStateException();
				}
				names[index] = SequenceBuffer.loadDefinition(matches[index], (short) 1523).name;
			}

			ArrayUtil.sortStrings(names, PathState.matchIndices);
		} catch (RuntimeException var10) {
			throw SpriteArchive.wrapError(var10, "bh.et(" + ')');
		}
	}

}
