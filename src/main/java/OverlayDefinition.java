class OverlayDefinition extends AbstractRecord {
	static ObjectCache cache;
	static GroupArchive archive;
	boolean occludes;
	int texture;
	int rgb;
	int hue;
	int saturation;
	int lightness;
	int secondaryRgb;
	int secondaryHue;
	int secondaryLightness;
	int secondarySaturation;
	void decode(ByteReader arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void postDecode(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	OverlayDefinition() {
	}
}
