/**
 * Links a thread with a volatile state that starts at 0; BufferedSocketStream spins while state is
 * 0 and joins thread only when it is 1.
 */
public class ThreadHandle {
	static final int STATE_IDLE = 0;
	public static final int STATE_DONE = 2;
	public static final int STATE_RUNNING = 1;
	public int count;
	public volatile int state;
	int index;
	Object lock;
	ThreadHandle next;
	public volatile Object thread;

	ThreadHandle() {
		try {
			this.state = 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ev.<init>(" + ')');
		}
	}
}
