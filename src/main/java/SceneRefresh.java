class SceneRefresh {
	static void run(int arg0) {
		throw new UnsupportedOperationException("J20");
	}
}
