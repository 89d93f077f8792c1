class ScriptEvent {
	static int cameraMoveToAcceleration;
	Object[] args;
	static InterfaceParent openInterface(int arg0, int arg1, int arg2, byte arg3) {
		throw new UnsupportedOperationException("J12");
	}
	ScriptEvent() {
	}
}
