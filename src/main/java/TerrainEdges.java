/**
 * Prepares a rectangle of level-0 tiles inside a 104 by 104 grid: fillBorder sets each covered
 * tile's Landscape.tileHeights to 127 and copies Terrain.heightMap values inward from just outside
 * each edge. The constructor always throws an Error.
 */
public class TerrainEdges {
	static int[] scratchIndices;
	static final int chunkSize = 32;
	public static final int viewWidth = 112;
	static final int flagZero = 0;


	/**
	 * The rectangle is inclusive, so startX 10 with spanX 3 covers x 10 to 13. Tiles off the grid
	 * are skipped, and guard must be -1 or the call throws.
	 */
	static final void fillBorder(int startX, int startY, int spanX, int spanY,
			byte guard) {
		try {
			for (int y = startY; y <= startY + spanY; ++y) {
				for (int x = startX; x <= startX + spanX; ++x) {
					if (x >= 0 && x < 104) {
						if (guard != -1) {
							throw new IllegalStateException();
						}

						if (y >= 0) {
							if (guard != -1) {
								throw new IllegalStateException();
							}

							if (y < 104) {
								Landscape.tileHeights[0][x][y] = 127;
								if (x == startX) {
									if (guard != -1) {
										throw new IllegalStateException();
									}

									if (x > 0) {
										if (guard != -1) {
											throw new IllegalStateException();
										}

										Terrain.heightMap[0][x][y] = Terrain.heightMap[0][x
												- 1][y];
									}
								}

								if (startX + spanX == x) {
									if (guard != -1) {
										throw new IllegalStateException();
									}

									if (x < 103) {
										if (guard != -1) {
											throw new IllegalStateException();
										}

										Terrain.heightMap[0][x][y] = Terrain.heightMap[0][x
												+ 1][y];
									}
								}

								// The y-edge copies run after the x-edge ones, so a corner tile
								// ends up with the height of its outside y neighbour.
								if (startY == y) {
									if (guard != -1) {
										return;
									}

									if (y > 0) {
										if (guard != -1) {
											throw new IllegalStateException();
										}

										Terrain.heightMap[0][x][y] = Terrain.heightMap[0][x][y
												- 1];
									}
								}

								if (y == startY + spanY) {
									if (guard != -1) {
										throw new IllegalStateException();
									}

									if (y < 103) {
										Terrain.heightMap[0][x][y] = Terrain.heightMap[0][x][y
												+ 1];
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dp.u(" + ')');
		}
	}
	TerrainEdges() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dp.<init>(" + ')');
		}
	}
}
