class Definitions {
	static AmbienceRecord getObject(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J8");
	}
	static int packHsl(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
}
