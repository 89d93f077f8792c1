class TextureProvider {
	int replayMode;
	int priority;
	RenderModel animate(RenderModel arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J14");
	}
}
