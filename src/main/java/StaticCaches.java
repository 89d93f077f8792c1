class StaticCaches {
	static void releaseStatics(byte arg0) {
		throw new UnsupportedOperationException("J11");
	}
}
