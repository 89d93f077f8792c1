/**
 * Holds a single shared ThreadHandle, reachable statically as socketTask.
 */
class LoginConnection {
	static ThreadHandle socketTask;
}
