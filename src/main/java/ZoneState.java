/**
 * Holds the static int zoneY, zero until other code assigns it.
 */
class ZoneState {
	static int zoneY;
}
