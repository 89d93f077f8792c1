/**
 * Declares an empty class with no members, so it holds no state.
 */
class SharedCache {
}
