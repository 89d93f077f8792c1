class PathState {
	static int[][] visited;
	static int[][] cost;
	static int[] queueX;
	static int[] queueY;
	static int resultX;
	static int resultY;
	static short[] matchIndices;
	static void reset(byte arg0) {
		throw new UnsupportedOperationException("J7");
	}
	static FileLoader getFrameLoader(int arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	static void initLoaders(GroupArchive arg0, ResourceGroup arg1, int arg2) {
		throw new UnsupportedOperationException("J4");
	}
}
