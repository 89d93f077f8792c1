/**
 * Declares an empty class with no fields or methods, so it carries no state.
 */
class SessionData {
}
