/**
 * A shaped tile floor (Scene.addTile's shapes 2 and up): the tile cut into triangles, each painted
 * in the overlay's colours or in the underlay's. The triangles meet at the tile's corners, the
 * middles of its sides and its centre.
 */
class Listener {
	/** Where each cut point lies on the tile, in half tiles east and north of its south-west corner. */
	private static final int[] POINT_EAST = {0, 2, 2, 0, 1, 2, 1, 0, 1};
	/**
	 * Read together with POINT_EAST: point 5 is (2, 1), the middle of the east side, and point 8
	 * is (1, 1), the centre.
	 */
	private static final int[] POINT_NORTH = {0, 0, 2, 2, 0, 1, 2, 1, 1};
	/**
	 * The triangles of shapes 2 to 12, unturned, four numbers each: three cut points (0 to 3 the
	 * corners south-west, south-east, north-east and north-west, 4 to 7 the middles of the south,
	 * east, north and west sides, 8 the centre) and 1 for the overlay or 0 for the underlay.
	 */
	private static final int[][] SHAPES = {
		// 2: the overlay takes the south-west half, cut corner to corner.
		{0, 1, 3, 1, 1, 2, 3, 0},
		// 3: the overlay takes a small south-west corner.
		{0, 4, 7, 1, 4, 1, 2, 0, 4, 2, 3, 0, 4, 3, 7, 0},
		// 4: the overlay takes all but a small south-west corner.
		{0, 4, 7, 0, 4, 1, 2, 1, 4, 2, 3, 1, 4, 3, 7, 1},
		// 5: the overlay takes the west half.
		{0, 4, 6, 1, 0, 6, 3, 1, 4, 1, 2, 0, 4, 2, 6, 0},
		// 6: the overlay takes a wedge from the south side to the middle of the north side.
		{0, 1, 6, 1, 1, 2, 6, 0, 0, 6, 3, 0},
		// 7: the overlay takes all but that wedge.
		{0, 1, 6, 0, 1, 2, 6, 1, 0, 6, 3, 1},
		// 8: the overlay takes the diamond between the sides' middles.
		{4, 5, 6, 1, 4, 6, 7, 1, 0, 4, 7, 0, 4, 1, 5, 0, 5, 2, 6, 0, 6, 3, 7, 0},
		// 9: the overlay takes the four corners outside that diamond.
		{4, 5, 6, 0, 4, 6, 7, 0, 0, 4, 7, 1, 4, 1, 5, 1, 5, 2, 6, 1, 6, 3, 7, 1},
		// 10: the overlay takes all but the north-east quarter.
		{8, 5, 2, 0, 8, 2, 6, 0, 0, 4, 8, 1, 0, 8, 7, 1, 4, 1, 5, 1, 4, 5, 8, 1, 7, 8, 6, 1, 7, 6, 3, 1},
		// 11: the overlay takes the south-west quarter.
		{0, 4, 8, 1, 0, 8, 7, 1, 4, 1, 5, 0, 4, 5, 8, 0, 8, 5, 2, 0, 8, 2, 6, 0, 7, 8, 6, 0, 7, 6, 3, 0},
		// 12: the overlay takes the south-west and north-east quarters.
		{0, 4, 8, 1, 0, 8, 7, 1, 8, 5, 2, 1, 8, 2, 6, 1, 4, 1, 5, 0, 4, 5, 8, 0, 7, 8, 6, 0, 7, 6, 3, 0}
	};
	/** The shape, 2 to 12, as Scene.addTile took it. */
	int shape;
	/** How many quarter turns clockwise the shape is turned. */
	int rotation;
	/** The overlay's texture id, or -1. */
	int texture;
	/** The underlay's and the overlay's minimap colours, as 0xRRGGBB. */
	int underlayRgb;
	int overlayRgb;
	/** Each cut point's fine x (east), height and fine y (north). */
	int[] vertexX = new int[9];
	int[] vertexHeight = new int[9];
	int[] vertexY = new int[9];
	/** Each triangle's three cut points, anticlockwise seen from above. */
	int[] triangleA;
	int[] triangleB;
	int[] triangleC;
	/** Each triangle's colour at its three corners, as packed HSL; Scene.NO_COLOR where it is not drawn. */
	int[] colorA;
	int[] colorB;
	int[] colorC;
	/** Whether each triangle is painted in the overlay's colours (else the underlay's). */
	boolean[] overlayFace;

	/**
	 * Cuts a tile into its shape's triangles.
	 *
	 * @param shape the shape, 2 to 12
	 * @param rotation quarter turns clockwise, 0 to 3
	 * @param texture the overlay's texture id, or -1
	 * @param tileX the tile's x in the scene
	 * @param tileY the tile's y in the scene
	 * @param heights the corner heights: south-west, south-east, north-east, north-west
	 * @param underlay the underlay's corner colours in the same order, as packed HSL
	 * @param overlay the overlay's corner colours in the same order
	 * @param underlayRgb the underlay's minimap colour
	 * @param overlayRgb the overlay's minimap colour
	 */
	Listener(int shape, int rotation, int texture, int tileX, int tileY, int[] heights, int[] underlay, int[] overlay, int underlayRgb, int overlayRgb) {
		this.shape = shape;
		this.rotation = rotation;
		this.texture = texture;
		this.underlayRgb = underlayRgb;
		this.overlayRgb = overlayRgb;
		int[] underlayAt = new int[9];
		int[] overlayAt = new int[9];
		for (int point = 0; point < 9; point++) {
			int east = POINT_EAST[point];
			int north = POINT_NORTH[point];
			// Each quarter turn maps (east, north) to (north, 2 - east), so the south-west corner
			// (0, 0) goes to (0, 2), the north-west corner. The rotation & 3 makes 4 the same as
			// 0.
			for (int turn = 0; turn < (rotation & 3); turn++) {
				int turned = north;
				north = 2 - east;
				east = turned;
			}
			// A tile is 128 fine units and a half tile 64, so point 8 of tile (10, 3) lies at
			// (1344, 448).
			vertexX[point] = tileX * 128 + east * 64;
			vertexY[point] = tileY * 128 + north * 64;
			// Heights and colours are blended at the turned position, so they stay tied to the
			// tile's real corners while the shape turns.
			vertexHeight[point] = blend(heights, east, north);
			underlayAt[point] = blendColor(underlay, east, north);
			overlayAt[point] = blendColor(overlay, east, north);
		}
		// Shapes outside 2 to 12 throw ArrayIndexOutOfBoundsException here.
		int[] triangles = SHAPES[shape - 2];
		int count = triangles.length / 4;
		triangleA = new int[count];
		triangleB = new int[count];
		triangleC = new int[count];
		colorA = new int[count];
		colorB = new int[count];
		colorC = new int[count];
		overlayFace = new boolean[count];
		for (int triangle = 0; triangle < count; triangle++) {
			int a = triangles[triangle * 4];
			int b = triangles[triangle * 4 + 1];
			int c = triangles[triangle * 4 + 2];
			// A turn keeps the winding, but the table is not written in one winding: fix it here.
			if ((vertexX[b] - vertexX[a]) * (vertexY[c] - vertexY[a]) - (vertexX[c] - vertexX[a]) * (vertexY[b] - vertexY[a]) < 0) {
				int swap = b;
				b = c;
				c = swap;
			}
			overlayFace[triangle] = triangles[triangle * 4 + 3] == 1;
			// Each triangle takes all three corner colours from one layer, so overlay and underlay
			// never mix within a face.
			int[] colors = overlayFace[triangle] ? overlayAt : underlayAt;
			triangleA[triangle] = a;
			triangleB[triangle] = b;
			triangleC[triangle] = c;
			colorA[triangle] = colors[a];
			colorB[triangle] = colors[b];
			colorC[triangle] = colors[c];
		}
	}

	/** The corner values (south-west, south-east, north-east, north-west) blended at a point given in half tiles. */
	private static int blend(int[] corners, int east, int north) {
		// The four weights always add up to 4, so a corner point returns that corner exactly and
		// the centre (1, 1) returns the plain average: heights 0, 40, 80 and 40 give 160 / 4 = 40.
		return ((2 - east) * (2 - north) * corners[0] + east * (2 - north) * corners[1] + east * north * corners[2] + (2 - east) * north * corners[3]) / 4;
	}

	/**
	 * The corner colours blended at a point: the south-west corner's hue and saturation with the
	 * blended lightness. Corners that are not drawn give Scene.NO_COLOR.
	 */
	private static int blendColor(int[] corners, int east, int north) {
		// Only the south-west corner is tested; when it is not drawn, no point of that layer is.
		if (corners[0] == Scene.NO_COLOR) {
			return Scene.NO_COLOR;
		}
		int[] lightness = new int[4];
		for (int corner = 0; corner < 4; corner++) {
			// The low 7 bits hold the lightness, 0 to 127. A blend of values in that range stays
			// in it, so the sum below never spills into the higher bits.
			lightness[corner] = corners[corner] & 0x7f;
		}
		// 0xff80 keeps the south-west corner's hue and saturation bits: lightnesses 10, 20, 30 and
		// 20 at the centre blend to 20, which replaces its lightness.
		return (corners[0] & 0xff80) + blend(lightness, east, north);
	}
}
