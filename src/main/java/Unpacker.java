class Unpacker {
	static void unpack(byte[] arg0, int arg1, byte[] arg2, int arg3, byte arg4) {
		throw new UnsupportedOperationException("J1");
	}
}
