class SceneView {
	static int hintIcons;
	static int focusY;
	static void setCamera(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J12");
	}
}
