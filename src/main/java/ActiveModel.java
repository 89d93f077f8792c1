class ActiveModel extends AbstractRecord {
	int entryId;
	AbstractRecord link;
	static int entries;
	static Object current;
	/**
	 * Returns the bytes of a stored file as ColorState.decodeBytes kept them: a plain array (the
	 * array itself, or a copy when copy is set) or a ByteStore (always a copy). null stays null.
	 * guard is a dummy.
	 */
	static byte[] toBytes(Object stored, boolean copy, byte guard) {
		if (stored == null) {
			return null;
		}
		if (stored instanceof byte[]) {
			byte[] bytes = (byte[]) stored;
			return copy ? bytes.clone() : bytes;
		}
		return ((ByteStore) stored).getBytes();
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
