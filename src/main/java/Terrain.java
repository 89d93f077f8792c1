class Terrain {
	static int[][][] heightMap;
	static int getTileHeight(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
	static int getHeight(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
}
