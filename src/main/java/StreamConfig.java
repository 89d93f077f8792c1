/**
 * Holds two shared static StreamHandle references and a static enabled flag.
 */
class StreamConfig {
	static StreamHandle primary;
	static StreamHandle secondary;
	static boolean enabled;
}
