class SoundOutput {
	static AudioMixer createRenderer(AsyncRequestQueue arg0, java.awt.Canvas arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J4");
	}
}
