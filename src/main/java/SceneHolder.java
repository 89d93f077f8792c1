class SceneHolder {
	static GraphicsObjects scene;
	static int nameTable;
}
