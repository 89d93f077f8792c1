class Ranks {
	static BufferedSocketStream previousConnection;
	static int getRanks(byte arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
