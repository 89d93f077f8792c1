class NanoTimer {
	static long nowMillis(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
}
