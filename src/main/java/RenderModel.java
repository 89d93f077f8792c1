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
		verticesX = source.verticesX.clone();
		verticesY = source.verticesY.clone();
		verticesZ = source.verticesZ.clone();
		faceCount = source.faceCount;
		height = source.height;
		faceIndicesA = shareFaces ? source.faceIndicesA : source.faceIndicesA.clone();
		faceIndicesB = shareFaces ? source.faceIndicesB : source.faceIndicesB.clone();
		faceIndicesC = shareFaces ? source.faceIndicesC : source.faceIndicesC.clone();
		faceColors = shareFaces ? source.faceColors : source.faceColors.clone();
		faceRenderTypes = shareFaces ? source.faceRenderTypes : source.faceRenderTypes.clone();
		faceTextures = shareFaces || source.faceTextures == null ? source.faceTextures : source.faceTextures.clone();
		faceColors1 = shareFaces || source.faceColors1 == null ? source.faceColors1 : source.faceColors1.clone();
		faceColors2 = shareFaces || source.faceColors2 == null ? source.faceColors2 : source.faceColors2.clone();
		faceColors3 = shareFaces || source.faceColors3 == null ? source.faceColors3 : source.faceColors3.clone();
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

	void applyFrame(FileLoader arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void applyBlendedFrames(FileLoader arg0, int arg1, FileLoader arg2, int arg3, int[] arg4) {
		throw new UnsupportedOperationException("J9");
	}

	/** Turns the model a quarter turn about its vertical axis, the way orientation 512 turns it in render. */
	void rotateQuarter() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int x = verticesX[vertex];
			verticesX[vertex] = verticesZ[vertex];
			verticesZ[vertex] = -x;
		}
	}

	/** Turns the model half a turn about its vertical axis. */
	void rotateHalf() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			verticesX[vertex] = -verticesX[vertex];
			verticesZ[vertex] = -verticesZ[vertex];
		}
	}

	/** Turns the model a quarter turn about its vertical axis back, undoing rotateQuarter. */
	void rotateQuarterBack() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int x = verticesX[vertex];
			verticesX[vertex] = -verticesZ[vertex];
			verticesZ[vertex] = x;
		}
	}

	RenderModel copyVariant(boolean arg0) {
		throw new UnsupportedOperationException("J9");
	}

	/**
	 * Tilts the model about its x (east) axis, as the camera's pitch turns the view in render.
	 *
	 * @param pitch the tilt, 0 to 2047 for a full turn
	 */
	void setOrientation(int pitch) {
		int sin = WidgetRoot.sineTable[pitch];
		int cos = WidgetRoot.cosineTable[pitch];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int y = verticesY[vertex];
			int z = verticesZ[vertex];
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
		growScratch(vertexCount);
		int sin = WidgetRoot.sineTable[orientation];
		int cos = WidgetRoot.cosineTable[orientation];
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			int vx = (verticesX[vertex] * cos + verticesZ[vertex] * sin >> 16) + x;
			int vy = verticesY[vertex] + y;
			int vz = (verticesZ[vertex] * cos - verticesX[vertex] * sin >> 16) + z;
			int temp = yawCos * vx + yawSin * vz >> 16;
			vz = yawCos * vz - yawSin * vx >> 16;
			vx = temp;
			temp = pitchCos * vy - pitchSin * vz >> 16;
			int depth = pitchCos * vz + pitchSin * vy >> 16;
			viewX[vertex] = vx;
			viewY[vertex] = temp;
			viewZ[vertex] = depth;
			if (depth >= NEAR) {
				screenX[vertex] = Rasterizer3D.centerX + vx * Rasterizer3D.zoom / depth;
				screenY[vertex] = Rasterizer3D.centerY + temp * Rasterizer3D.zoom / depth;
			}
		}
		drawFaces(true, tag);
	}
}
