class InterfaceManager {
	static void closeInterface(InterfaceParent arg0, boolean arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
