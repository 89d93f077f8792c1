class SceneBaseY {
	static int baseY;
}
