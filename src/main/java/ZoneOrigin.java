/**
 * Holds the static int zoneX, zero until other code assigns it.
 */
class ZoneOrigin {
	static int zoneX;
}
