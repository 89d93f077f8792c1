/**
 * Holds one static counter; nothing here sets it, so it starts at zero.
 */
class PollState {
	static int pollCounter;
}
