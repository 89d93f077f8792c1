class ItemEntry extends AbstractRecord {
	String name;
	String[] groundActions;
	static LinkedRing recordCache;
	static LinkedRing groupCache;
	static LinkedRing entryCache;
	int ambient;
	int contrast;
	static ChannelControl stream;
	boolean enabled;
	int referenceId;
	boolean membersOnly;
	static ObjectCache cache;
	static GroupArchive archive;
	int id;
	int noteTemplate;
	int noteLink;
	int boughtTemplate;
	int boughtLink;
	int placeholderTemplate;
	int placeholderLink;
	boolean tradable;
	Object inventoryActions;
	int team;
	Model getModel(Object arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	boolean isModelReady(boolean arg0, byte arg1) {
		throw new UnsupportedOperationException("J9");
	}
	boolean isSecondaryModelReady(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	Model getSecondaryModel(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void decode(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void postDecode(byte arg0) {
		throw new UnsupportedOperationException("J9");
	}
	void applyNote(ItemEntry arg0, ItemEntry arg1, byte arg2) {
		throw new UnsupportedOperationException("J9");
	}
	void applyBought(ItemEntry arg0, ItemEntry arg1, int arg2) {
		throw new UnsupportedOperationException("J9");
	}
	void applyPlaceholder(ItemEntry arg0, ItemEntry arg1, int arg2) {
		throw new UnsupportedOperationException("J9");
	}
	RenderModel getAnimatedModel(EntityDefinition arg0, int arg1, EntityDefinition arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("J9");
	}
	Model getSecondaryModel(byte arg0) {
		throw new UnsupportedOperationException("J9");
	}
	RenderModel createModel(int arg0, int arg1) {
		throw new UnsupportedOperationException("J17");
	}
	ItemEntry() {
	}
}
