class AppContext {
	static int playerOps;
}
