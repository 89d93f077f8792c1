class SceneOrigin {
	static int baseY;
	static int baseX;
}
