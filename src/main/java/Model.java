class Model extends Widget {
	static boolean mouseInViewport;
	static int pickCount;
	static int mouseX;
	static int mouseY;
	int height;
	void calculateBounds() {
		throw new UnsupportedOperationException("J12");
	}
	void render(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J12");
	}
	void renderScaled(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
	static Model load(GroupArchive arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void recolor(int arg0, short arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void retexture(short arg0, short arg1) {
		throw new UnsupportedOperationException("J8");
	}
	RenderModel light(int arg0, int arg1, int arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
	}
	int getHeight() {
		throw new UnsupportedOperationException("J8");
	}
	Model(Model[] arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	Model() {
	}
}
