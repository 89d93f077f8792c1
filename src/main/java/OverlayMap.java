class OverlayMap {
	static byte[][][] overlayIds;
}
