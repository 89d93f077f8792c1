class SearchOffset {
	static GroupArchive secondaryArchive;
	static int offset;
	static void reset(Object arg0, int arg1) {
		throw new UnsupportedOperationException("J13");
	}
}
