/**
 * Holds one shared static int, cameraMoveToHeight, and nothing else.
 */
class ErrorReporter {
	static int cameraMoveToHeight;
}
