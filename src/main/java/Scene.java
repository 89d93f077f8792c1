/**
 * The scene graph: the tiles of each plane with what stands on them, and the map of which tiles
 * around the camera can show in the viewport.
 */
class Scene {
	static int baseX;
	/** How many tiles the visibility map reaches from the camera's tile, each way. */
	static final int VIEW_RADIUS = 25;
	/**
	 * Whether a tile can show in the viewport, [pitch band][yaw band][dx + 25][dy + 25], for the
	 * tile dx east and dy north of the camera's tile. Pitch band i holds pitches 128 + 32 * i to
	 * 159 + 32 * i; yaw band j holds yaws 64 * j to 64 * j + 63. Made by setViewport.
	 */
	static boolean[][][][] visibleTiles;
	/** The number of planes. */
	int planes;
	/** The number of tiles along x. */
	int width;
	/** The number of tiles along y. */
	int length;
	/** Tile corner heights, [plane][x][y]. */
	int[][][] heights;
	/** The tiles, [plane][x][y]; null where nothing has been placed. */
	ScriptRunner[][][] tiles;
	int getWallTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	int getWallDecorationTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	int getGroundDecorationTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	int getObjectTag(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J17");
	}
	int getTagFlags(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J17");
	}
	void addEntity(int arg0, int arg1, int arg2, int arg3, int arg4, Object arg5, int arg6, int arg7, Object arg8) {
		throw new UnsupportedOperationException("J8");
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
	/**
	 * Makes visibleTiles for a viewport of viewWidth by viewHeight pixels. A tile counts as
	 * visible in a band when some part of the box over it, from its ground up to the camera's
	 * height, projects into the viewport at the pitch and yaw at either end of the band, wherever
	 * the camera stands in its own tile. Points are projected as ScreenMath projects them, with
	 * minZoom as the scale: a larger zoom only narrows the view, so the map holds for every zoom
	 * up to maxZoom.
	 *
	 * @param cameraHeights the camera's height above the ground for each pitch band
	 * @param minZoom the smallest zoom the view is drawn with
	 * @param maxZoom the largest zoom the view is drawn with
	 * @param viewWidth the viewport width in pixels
	 * @param viewHeight the viewport height in pixels
	 */
	static void setViewport(int[] cameraHeights, int minZoom, int maxZoom, int viewWidth, int viewHeight) {
		int size = 2 * VIEW_RADIUS + 1;
		boolean[][][][] visible = new boolean[cameraHeights.length][32][size][size];
		for (int pitchBand = 0; pitchBand < cameraHeights.length; pitchBand++) {
			for (int yawBand = 0; yawBand < 32; yawBand++) {
				for (int dx = -VIEW_RADIUS; dx <= VIEW_RADIUS; dx++) {
					for (int dy = -VIEW_RADIUS; dy <= VIEW_RADIUS; dy++) {
						boolean seen = false;
						for (int end = 0; end < 4 && !seen; end++) {
							int pitch = 128 + 32 * pitchBand + 31 * (end & 1);
							int yaw = 64 * yawBand + 63 * (end >> 1);
							seen = boxInView(dx * 128, dy * 128, cameraHeights[pitchBand], pitch, yaw, minZoom, viewWidth / 2, viewHeight / 2);
						}
						visible[pitchBand][yawBand][dx + VIEW_RADIUS][dy + VIEW_RADIUS] = seen;
					}
				}
			}
		}
		visibleTiles = visible;
	}

	/**
	 * Whether any part of a box projects into the viewport. The box is 256 across each way (one
	 * tile, wherever the camera stands in its own tile) and reaches from the ground up to the
	 * camera's height. Parts nearer than 50 are cut off, as ScreenMath cuts them.
	 *
	 * @param x the box centre's offset east of the camera
	 * @param y the box centre's offset north of the camera
	 * @param height how far the ground lies below the camera
	 * @param pitch the camera pitch, 0 to 2047
	 * @param yaw the camera yaw, 0 to 2047; at 0 the camera looks north
	 * @param zoom the projection scale
	 * @param halfWidth half the viewport width
	 * @param halfHeight half the viewport height
	 */
	private static boolean boxInView(int x, int y, int height, int pitch, int yaw, int zoom, int halfWidth, int halfHeight) {
		int pitchSin = WidgetRoot.sineTable[pitch];
		int pitchCos = WidgetRoot.cosineTable[pitch];
		int yawSin = WidgetRoot.sineTable[yaw];
		int yawCos = WidgetRoot.cosineTable[yaw];
		// The corners in camera space: across the screen, down the screen, and depth.
		int[] across = new int[8];
		int[] down = new int[8];
		int[] depth = new int[8];
		for (int corner = 0; corner < 8; corner++) {
			int east = x + ((corner & 1) == 0 ? -128 : 128);
			int north = y + ((corner & 2) == 0 ? -128 : 128);
			int below = (corner & 4) == 0 ? 0 : height;
			int forward = yawCos * north - yawSin * east >> 16;
			across[corner] = yawCos * east + yawSin * north >> 16;
			down[corner] = pitchCos * below - pitchSin * forward >> 16;
			depth[corner] = pitchCos * forward + pitchSin * below >> 16;
		}
		// Screen bounds of the corners in front of the cut and of the points where edges cross it.
		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int from = 0; from < 8; from++) {
			for (int axis = 1; axis < 8; axis <<= 1) {
				if ((from & axis) != 0) {
					continue;
				}
				int to = from | axis;
				for (int pass = 0; pass < 2; pass++) {
					int near = pass == 0 ? from : to;
					int far = pass == 0 ? to : from;
					int pointAcross;
					int pointDown;
					int pointDepth;
					if (depth[near] >= 50) {
						pointAcross = across[near];
						pointDown = down[near];
						pointDepth = depth[near];
					} else if (depth[far] >= 50) {
						int span = depth[far] - depth[near];
						pointAcross = across[near] + (across[far] - across[near]) * (50 - depth[near]) / span;
						pointDown = down[near] + (down[far] - down[near]) * (50 - depth[near]) / span;
						pointDepth = 50;
					} else {
						continue;
					}
					int screenX = pointAcross * zoom / pointDepth;
					int screenY = pointDown * zoom / pointDepth;
					left = Math.min(left, screenX);
					right = Math.max(right, screenX);
					top = Math.min(top, screenY);
					bottom = Math.max(bottom, screenY);
				}
			}
		}
		return left <= halfWidth && right >= -halfWidth && top <= halfHeight && bottom >= -halfHeight;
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
		throw new UnsupportedOperationException("J14");
	}
	int getShapePacked(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J14");
	}
	int getWallPacked(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J14");
	}
	int getDecorPacked(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J14");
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
	/**
	 * Makes an empty scene: every tile slot is null until something is placed on it.
	 *
	 * @param planes the number of planes
	 * @param width the number of tiles along x
	 * @param length the number of tiles along y
	 * @param heights the tile corner heights per plane, [plane][x][y], at least width + 1 by
	 *        length + 1; the scene reads them as the map loader fills them
	 */
	Scene(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		this.tiles = new ScriptRunner[planes][width][length];
	}
}
