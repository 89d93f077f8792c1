class LocSpawn extends LinkedNode {
	int layer;
	int plane;
	int tileX;
	int tileY;
	int locId;
	int shape;
	int orientation;
	int sceneX;
	int sceneY;
	static int[] regionIds;
	int id;
	int floor;
	int x;
	int y;
	int level;
	int rotation;
	int scale;
	int colour;
	int animation;
	static void showResults(String[] arg0, short[] arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
	LocSpawn() {
	}
}
