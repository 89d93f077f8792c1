class SceneData {
	static int focusX;
	static int[][][] tileFlags;
}
