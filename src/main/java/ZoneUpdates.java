/**
 * Holds the static String separator, null until other code assigns it.
 */
class ZoneUpdates {
	static String separator;
}
