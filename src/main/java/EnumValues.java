class EnumValues {
	static BuildStage[] getWorldTypes(int arg0) {
		throw new UnsupportedOperationException("J1");
	}
}
