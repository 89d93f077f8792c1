/**
 * Holds one static field typed Object, so any reference fits and readers must cast.
 */
class SlotHolder {
	static Object slots;
}
