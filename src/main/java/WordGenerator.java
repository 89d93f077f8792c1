class WordGenerator {
	static void enqueueTask(int arg0, byte[] arg1, FileStore arg2, byte arg3) {
		throw new UnsupportedOperationException("J2");
	}
}
