class SideTabs {
	static ByteReader2[] values(byte arg0) {
		throw new UnsupportedOperationException("J8");
	}
}
