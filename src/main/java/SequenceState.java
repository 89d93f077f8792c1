class SequenceState {
	static int sequence;
}
