/**
 * Holds two shared longs, lastMillis and offset, both 0 until set.
 */
class ClockState {
	static long lastMillis;
	static long offset;
}
