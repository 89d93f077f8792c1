class Instrument extends LinkedNode {
	RawSound[] sounds;
	VoiceEnvelope[] envelopes;
	int[] groups;
	int[] volumes;
	int baseVolume;
	int[] pans;
	int[] pitchOffsets;
	int[] loopSettings;
	boolean loadSamples(BlockLoader arg0, byte[] arg1, int[] arg2, int arg3) {
		throw new UnsupportedOperationException("J18");
	}
	void releaseSamples(int arg0) {
		throw new UnsupportedOperationException("J18");
	}
	Instrument(byte[] arg0) {
		throw new UnsupportedOperationException("J18");
	}
	Instrument() {
	}
}
