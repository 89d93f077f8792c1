class Ranks {
	static int getRanks(byte arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
