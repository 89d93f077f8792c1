class ItemDefinitions {
	static ItemDefinition getItemDefinition(int arg0, short arg1) {
		throw new UnsupportedOperationException("J12");
	}
	static ItemDefinition get(int arg0, short arg1) {
		throw new UnsupportedOperationException("J12");
	}
	Object get(long arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
