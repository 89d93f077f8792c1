class NameHash {
	static int hashOf(String arg0, int arg1) {
		throw new UnsupportedOperationException("J2");
	}
}
