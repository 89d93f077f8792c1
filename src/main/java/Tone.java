class Tone {
	int delay;
	int duration;
	void decode(ByteReader arg0) {
		throw new UnsupportedOperationException("J18");
	}
	int[] synthesize(int arg0, int arg1) {
		throw new UnsupportedOperationException("J18");
	}
	Tone() {
	}
}
