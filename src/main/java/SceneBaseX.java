class SceneBaseX {
	static int baseX;
}
