class PlaneHolder {
	static int plane;
}
