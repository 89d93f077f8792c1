class ProjectileRenderer {
	static void draw(short arg0) {
		throw new UnsupportedOperationException("J12");
	}
	void draw(int arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
}
