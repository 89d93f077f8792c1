class SoundEffects {
	static void queueSound(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
}
