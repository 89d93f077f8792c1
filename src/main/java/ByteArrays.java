class ByteArrays {
	static Object copy(byte[] arg0, byte arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
