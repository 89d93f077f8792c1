class PlayerList {
	static ClippedRasteriser overheadFont;
	static void rebuildRegion(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
