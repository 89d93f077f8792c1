class SceneRenderer {
	static ResourceGroup fileStore;
	static LinkedRing instance;
	static int frameWidth;
	int getSize(byte arg0) {
		throw new UnsupportedOperationException("J7");
	}
	void writeTo(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J7");
	}
	static void showTitleScreen(java.awt.Canvas arg0, ResourceGroup arg1, ResourceGroup arg2, boolean arg3, int arg4, int arg5) {
		throw new UnsupportedOperationException("J19");
	}
	static RandomFileBuffer openFile(String arg0, Object arg1, boolean arg2, byte arg3) {
		throw new UnsupportedOperationException("J13");
	}
	static String longToName(long arg0) {
		throw new UnsupportedOperationException("J13");
	}
	SceneRenderer(boolean arg0) {
		throw new UnsupportedOperationException("J7");
	}
}
