class ProjectileRenderer {
	static void draw(short arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
