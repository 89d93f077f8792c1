class World {
	String host;
	int id;
	int properties;
	World() {
	}
}
