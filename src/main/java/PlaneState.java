class PlaneState {
	static int currentPlane;
}
