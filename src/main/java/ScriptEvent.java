class ScriptEvent {
	static int cameraMoveToAcceleration;
	Object[] args;
	ScriptEvent() {
	}
}
