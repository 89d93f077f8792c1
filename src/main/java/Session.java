class Session {
	static void logout(byte arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
