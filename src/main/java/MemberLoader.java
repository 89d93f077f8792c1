/**
 * Holds a single shared NodeDeque, reachable statically as cache.
 */
class MemberLoader {
	static NodeDeque cache;
}
