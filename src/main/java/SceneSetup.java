class SceneSetup {
	static int loadingMessage;
	static String maskedText;
	static void prepare(int arg0, int arg1, int arg2, int arg3, boolean arg4, short arg5) {
		throw new UnsupportedOperationException("J12");
	}
}
