class LocalSession {
	static Player hostInstance;
	static int toSentenceCase(String arg0, byte arg1) {
		throw new UnsupportedOperationException("J8");
	}
}
