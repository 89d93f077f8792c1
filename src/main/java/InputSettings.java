/**
 * Holds one shared boolean flag in a static field, with no behaviour.
 */
class InputSettings {
	static boolean alternateClickDisabled;
}
