class ModelDefinition {
	static AmbienceRecord loadDefinition(int arg0, short arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
