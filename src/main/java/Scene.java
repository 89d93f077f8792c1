class Scene {
	static int baseX;
	static CacheBlock rightImage;
	int getWallTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J6");
	}
	int getWallDecorationTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J6");
	}
	int getGroundDecorationTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J6");
	}
	int getObjectTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J6");
	}
	int getTagFlags(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J6");
	}
	void addEntity(int arg0, int arg1, int arg2, int arg3, int arg4, Object arg5, int arg6, int arg7, Object arg8) {
		throw new UnsupportedOperationException("J7");
	}
	LocationSpawner findSpawner(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	FrameState findFrameState(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	ScreenMath findScreenMath(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	FileIndex findFileIndex(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	int lookupTag(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J11");
	}
	static void setViewport(int[] arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J4");
	}
	void addGroundDecoration(int arg0, int arg1, int arg2, int arg3, Widget arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J8");
	}
	boolean addObject(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Widget arg6, int arg7, int arg8, int arg9) {
		throw new UnsupportedOperationException("J8");
	}
	void addWall(int arg0, int arg1, int arg2, int arg3, Widget arg4, Widget arg5, Object arg6, Object arg7, int arg8, int arg9) {
		throw new UnsupportedOperationException("J8");
	}
	void addWallDecoration(int arg0, int arg1, int arg2, int arg3, Widget arg4, Widget arg5, Object arg6, int arg7, int arg8, int arg9, int arg10, int arg11) {
		throw new UnsupportedOperationException("J8");
	}
	int getFloorDecorationTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
	int getConfig(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J11");
	}
	void removeWall(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
	void removeWallDecoration(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
	void removeObject(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
	void removeFloorDecoration(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J11");
	}
	int getFloorPacked(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J2");
	}
	int getShapePacked(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J2");
	}
	int getWallPacked(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J2");
	}
	int getDecorPacked(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J2");
	}
	void setWallDecorationOffset(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
	int getWallUid(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void addTile(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, int arg16, int arg17, int arg18, int arg19) {
		throw new UnsupportedOperationException("J8");
	}
	void setRenderPlane(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
	void applyLighting(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void markBridge(int arg0, int arg1) {
		throw new UnsupportedOperationException("J8");
	}
	static void addOccluder(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J8");
	}
	Scene(int arg0, int arg1, int arg2, int[][][] arg3) {
		throw new UnsupportedOperationException("J4");
	}
	Scene() {
	}
}
