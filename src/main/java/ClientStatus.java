class ClientStatus {
	static void resetState(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J13");
	}
}
