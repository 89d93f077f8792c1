class AnimationCache {
	void process(int arg0) {
		throw new UnsupportedOperationException("J7");
	}
}
