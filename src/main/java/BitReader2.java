class BitReader2 {
	static void pushMessage(int arg0, String arg1, String arg2, String arg3, byte arg4) {
		throw new UnsupportedOperationException("J19");
	}
	static void submit(int arg0, String arg1, String arg2, Object arg3, byte arg4) {
		throw new UnsupportedOperationException("J1");
	}
}
