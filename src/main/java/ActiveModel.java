class ActiveModel extends AbstractRecord {
	int entryId;
	AbstractRecord link;
	static int entries;
	static Object current;
	static byte[] toBytes(Object arg0, boolean arg1, byte arg2) {
		throw new UnsupportedOperationException("J2");
	}
	void reinitialize(int arg0, String arg1, String arg2, String arg3, byte arg4) {
		throw new UnsupportedOperationException("J15");
	}
	ActiveModel(int arg0, String arg1, String arg2, String arg3) {
		throw new UnsupportedOperationException("J15");
	}
	ActiveModel() {
	}
}
