class NameHasher {
	static int hash(String arg0, short arg1) {
		throw new UnsupportedOperationException("J7");
	}
}
