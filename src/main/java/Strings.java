class Strings {
	static LocType sceneBuffer;
}
