class NameCodec {
	static Object longToName(long arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
