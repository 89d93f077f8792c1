/**
 * A lit model (Model.light): each face's corners carry their lit colour. The scene draws it with
 * render, from the camera's point of view.
 */
class RenderModel extends Model {
	/** The tags of the models picked under the mouse this frame; Model.pickCount says how many. */
	static int[] pickedTags = new int[1000];
	int childState;

	/**
	 * Makes a model with its own copy of source's vertices.
	 *
	 * @param source the model to copy
	 * @param shareFaces whether the copy shares source's face arrays (corners, colours, types,
	 *        textures); otherwise it gets its own copies of them
	 */
	RenderModel(Model source, boolean shareFaces) {
		vertexCount = source.vertexCount;
		// Vertices are always cloned, so posing or moving the copy never moves source's points.
		verticesX = source.verticesX.clone();
		verticesY = source.verticesY.clone();
		verticesZ = source.verticesZ.clone();
		faceCount = source.faceCount;
		height = source.height;
		// Without shareFaces, the corner, colour and type arrays are cloned with no null check, so
		// source must have all five. Shared, they are the same arrays, and a change to one shows
		// in both models.
		faceIndicesA = shareFaces ? source.faceIndicesA : source.faceIndicesA.clone();
		faceIndicesB = shareFaces ? source.faceIndicesB : source.faceIndicesB.clone();
		faceIndicesC = shareFaces ? source.faceIndicesC : source.faceIndicesC.clone();
		faceColors = shareFaces ? source.faceColors : source.faceColors.clone();
		faceRenderTypes = shareFaces ? source.faceRenderTypes : source.faceRenderTypes.clone();
		// These four arrays may be null; null stays null whether they are shared or not.
		faceTextures = shareFaces || source.faceTextures == null ? source.faceTextures : source.faceTextures.clone();
		faceColors1 = shareFaces || source.faceColors1 == null ? source.faceColors1 : source.faceColors1.clone();
		faceColors2 = shareFaces || source.faceColors2 == null ? source.faceColors2 : source.faceColors2.clone();
		faceColors3 = shareFaces || source.faceColors3 == null ? source.faceColors3 : source.faceColors3.clone();
		// Labels are always shared, never cloned; applyFrame and transform only read them.
		vertexLabels = source.vertexLabels;
	}

	/**
	 * Joins lit models into one (Model(Model[], int)): the vertices and faces of each after the
	 * ones before, each face with its lit corner colours.
	 *
	 * @param models the models to join
	 * @param count how many of the first models to join
	 */
	RenderModel(RenderModel[] models, int count) {
		super(models, count);
		// The per-corner colour arrays are sized for the joined faceCount and filled in face
		// order, each model's faces after those of the models before it.
		faceColors1 = new int[faceCount];
		faceColors2 = new int[faceCount];
		faceColors3 = new int[faceCount];
		int faces = 0;
		for (int index = 0; index < count; index++) {
			RenderModel model = models[index];
			for (int face = 0; face < model.faceCount; face++) {
				// A model without corner colours gives each face the low 16 bits of its flat
				// colour on all three corners; for example, 0x1ABCD gives 0xABCD.
				if (model.faceColors1 == null) {
					faceColors1[faces] = faceColors2[faces] = faceColors3[faces] = model.faceColors[face] & 0xffff;
				} else {
					faceColors1[faces] = model.faceColors1[face];
					faceColors2[faces] = model.faceColors2[face];
					faceColors3[faces] = model.faceColors3[face];
				}
				// faces counts across models, so it indexes the joined arrays, while face indexes
				// the current model's arrays.
				faces++;
			}
		}
	}

	/**
	 * Moves every vertex by (x, y, z).
	 *
	 * @param x the move east
	 * @param y the move down
	 * @param z the move north
	 */
	void translate(int x, int y, int z) {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			verticesX[vertex] += x;
			verticesY[vertex] += y;
			verticesZ[vertex] += z;
		}
	}

	/**
	 * A copy that can be moved, scaled and turned without changing this model.
	 *
	 * @param shareFaces whether the copy shares this model's face data, which holds when what is
	 *        done to the copy leaves the faces as they are (a frame with no face changes)
	 */
	RenderModel copy(boolean shareFaces) {
		return new RenderModel(this, shareFaces);
	}

	/** The pivot that a frame's origin transform sets, for the rotations and scales after it. */
	private static int originX;
	/**
	 * These pivot fields are static, so every model shares one pivot. Both frame methods reset it
	 * to zero before each frame's transforms, so no pivot carries over from another model or
	 * frame.
	 */
	private static int originY;
	private static int originZ;

	/**
	 * Poses the model with one frame: each of the frame's transforms moves the vertices whose
	 * labels its frame base (IntGridTable) lists for that transform. A model without labels is
	 * left as it is.
	 *
	 * @param loader the frame set holding the frame
	 * @param frame the frame's file in the set
	 */
	void applyFrame(FileLoader loader, int frame) {
		// A frame of -1 means no frame; without labels, no transform can pick any vertices.
		if (vertexLabels == null || frame == -1) {
			return;
		}
		FrameTable table = loader.entries[frame];
		IntGridTable base = table.owner;
		// With the reset, rotations and scales that come before the frame's first origin transform
		// turn about (0, 0, 0).
		originX = 0;
		originY = 0;
		originZ = 0;
		// Transforms run in the frame's order, so an origin transform must come before the
		// rotations and scales that use its pivot. Each takes its type and labels from the base
		// row that sourceIndex names, and its x, y and z from copyM, rowIndex and copyS.
		for (int index = 0; index < table.count; index++) {
			int row = table.sourceIndex[index];
			transform(base.keys[row], base.entries[row], table.copyM[index], table.rowIndex[index], table.copyS[index]);
		}
	}

	/**
	 * Poses the model with two frames on the same frame base: the first frame's transforms whose
	 * base rows mask lists are left out and the second frame's are the only ones it takes, so one
	 * sequence moves some parts (a walk's legs) while the other moves the rest. Origin transforms
	 * of both are always taken.
	 *
	 * @param loader the first frame's set
	 * @param frame the first frame
	 * @param otherLoader the second frame's set
	 * @param otherFrame the second frame
	 * @param mask the base rows in ascending order, closed by 9999999; null applies the first frame alone
	 */
	void applyBlendedFrames(FileLoader loader, int frame, FileLoader otherLoader, int otherFrame, int[] mask) {
		if (frame == -1) {
			return;
		}
		// The frame check comes first, so a first frame of -1 leaves the model unposed even when a
		// second frame is given.
		if (mask == null || otherFrame == -1) {
			applyFrame(loader, frame);
			return;
		}
		if (vertexLabels == null) {
			return;
		}
		FrameTable table = loader.entries[frame];
		FrameTable other = otherLoader.entries[otherFrame];
		IntGridTable base = table.owner;
		originX = 0;
		originY = 0;
		originZ = 0;
		// next walks mask alongside the frame's rows. The walk relies on both rising, and the
		// closing 9999999 keeps it from running off the end.
		int next = 0;
		for (int index = 0; index < table.count; index++) {
			int row = table.sourceIndex[index];
			// Example with mask {3, 7, 9999999}: row 5 moves next to 7, so row 5 differs and the
			// first frame applies it; row 3 matches and is left to the second frame.
			while (row > mask[next]) {
				next++;
			}
			// Origin transforms (type 0) run even on masked rows, so the pivots used by the first
			// frame's other transforms stay right.
			if (row != mask[next] || base.keys[row] == 0) {
				transform(base.keys[row], base.entries[row], table.copyM[index], table.rowIndex[index], table.copyS[index]);
			}
		}
		// The pivot and the mask walk start over for the second frame, whose rows are read against
		// its own frame base.
		originX = 0;
		originY = 0;
		originZ = 0;
		next = 0;
		base = other.owner;
		for (int index = 0; index < other.count; index++) {
			int row = other.sourceIndex[index];
			while (row > mask[next]) {
				next++;
			}
			// This is the reverse test: only masked rows, plus every origin transform. With mask
			// {3, 7, 9999999}, rows 3 and 7 move here.
			if (row == mask[next] || base.keys[row] == 0) {
				transform(base.keys[row], base.entries[row], other.copyM[index], other.rowIndex[index], other.copyS[index]);
			}
		}
	}

	/**
	 * Applies one frame transform to the vertices with the given labels.
	 *
	 * @param type 0 sets the pivot to the middle of those vertices moved by (x, y, z); 1 moves
	 *        them by (x, y, z); 2 turns them about the pivot by x about the east axis, then y about
	 *        the vertical axis and z about the north axis first (0 to 2047 a full turn); 3 scales
	 *        them about the pivot by x, y and z out of 128. Type 5 (face transparency) changes
	 *        nothing, as this model has no transparency.
	 * @param labels the vertex labels the transform moves
	 */
	private void transform(int type, int[] labels, int x, int y, int z) {
		if (type == 0) {
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int vertex = 0; vertex < vertexCount; vertex++) {
				if (hasLabel(labels, vertexLabels[vertex])) {
					originX += verticesX[vertex];
					originY += verticesY[vertex];
					originZ += verticesZ[vertex];
					count++;
				}
			}
			if (count > 0) {
				// The pivot is the truncated mean of the labelled vertices plus the offset: x
				// values 10 and 21 give 31 / 2 = 15, and an x offset of 4 makes it 19.
				originX = originX / count + x;
				originY = originY / count + y;
				originZ = originZ / count + z;
			} else {
				// With no labelled vertex, the offset itself becomes the pivot.
				originX = x;
				originY = y;
				originZ = z;
			}
			return;
		}
		// Every other type walks all vertices; a type not handled below, such as 5, changes none
		// of them.
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			if (!hasLabel(labels, vertexLabels[vertex])) {
				continue;
			}
			if (type == 1) {
				verticesX[vertex] += x;
				verticesY[vertex] += y;
				verticesZ[vertex] += z;
			} else if (type == 2) {
				int vx = verticesX[vertex] - originX;
				int vy = verticesY[vertex] - originY;
				int vz = verticesZ[vertex] - originZ;
				// Angles are masked into the table, so -512 turns the same as 1536. Each product
				// is shifted right by 16 because the tables hold sine and cosine times 65536.
				int angle = z & 2047;
				// z turns first, in the x-y plane; then x turns y and z; y turns z and x last.
				int turned = vy * WidgetRoot.sineTable[angle] + vx * WidgetRoot.cosineTable[angle] >> 16;
				vy = vy * WidgetRoot.cosineTable[angle] - vx * WidgetRoot.sineTable[angle] >> 16;
				vx = turned;
				angle = x & 2047;
				turned = vy * WidgetRoot.cosineTable[angle] - vz * WidgetRoot.sineTable[angle] >> 16;
				vz = vy * WidgetRoot.sineTable[angle] + vz * WidgetRoot.cosineTable[angle] >> 16;
				vy = turned;
				angle = y & 2047;
				turned = vz * WidgetRoot.sineTable[angle] + vx * WidgetRoot.cosineTable[angle] >> 16;
				vz = vz * WidgetRoot.cosineTable[angle] - vx * WidgetRoot.sineTable[angle] >> 16;
				vx = turned;
				verticesX[vertex] = vx + originX;
				verticesY[vertex] = vy + originY;
				verticesZ[vertex] = vz + originZ;
			} else if (type == 3) {
				// Example: an x of 256 doubles the distance from the pivot, so a vertex at 100
				// with the pivot at 60 moves to 60 + 40 * 256 / 128 = 140.
				verticesX[vertex] = (verticesX[vertex] - originX) * x / 128 + originX;
				verticesY[vertex] = (verticesY[vertex] - originY) * y / 128 + originY;
				verticesZ[vertex] = (verticesZ[vertex] - originZ) * z / 128 + originZ;
			}
		}
	}

	/** Whether labels holds label. */
	private static boolean hasLabel(int[] labels, int label) {
		// A linear scan, run once per vertex for each transform.
		for (int each : labels) {
			if (each == label) {
				return true;
			}
		}
		return false;
	}

	/** Turns the model a quarter turn about its vertical axis, the way orientation 512 turns it in render. */
	void rotateQuarter() {
		// (x, z) becomes (z, -x): a vertex at (100, 0) moves to (0, -100).
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int x = verticesX[vertex];
			verticesX[vertex] = verticesZ[vertex];
			verticesZ[vertex] = -x;
		}
	}

	/** Turns the model half a turn about its vertical axis. */
	void rotateHalf() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// Both ground axes are negated, so applying this twice restores the model.
			verticesX[vertex] = -verticesX[vertex];
			verticesZ[vertex] = -verticesZ[vertex];
		}
	}

	/** Turns the model a quarter turn about its vertical axis back, undoing rotateQuarter. */
	void rotateQuarterBack() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int x = verticesX[vertex];
			// (x, z) becomes (-z, x), so (0, -100) goes back to (100, 0).
			verticesX[vertex] = -verticesZ[vertex];
			verticesZ[vertex] = x;
		}
	}

	/**
	 * A copy to pose with a frame, as copy makes it.
	 *
	 * @param shareFaces whether the copy shares this model's face data
	 */
	RenderModel copyVariant(boolean shareFaces) {
		return new RenderModel(this, shareFaces);
	}

	/**
	 * Tilts the model about its x (east) axis, as the camera's pitch turns the view in render.
	 *
	 * @param pitch the tilt, 0 to 2047 for a full turn
	 */
	void setOrientation(int pitch) {
		// pitch indexes the tables without masking, so it must lie in 0 to 2047.
		int sin = WidgetRoot.sineTable[pitch];
		int cos = WidgetRoot.cosineTable[pitch];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int y = verticesY[vertex];
			int z = verticesZ[vertex];
			// y and z are read before either is written, so both new values use the old ones.
			verticesY[vertex] = cos * y - sin * z >> 16;
			verticesZ[vertex] = cos * z + sin * y >> 16;
		}
	}

	/**
	 * Scales the model about its origin; 128 leaves an axis as it is.
	 *
	 * @param x the scale of the x axis, in 1/128ths
	 * @param y the scale of the y axis
	 * @param z the scale of the z axis
	 */
	void scale(int x, int y, int z) {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// This scales about the model's own (0, 0, 0), not the frame pivot. Integer division
			// truncates toward zero: with x at 64, a vertex at -3 goes to -1 and one at 3 goes to
			// 1.
			verticesX[vertex] = verticesX[vertex] * x / 128;
			verticesY[vertex] = verticesY[vertex] * y / 128;
			verticesZ[vertex] = verticesZ[vertex] * z / 128;
		}
	}

	/** Turns the model a quarter turn about its vertical axis, as rotateQuarter does. */
	void rotate90() {
		rotateQuarter();
	}

	/**
	 * Draws the model where the scene placed it. The model is turned by orientation about its
	 * vertical axis and moved to (x, y, z) from the camera; the camera's yaw and then its pitch turn
	 * the result, as ScreenMath.projectToScreen does, and points at depth d land x * zoom / d
	 * pixels from the 3D centre (Rasterizer3D.centerX/centerY). Faces are cut nearer than depth 50
	 * and drawn back to front.
	 *
	 * @param orientation the model's turn, 0 to 2047 for a full turn
	 * @param pitchSin the sine of the camera's pitch, times 65536
	 * @param pitchCos the cosine of the camera's pitch
	 * @param yawSin the sine of the camera's yaw
	 * @param yawCos the cosine of the camera's yaw
	 * @param x the origin's east offset from the camera, in 1/128 tile units
	 * @param y the origin's height offset from the camera, down positive
	 * @param z the origin's north offset from the camera
	 * @param tag what the model stands for, added to pickedTags when the mouse is over it; 0 for nothing
	 */
	@Override
	void render(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
		// Called before the loop, which writes the view and screen arrays at vertex indices up to
		// vertexCount.
		growScratch(vertexCount);
		int sin = WidgetRoot.sineTable[orientation];
		int cos = WidgetRoot.cosineTable[orientation];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			// The model's own turn comes first, about the vertical axis, and then the offset from
			// the camera is added. orientation indexes the tables without masking, so it must lie
			// in 0 to 2047.
			int vx = (verticesX[vertex] * cos + verticesZ[vertex] * sin >> 16) + x;
			int vy = verticesY[vertex] + y;
			int vz = (verticesZ[vertex] * cos - verticesX[vertex] * sin >> 16) + z;
			// Next the camera's yaw turns x and z, and its pitch turns y and z into screen-down
			// and depth.
			int temp = yawCos * vx + yawSin * vz >> 16;
			vz = yawCos * vz - yawSin * vx >> 16;
			vx = temp;
			temp = pitchCos * vy - pitchSin * vz >> 16;
			int depth = pitchCos * vz + pitchSin * vy >> 16;
			// The view-space point is kept for every vertex, near or not.
			viewX[vertex] = vx;
			viewY[vertex] = temp;
			viewZ[vertex] = depth;
			// Only vertices at or past NEAR are divided, which also keeps depth from being zero.
			// Example: vx 256 at depth 512 with zoom 512 lands 256 pixels right of centerX.
			if (depth >= NEAR) {
				screenX[vertex] = Rasterizer3D.centerX + vx * Rasterizer3D.zoom / depth;
				screenY[vertex] = Rasterizer3D.centerY + temp * Rasterizer3D.zoom / depth;
			}
		}
		drawFaces(true, tag);
	}
}
