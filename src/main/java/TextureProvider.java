class TextureProvider {
	int replayMode;
	int priority;
	void animate(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	RenderModel animate(RenderModel arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J14");
	}
}
