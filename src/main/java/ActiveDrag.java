/**
 * Keeps one static Object, source, that any class can read or replace.
 */
class ActiveDrag {
	static Object source;
}
