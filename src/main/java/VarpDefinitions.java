class VarpDefinitions {
	static Object getVarpDefinition(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
