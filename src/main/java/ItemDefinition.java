class ItemDefinition {
	int rotationX;
	int rotationY;
	int zoom;
	int offsetX;
	int offsetY;
	int rotationZ;
	int stackable;
	String name;
	static int readSkipCount(PacketBuffer arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	ItemDefinition countVariant(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	RenderModel getModel(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
