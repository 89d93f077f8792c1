/**
 * A 3D model: vertices, and triangle faces with a colour, a render type and an optional texture.
 * Coordinates are in 1/128 tile units: x east, y down (negative y is up, as terrain heights are),
 * z north, with the origin at the middle of the model's base. Model.load decodes a model file;
 * light makes the RenderModel that the scene and the interface draw.
 */
class Model extends Widget {
	/** Whether the mouse is in the 3D viewport, so drawn models with a tag are picked under it. */
	static boolean mouseInViewport;
	/** How many tags RenderModel.pickedTags holds this frame. */
	static int pickCount;
	/** The mouse position, relative to the viewport's top left corner. */
	static int mouseX;
	/**
	 * Both mouse coordinates are shifted by Rasterizer3D.clipLeft and clipTop in drawFaces before
	 * being compared with projected corners.
	 */
	static int mouseY;
	/** How far the model reaches above its origin, set by calculateBounds; stored times 1695597053. */
	int height;
	/**
	 * allocate sizes every vertex array from vertexCount and every face array from faceCount, so
	 * both counts must be set before it runs.
	 */
	int vertexCount;
	/**
	 * A vertex is the same index in all three arrays; faces name vertices by that index.
	 */
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	/**
	 * Bounds every per-face array, including the lit colours and, when present, faceTextures.
	 */
	int faceCount;
	/** The vertex indices of each face's three corners. */
	int[] faceIndicesA;
	int[] faceIndicesB;
	int[] faceIndicesC;
	/** Each face's colour, as packed HSL. */
	short[] faceColors;
	/** Each face's render type: 0 shaded smoothly across its corners (Gouraud), 1 flat. */
	byte[] faceRenderTypes;
	/** Each face's texture id, -1 for none; null when no face is textured. */
	short[] faceTextures;
	/**
	 * The lit colour (packed HSL) of each face's three corners, which light sets on the
	 * RenderModel it makes; null on a model not lit, whose faces are drawn flat in their own colour.
	 */
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	/**
	 * Each vertex's label, the group a frame base (IntGridTable) names to move it with; null on a
	 * model whose file carries none.
	 */
	int[] vertexLabels;

	/** Scratch space of the draw: each vertex's camera-space position and screen position. */
	static int[] viewX = new int[1000];
	/**
	 * Shared by every model, so one model's draw must finish before another's transform overwrites
	 * them.
	 */
	static int[] viewY = new int[1000];
	static int[] viewZ = new int[1000];
	/**
	 * render leaves screenX and screenY stale for a vertex nearer than NEAR. drawFaces never reads
	 * them for such a vertex, because it clips that face from the camera-space positions instead.
	 */
	static int[] screenX = new int[1000];
	static int[] screenY = new int[1000];
	/** Scratch space of the draw: the faces to draw, depth in the high half and index in the low. */
	static long[] faceOrder = new long[1000];
	/** Scratch space of a face cut by the near plane: up to 4 corners' x, y, depth and lightness. */
	private static int[] clippedX = new int[4];
	/**
	 * A triangle cut by one plane keeps at most 4 corners: two originals and two cut points, or
	 * one original and two cut points.
	 */
	private static int[] clippedY = new int[4];
	private static int[] clippedZ = new int[4];
	private static int[] clippedLight = new int[4];
	/** The nearest depth drawn; nearer points are behind the camera or too close to it. */
	static final int NEAR = 50;

	/**
	 * Projects the model around the 3D centre (Rasterizer3D.setCenter) as an interface draws a
	 * model: the model is turned by yaw about its vertical axis, by roll about its z axis and by
	 * rotationX about its x axis, moved by (x, y, z), then seen through a camera pitched by pitch.
	 * Angles are 0 to 2047 for a full turn.
	 *
	 * @param rotationX the turn about the model's x (east) axis
	 * @param yaw the turn about the model's vertical axis
	 * @param roll the turn about the model's z (north) axis
	 * @param pitch the camera's pitch
	 * @param x the offset right
	 * @param y the offset down, before the pitch
	 * @param z the offset away from the camera, before the pitch
	 */
	void render(int rotationX, int yaw, int roll, int pitch, int x, int y, int z) {
		// transform leaves camera-space positions in viewX, viewY and viewZ; the loop below
		// divides them by depth.
		transform(rotationX, yaw, roll, pitch, x, y, z);
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// Vertices nearer than NEAR are not projected: a depth of 0 would throw on the integer
			// divide, and a negative depth would mirror the point.
			if (viewZ[vertex] >= NEAR) {
				// Example: zoom 512, viewX 100 and viewZ 200 land 256 pixels right of centerX.
				screenX[vertex] = Rasterizer3D.centerX + viewX[vertex] * Rasterizer3D.zoom / viewZ[vertex];
				screenY[vertex] = Rasterizer3D.centerY + viewY[vertex] * Rasterizer3D.zoom / viewZ[vertex];
			}
		}
		// With tag 0, models drawn this way are never picked.
		drawFaces(true, 0);
	}

	/**
	 * Like render, but projects without perspective: every point is scaled as if it lay at depth
	 * scale, so the model's size on screen does not change with its distance.
	 *
	 * @param scale the depth the whole model is projected at
	 */
	void renderScaled(int rotationX, int yaw, int roll, int pitch, int x, int y, int z, int scale) {
		transform(rotationX, yaw, roll, pitch, x, y, z);
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// Example: with scale 500 and zoom 512, a vertex 250 to the right lands 256 right of
			// centre whatever its depth; scale must not be 0.
			screenX[vertex] = Rasterizer3D.centerX + viewX[vertex] * Rasterizer3D.zoom / scale;
			screenY[vertex] = Rasterizer3D.centerY + viewY[vertex] * Rasterizer3D.zoom / scale;
		}
		// false, because nothing here is clipped: facing comes from the screen winding, and every
		// face is drawn whole.
		drawFaces(false, 0);
	}

	/** Puts each vertex's camera-space position, as render and renderScaled take it, in viewX/Y/Z. */
	private void transform(int rotationX, int yaw, int roll, int pitch, int x, int y, int z) {
		// Grows the scratch arrays first, so a model with more than 1000 vertices does not run
		// past their end.
		growScratch(vertexCount);
		// The angles index the tables directly, with no & 2047 applied, so callers must pass them
		// already in range.
		int yawSin = WidgetRoot.sineTable[yaw];
		int yawCos = WidgetRoot.cosineTable[yaw];
		int rollSin = WidgetRoot.sineTable[roll];
		int rollCos = WidgetRoot.cosineTable[roll];
		int rotationSin = WidgetRoot.sineTable[rotationX];
		int rotationCos = WidgetRoot.cosineTable[rotationX];
		int pitchSin = WidgetRoot.sineTable[pitch];
		int pitchCos = WidgetRoot.cosineTable[pitch];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int vx = verticesX[vertex];
			int vy = verticesY[vertex];
			int vz = verticesZ[vertex];
			// The turns go yaw, then roll, then rotationX; the order matters because turns about
			// different axes do not commute. Each >> 16 returns the fixed-point product to model
			// units.
			int temp = vx * yawCos + vz * yawSin >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			vx = temp;
			temp = vx * rollCos + vy * rollSin >> 16;
			vy = vy * rollCos - vx * rollSin >> 16;
			vx = temp;
			temp = vy * rotationCos - vz * rotationSin >> 16;
			vz = vz * rotationCos + vy * rotationSin >> 16;
			vy = temp;
			// The offset comes after the model's own turns but before the pitch, so x, y and z
			// move the model along the unpitched camera's axes.
			vx += x;
			vy += y;
			vz += z;
			viewX[vertex] = vx;
			// The pitch turns the y-z plane, and the resulting viewZ is the depth that projection
			// divides by and the face sort uses.
			viewY[vertex] = pitchCos * vy - pitchSin * vz >> 16;
			viewZ[vertex] = pitchCos * vz + pitchSin * vy >> 16;
		}
	}

	/** Makes the vertex scratch arrays hold at least count vertices. */
	static void growScratch(int count) {
		// Only grows, never shrinks. faceOrder grows separately in drawFaces, and the clipped
		// arrays stay at 4.
		if (viewX.length < count) {
			viewX = new int[count];
			viewY = new int[count];
			viewZ = new int[count];
			screenX = new int[count];
			screenY = new int[count];
		}
	}

	/**
	 * Draws the faces whose front is towards the camera, back to front, from the camera-space
	 * positions in viewX/Y/Z and the screen positions in screenX/Y. With perspective, faces are cut
	 * where they pass nearer than NEAR. When tag is not 0 and the mouse is in the viewport, tag is
	 * added to RenderModel.pickedTags if the mouse falls inside a drawn face.
	 *
	 * @param perspective whether the screen positions came from a perspective divide
	 * @param tag what the model stands for, to the menu; 0 for nothing
	 */
	void drawFaces(boolean perspective, int tag) {
		// Grown on demand for the same reason as growScratch; count below never exceeds faceCount.
		if (faceOrder.length < faceCount) {
			faceOrder = new long[faceCount];
		}
		int count = 0;
		// First pass: collect only the faces whose front is towards the camera, with their depth
		// keys.
		for (int face = 0; face < faceCount; face++) {
			int a = faceIndicesA[face];
			int b = faceIndicesB[face];
			int c = faceIndicesC[face];
			long facing;
			if (perspective) {
				// A face wholly nearer than NEAR is dropped; one only partly nearer goes on, to be
				// clipped when drawn.
				if (viewZ[a] < NEAR && viewZ[b] < NEAR && viewZ[c] < NEAR) {
					continue;
				}
				// The triple product a . (b x c): negative when the front (the side the corners go
				// anticlockwise on) is towards the camera.
				facing = viewX[a] * ((long) viewY[b] * viewZ[c] - (long) viewZ[b] * viewY[c])
						+ viewY[a] * ((long) viewZ[b] * viewX[c] - (long) viewX[b] * viewZ[c])
						+ viewZ[a] * ((long) viewX[b] * viewY[c] - (long) viewY[b] * viewX[c]);
			} else {
				// Without perspective, the sign of the screen edges' 2D cross product gives the
				// winding. For example, corners (0,0), (10,0) and (0,10) give 10*10 - 0*0 = 100,
				// so that face is skipped.
				facing = (long) (screenX[b] - screenX[a]) * (screenY[c] - screenY[a]) - (long) (screenY[b] - screenY[a]) * (screenX[c] - screenX[a]);
			}
			if (facing < 0) {
				// The depth sum goes in the high 32 bits and the face index in the low, so sorting
				// the longs orders faces by depth, and the (int) cast below recovers the index.
				// For example, depth sum 600 and face 7 pack to 600 << 32 | 7.
				faceOrder[count++] = (long) (viewZ[a] + viewZ[b] + viewZ[c]) << 32 | face;
			}
		}
		// Only the first count entries are sorted; the rest hold stale keys from earlier draws.
		java.util.Arrays.sort(faceOrder, 0, count);
		boolean picking = tag != 0 && mouseInViewport;
		int pickX = mouseX + Rasterizer3D.clipLeft;
		int pickY = mouseY + Rasterizer3D.clipTop;
		// Walks from the largest depth sum down, so farther faces are drawn first and nearer ones
		// paint over them.
		for (int index = count - 1; index >= 0; index--) {
			int face = (int) faceOrder[index];
			int a = faceIndicesA[face];
			int b = faceIndicesB[face];
			int c = faceIndicesC[face];
			int color1;
			int color2;
			int color3;
			if (faceColors1 == null) {
				// & 0xffff undoes the short's sign extension; a colour stored as -1 reads as
				// 65535.
				color1 = color2 = color3 = faceColors[face] & 0xffff;
			} else {
				color1 = faceColors1[face];
				color2 = faceColors2[face];
				color3 = faceColors3[face];
			}
			boolean hit;
			// Without perspective every face is drawn whole. With perspective, only faces whose
			// three corners are at or beyond NEAR use the projected screen positions.
			if (!perspective || viewZ[a] >= NEAR && viewZ[b] >= NEAR && viewZ[c] >= NEAR) {
				// drawShadedTriangle takes the three y values before the three x values.
				Rasterizer3D.drawShadedTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], color1, color2, color3);
				hit = picking && inside(pickX, pickY, screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c]);
			} else {
				hit = drawClipped(a, b, c, color1, color2, color3, picking, pickX, pickY);
			}
			// At most one tag per model per draw: picking stops after the first hit, and a full
			// pickedTags array takes no more.
			if (hit && RenderModel.pickedTags.length > pickCount) {
				RenderModel.pickedTags[pickCount++] = tag;
				picking = false;
			}
		}
	}

	/**
	 * Draws the part of a face nearer than NEAR cut away, as one or two triangles. The colours of
	 * the new corners take the lightness met along the cut edge and the first corner's hue and
	 * saturation.
	 *
	 * @return whether the pick point falls inside what was drawn
	 */
	private boolean drawClipped(int a, int b, int c, int color1, int color2, int color3, boolean picking, int pickX, int pickY) {
		// Walks the edges a to b, b to c and c to a, keeping each corner at or beyond NEAR and
		// adding a point where an edge crosses NEAR; this keeps the corners in winding order.
		int[] corners = {a, b, c};
		int[] colors = {color1, color2, color3};
		int count = 0;
		for (int corner = 0; corner < 3; corner++) {
			int from = corners[corner];
			int to = corners[(corner + 1) % 3];
			// Only the low 7 bits, the lightness, are interpolated along the edges.
			int fromLight = colors[corner] & 127;
			int toLight = colors[(corner + 1) % 3] & 127;
			if (viewZ[from] >= NEAR) {
				clippedX[count] = viewX[from];
				clippedY[count] = viewY[from];
				clippedZ[count] = viewZ[from];
				clippedLight[count++] = fromLight;
			}
			// True when exactly one end is nearer than NEAR, that is, when the edge crosses the
			// plane; the depths then differ, so the divide below is never by zero.
			if (viewZ[from] >= NEAR != viewZ[to] >= NEAR) {
				// The point of the edge at depth NEAR, as a fraction of the edge scaled by 65536.
				int fraction = (int) (((long) (NEAR - viewZ[from]) << 16) / (viewZ[to] - viewZ[from]));
				clippedX[count] = viewX[from] + (int) ((long) (viewX[to] - viewX[from]) * fraction >> 16);
				clippedY[count] = viewY[from] + (int) ((long) (viewY[to] - viewY[from]) * fraction >> 16);
				clippedZ[count] = NEAR;
				// Continuing the example, a lightness of 40 at from and 100 at to gives 40 + (60 *
				// 32768 >> 16) = 70.
				clippedLight[count++] = fromLight + ((toLight - fromLight) * fraction >> 16);
			}
		}
		// A face reaching here has 1 or 2 corners at or beyond NEAR, so count is 3 or 4.
		int[] x = new int[count];
		int[] y = new int[count];
		for (int corner = 0; corner < count; corner++) {
			// Every kept depth is at least NEAR, so these divides are never by zero or by a
			// negative depth.
			x[corner] = Rasterizer3D.centerX + clippedX[corner] * Rasterizer3D.zoom / clippedZ[corner];
			y[corner] = Rasterizer3D.centerY + clippedY[corner] * Rasterizer3D.zoom / clippedZ[corner];
		}
		int hue = color1 & ~127;
		boolean hit = false;
		// Fans out from corner 0: 3 corners make one triangle, and 4 make two, (0,1,2) and
		// (0,2,3).
		for (int corner = 2; corner < count; corner++) {
			Rasterizer3D.drawShadedTriangle(y[0], y[corner - 1], y[corner], x[0], x[corner - 1], x[corner], hue | clippedLight[0], hue | clippedLight[corner - 1], hue | clippedLight[corner]);
			// |= lets a hit in either fan triangle count.
			hit |= picking && inside(pickX, pickY, x[0], y[0], x[corner - 1], y[corner - 1], x[corner], y[corner]);
		}
		return hit;
	}

	/**
	 * Whether the point (x, y) lies inside the screen triangle with corners 1, 2 and 3, edges
	 * included; a triangle with no area holds no point.
	 */
	static boolean inside(int x, int y, int x1, int y1, int x2, int y2, int x3, int y3) {
		// area's sign gives the winding, and the point is inside when all three edge tests share
		// that sign, with 0 allowed for points on an edge. For example, triangle (0,0), (10,0),
		// (0,10) has area 100, and point (2,2) gives side1 20, side2 60 and side3 20, so it is
		// inside.
		long area = (long) (x2 - x1) * (y3 - y1) - (long) (y2 - y1) * (x3 - x1);
		long side1 = (long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1);
		long side2 = (long) (x3 - x2) * (y - y2) - (long) (y3 - y2) * (x - x2);
		long side3 = (long) (x1 - x3) * (y - y3) - (long) (y1 - y3) * (x - x3);
		return area < 0 && side1 <= 0 && side2 <= 0 && side3 <= 0 || area > 0 && side1 >= 0 && side2 >= 0 && side3 >= 0;
	}

	/**
	 * Decodes a model file from the models archive. The file holds, big-endian:
	 * <ul>
	 * <li>the vertex count and the face count (2 bytes each, unsigned), then a byte that is 1 when
	 * each face carries a texture id and 0 when none does;</li>
	 * <li>each vertex's x, y and z (2 bytes each, signed): x east, y down (negative is up), z
	 * north, in 1/128 tile units from the middle of the model's base;</li>
	 * <li>each face's three vertex indices (2 bytes each), listed anticlockwise as seen from the
	 * face's front (faces seen from behind are not drawn), its colour (2 bytes, packed HSL: hue 6
	 * bits, saturation 3, lightness 7), its render type (1 byte: 0 smooth shading across the
	 * corners, 1 flat) and, when textured, its texture id (2 bytes, signed, -1 for none).</li>
	 * </ul>
	 *
	 * @param archive the models archive
	 * @param group the model's group
	 * @param file the model's file in the group
	 * @return the model, or null when the archive does not hold the file (yet)
	 */
	static Model load(GroupArchive archive, int group, int file) {
		byte[] data = archive.loadFile(group, file, 85927516);
		// The constructor reads the whole format in one pass from the reader's current position.
		return data == null ? null : new Model(new ByteReader(data));
	}

	/**
	 * Makes the vertex and face arrays for vertexCount vertices and faceCount faces, with face
	 * textures only when textured.
	 */
	private void allocate(boolean textured) {
		// Every array is sized from the counts, so both must be set first: the decoder reads them
		// first, and the join sums them first.
		verticesX = new int[vertexCount];
		verticesY = new int[vertexCount];
		verticesZ = new int[vertexCount];
		faceIndicesA = new int[faceCount];
		faceIndicesB = new int[faceCount];
		faceIndicesC = new int[faceCount];
		faceColors = new short[faceCount];
		faceRenderTypes = new byte[faceCount];
		// null when untextured; light and retexture check for that before reading it.
		faceTextures = textured ? new short[faceCount] : null;
	}

	/** Decodes a model file, in the format Model.load describes. */
	Model(ByteReader reader) {
		vertexCount = reader.readUnsignedShort(0);
		faceCount = reader.readUnsignedShort(0);
		// Any byte other than 1 means the file holds no texture ids.
		boolean textured = reader.readUnsignedByte(0) == 1;
		allocate(textured);
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			verticesX[vertex] = reader.readShort(0);
			verticesY[vertex] = reader.readShort(0);
			verticesZ[vertex] = reader.readShort(0);
		}
		for (int face = 0; face < faceCount; face++) {
			faceIndicesA[face] = reader.readUnsignedShort(0);
			faceIndicesB[face] = reader.readUnsignedShort(0);
			faceIndicesC[face] = reader.readUnsignedShort(0);
			// The unsigned value is narrowed to a short, so colours above 32767 are stored
			// negative; readers mask with 0xffff to get them back.
			faceColors[face] = (short) reader.readUnsignedShort(0);
			// light treats any byte other than 0 as flat, since it only checks for 0.
			faceRenderTypes[face] = reader.readByte(0);
			if (textured) {
				faceTextures[face] = (short) reader.readShort(0);
			}
		}
		// Bytes left after the faces are read as one label per vertex. A file that ends right
		// after the faces leaves vertexLabels null; the position is compared, decoded, with the
		// data length.
		if (reader.position * 780546663 < reader.data.length) {
			vertexLabels = new int[vertexCount];
			for (int vertex = 0; vertex < vertexCount; vertex++) {
				vertexLabels[vertex] = reader.readUnsignedByte(0);
			}
		}
	}

	/**
	 * Gives faces of one colour another.
	 *
	 * @param from the colour to replace, as packed HSL
	 * @param to the new colour
	 */
	void recolor(int from, short to) {
		for (int face = 0; face < faceCount; face++) {
			// Both sides are masked to 16 bits, so a from above 32767 still matches the negative
			// short it is stored as.
			if ((faceColors[face] & 0xffff) == (from & 0xffff)) {
				faceColors[face] = to;
			}
		}
	}

	/**
	 * Gives faces with one texture another.
	 *
	 * @param from the texture id to replace
	 * @param to the new texture id
	 */
	void retexture(short from, short to) {
		// An untextured model has nothing to change. Passing -1 as to removes the texture, since
		// light then uses the face's own colour.
		if (faceTextures != null) {
			for (int face = 0; face < faceCount; face++) {
				if (faceTextures[face] == from) {
					faceTextures[face] = to;
				}
			}
		}
	}

	/**
	 * Lights the model into a RenderModel. Each face's colour gets the lightness
	 * ambient + (light . normal) / (contrast * |light| / 256), out of 128, with the normal 256 long:
	 * a flat face from its own normal, a smooth face at each corner from the vertex normal (the
	 * mean of the smooth faces' normals around the vertex). A textured face takes the texture's
	 * average colour from the texture provider (WidgetRoot.activeRenderer), as it is drawn filled
	 * with that colour.
	 *
	 * @param ambient the lightness every face gets, out of 128
	 * @param contrast how weakly the light's direction tells; higher is flatter
	 * @param lightX the light's direction, pointing from the model to the light: east part
	 * @param lightY the down part (negative for a light above)
	 * @param lightZ the north part
	 * @return the lit model, with its own copy of the vertices
	 */
	RenderModel light(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		RenderModel lit = new RenderModel(this, false);
		// First pass: each face's normal, scaled to length 256, and for smooth faces its addition
		// to the sum at each corner's vertex.
		int[] normalX = new int[faceCount];
		int[] normalY = new int[faceCount];
		int[] normalZ = new int[faceCount];
		int[] sumX = new int[vertexCount];
		int[] sumY = new int[vertexCount];
		int[] sumZ = new int[vertexCount];
		for (int face = 0; face < faceCount; face++) {
			int a = faceIndicesA[face];
			int b = faceIndicesB[face];
			int c = faceIndicesC[face];
			long abX = verticesX[b] - verticesX[a];
			long abY = verticesY[b] - verticesY[a];
			long abZ = verticesZ[b] - verticesZ[a];
			long acX = verticesX[c] - verticesX[a];
			long acY = verticesY[c] - verticesY[a];
			long acZ = verticesZ[c] - verticesZ[a];
			// The cross product of the two edges from corner a, perpendicular to the face.
			long crossX = abY * acZ - abZ * acY;
			long crossY = abZ * acX - abX * acZ;
			long crossZ = abX * acY - abY * acX;
			// Example: ab (128,0,0) and ac (0,0,128) give cross (0,-16384,0), length 16384, so the
			// normal is (0,-256,0), which points up since negative y is up.
			double length = Math.sqrt((double) crossX * crossX + (double) crossY * crossY + (double) crossZ * crossZ);
			// A face with no area keeps a zero normal, so it adds nothing to its vertices, and if
			// flat it gets the ambient lightness alone.
			if (length > 0) {
				normalX[face] = (int) (crossX * 256 / length);
				normalY[face] = (int) (crossY * 256 / length);
				normalZ[face] = (int) (crossZ * 256 / length);
			}
			// Only smooth faces feed the vertex sums, so a neighbouring flat face does not bend a
			// smooth face's shading.
			if (faceRenderTypes[face] == 0) {
				for (int vertex : new int[] {a, b, c}) {
					sumX[vertex] += normalX[face];
					sumY[vertex] += normalY[face];
					sumZ[vertex] += normalZ[face];
				}
			}
		}
		// Example: contrast 768 and light (0,-50,0), which is 50 long, give scale 768 * 50 / 256 =
		// 150.
		int scale = (int) (contrast * Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ) / 256);
		lit.faceColors1 = new int[faceCount];
		lit.faceColors2 = new int[faceCount];
		lit.faceColors3 = new int[faceCount];
		for (int face = 0; face < faceCount; face++) {
			// Masks the stored short back to an unsigned 16-bit colour.
			int color = faceColors[face] & 0xffff;
			if (faceTextures != null && faceTextures[face] != -1) {
				color = WidgetRoot.activeRenderer.getState(faceTextures[face], 1882836254);
			}
			if (faceRenderTypes[face] == 0) {
				int[] corners = {faceIndicesA[face], faceIndicesB[face], faceIndicesC[face]};
				int[] shades = new int[3];
				for (int corner = 0; corner < 3; corner++) {
					int vertex = corners[corner];
					// The summed normal is normalised back to 256 here, so a vertex shared by many
					// faces is not lit brighter; a zero sum gives dot 0 and ambient only.
					double length = Math.sqrt((double) sumX[vertex] * sumX[vertex] + (double) sumY[vertex] * sumY[vertex] + (double) sumZ[vertex] * sumZ[vertex]);
					int dot = length > 0 ? (int) ((lightX * sumX[vertex] + lightY * sumY[vertex] + lightZ * sumZ[vertex]) * 256 / length) : 0;
					// Each corner gets its own lightness, which drawFaces shades across the face.
					shades[corner] = shade(color, ambient + dot / scale);
				}
				lit.faceColors1[face] = shades[0];
				lit.faceColors2[face] = shades[1];
				lit.faceColors3[face] = shades[2];
			} else {
				// A flat face's normal is already 256 long, so the plain dot product matches the
				// smooth case's scaling. For example, normal (0,-256,0) under light (0,-50,0)
				// gives 12800, which / 150 = 85, and with ambient 64 makes 149.
				int dot = lightX * normalX[face] + lightY * normalY[face] + lightZ * normalZ[face];
				lit.faceColors1[face] = lit.faceColors2[face] = lit.faceColors3[face] = shade(color, ambient + dot / scale);
			}
		}
		return lit;
	}

	/**
	 * A packed HSL colour with its lightness scaled by lightness / 128, kept from 2 to 126.
	 *
	 * @param hsl the colour
	 * @param lightness the light falling on it, 128 for full
	 */
	static int shade(int hsl, int lightness) {
		// Only the low 7 bits change; hue and saturation pass through. For example, lightness 64
		// under 149 gives 64 * 149 >> 7 = 74, and the clamp holds 2 to 126 even when the lightness
		// goes past 128 or below 0.
		int light = (hsl & 127) * lightness >> 7;
		return hsl & ~127 | Math.max(2, Math.min(126, light));
	}

	/** Sets height: how far the model reaches above its origin. */
	void calculateBounds() {
		int top = 0;
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// Negative y is up, so the highest point is the most negative y; top starts at 0, so a
			// model wholly below its origin gets height 0.
			top = Math.max(top, -verticesY[vertex]);
		}
		// getHeight decodes the stored value with its own multiplier.
		height = top * 1695597053;
	}

	/** How far the model reaches above its origin. */
	int getHeight() {
		// Recomputes on every call, so the result follows any change to verticesY since the last
		// call.
		calculateBounds();
		return height * -374201515;
	}

	/**
	 * Joins models into one, with the vertices and faces of each after the ones before.
	 *
	 * @param models the models to join
	 * @param count how many of the first models to join
	 */
	Model(Model[] models, int count) {
		// First pass: sum the counts and note whether any part is textured, so allocate can size
		// every array at once.
		boolean textured = false;
		for (int index = 0; index < count; index++) {
			vertexCount += models[index].vertexCount;
			faceCount += models[index].faceCount;
			textured |= models[index].faceTextures != null;
		}
		allocate(textured);
		// Where the next part's vertices and faces start in the joined arrays.
		int vertices = 0;
		int faces = 0;
		for (int index = 0; index < count; index++) {
			Model model = models[index];
			if (model.vertexLabels != null) {
				// The labels array is made at the first labelled part, so vertices of unlabelled
				// parts, before or after it, keep label 0.
				if (vertexLabels == null) {
					vertexLabels = new int[vertexCount];
				}
				System.arraycopy(model.vertexLabels, 0, vertexLabels, vertices, model.vertexCount);
			}
			System.arraycopy(model.verticesX, 0, verticesX, vertices, model.vertexCount);
			System.arraycopy(model.verticesY, 0, verticesY, vertices, model.vertexCount);
			System.arraycopy(model.verticesZ, 0, verticesZ, vertices, model.vertexCount);
			for (int face = 0; face < model.faceCount; face++) {
				// Indices are shifted by the vertices of earlier parts, so they still name this
				// part's own vertices. For example, after a 4-vertex part, the next part's vertex
				// 0 becomes 4.
				faceIndicesA[faces] = model.faceIndicesA[face] + vertices;
				faceIndicesB[faces] = model.faceIndicesB[face] + vertices;
				faceIndicesC[faces] = model.faceIndicesC[face] + vertices;
				faceColors[faces] = model.faceColors[face];
				faceRenderTypes[faces] = model.faceRenderTypes[face];
				if (textured) {
					// In a textured join, faces from an untextured part get -1, meaning no
					// texture.
					faceTextures[faces] = model.faceTextures == null ? -1 : model.faceTextures[face];
				}
				faces++;
			}
			vertices += model.vertexCount;
		}
	}

	/**
	 * Leaves both counts at 0 and every array null.
	 */
	Model() {
	}
}
