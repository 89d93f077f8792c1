class ValueDecoder {
	static Integer decodeInteger(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
