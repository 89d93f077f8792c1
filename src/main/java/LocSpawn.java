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
	static void initSoundLoader(ResourceGroup arg0, ResourceGroup arg1, GroupArchive arg2, MidiSynthesizer arg3, int arg4) {
		throw new UnsupportedOperationException("J4");
	}
	static void initLoader(GroupArchive arg0, int arg1) {
		throw new UnsupportedOperationException("J4");
	}
	static void showResults(String[] arg0, short[] arg1, int arg2) {
		throw new UnsupportedOperationException("J1");
	}
	static void requestFetch(int arg0, FileStore arg1, ResourceGroup arg2, byte arg3) {
		throw new UnsupportedOperationException("J2");
	}
	LocSpawn() {
	}
}
