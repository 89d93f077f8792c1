class RegionState {
	static int baseY;
}
