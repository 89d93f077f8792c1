class UnderlayDefinition extends AbstractRecord {
	static ObjectCache cache;
	static GroupArchive archive;
	int brightness;
	int saturation;
	int hue;
	int chroma;
	void decode(ByteReader arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void postDecode(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	UnderlayDefinition() {
	}
}
