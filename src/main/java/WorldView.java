class WorldView {
	static int plane;
}
