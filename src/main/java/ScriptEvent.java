class ScriptEvent {
	/**
	 * Holds one shared static integer, cameraMoveToAcceleration, with no code.
	 */
	static int cameraMoveToAcceleration;
}
