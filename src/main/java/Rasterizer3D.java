class Rasterizer3D {
	static int zoom;
	static void updateClip() {
		throw new UnsupportedOperationException("J12");
	}
	static void setCenter(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	static void resetCenter() {
		throw new UnsupportedOperationException("J12");
	}
	static void setTriangleClip(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
	static void fillTriangle(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		throw new UnsupportedOperationException("J12");
	}
}
