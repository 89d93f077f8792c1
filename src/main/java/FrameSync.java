class FrameSync {
	static void sync(int arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
