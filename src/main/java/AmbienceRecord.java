class AmbienceRecord extends AbstractRecord {
	int soundId;
	int soundRadius;
	int minSoundDelay;
	int maxSoundDelay;
	int[] randomSoundIds;
	static ObjectCache primaryCache;
	static ObjectCache secondaryCache;
	static ObjectCache tertiaryCache;
	static ObjectCache quaternaryCache;
	Object transforms;
	String name;
	String[] actions;
	int id;
	static ObjectCache cache;
	static GroupArchive archive;
	static GroupArchive modelArchive;
	boolean defaultFlag;
	int state;
	boolean ready;
	int sizeX;
	int sizeY;
	int interactive;
	int renderFlag;
	int animationId;
	int solidType;
	Object blocksProjectile;
	int clipType;
	int blockFlag;
	int width;
	int length;
	int overlayId;
	int interactType;
	int extraFlag;
	int ambientSoundId;
	int ambientRange;
	int ambientMinDelay;
	int ambientMaxDelay;
	Object ambientSoundIds;
	boolean alwaysShown;
	boolean castsShadow;
	Object solid;
	boolean occludes;
	int decorOffset;
	Object transformIds;
	int wallOffset;
	static void reset(AudioNode arg0, byte arg1) {
		throw new UnsupportedOperationException("J18");
	}
	void decode(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J8");
	}
	void finish(byte arg0) {
		throw new UnsupportedOperationException("J8");
	}
	Widget getModel(int arg0, int arg1, int[][] arg2, int arg3, int arg4, int arg5, short arg6) {
		throw new UnsupportedOperationException("J17");
	}
	boolean isAmbient(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	Widget createModel(int arg0, int arg1, int[][] arg2, int arg3, int arg4, int arg5, byte arg6) {
		throw new UnsupportedOperationException("J8");
	}
	boolean isLoaded(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	Widget createRenderable(int arg0, int arg1, int[][] arg2, int arg3, int arg4, int arg5, short arg6) {
		throw new UnsupportedOperationException("J8");
	}
	AmbienceRecord transform(int arg0) {
		throw new UnsupportedOperationException("J8");
	}
	RenderModel getModel(int arg0, int arg1, int[][] arg2, int arg3, int arg4, int arg5, EntityDefinition arg6, int arg7, short arg8) {
		throw new UnsupportedOperationException("J8");
	}
	AmbienceRecord() {
	}
}
