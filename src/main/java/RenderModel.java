class RenderModel extends Model {
	static int pickedCount;
	static int[] pickedTags;
	int childState;
	RenderModel copy(boolean arg0) {
		throw new UnsupportedOperationException("J14");
	}
	void applyFrame(FileLoader arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void applyBlendedFrames(FileLoader arg0, int arg1, FileLoader arg2, int arg3, int[] arg4) {
		throw new UnsupportedOperationException("J9");
	}
	void rotateQuarter() {
		throw new UnsupportedOperationException("J9");
	}
	void rotateHalf() {
		throw new UnsupportedOperationException("J9");
	}
	void rotateQuarterBack() {
		throw new UnsupportedOperationException("J9");
	}
	RenderModel copyVariant(boolean arg0) {
		throw new UnsupportedOperationException("J9");
	}
	void setOrientation(int arg0) {
		throw new UnsupportedOperationException("J9");
	}
	void scale(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J14");
	}
	void rotate90() {
		throw new UnsupportedOperationException("J14");
	}
	void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
		throw new UnsupportedOperationException("J8");
	}
}
