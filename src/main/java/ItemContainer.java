class ItemContainer {
	static ItemDefinitions itemContainers;
	int[] itemIds;
	int[] quantities;
	static int filterText(int arg0, byte arg1) {
		throw new UnsupportedOperationException("J12");
	}
	void unlink() {
		throw new UnsupportedOperationException("J12");
	}
}
