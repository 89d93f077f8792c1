/**
 * Three static ints with no initial values here, so all read zero, and equal, until set.
 */
class PriorityMode {
	static int HIGH;
	static int LOW;
	static int NONE;
}
