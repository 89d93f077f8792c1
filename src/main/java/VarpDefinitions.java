class VarpDefinitions {
	/**
	 * The variable's definition from config group 16 (ConfigLoader.loadArchive).
	 *
	 * @param varpId the variable's id
	 * @param check any value but -1613782545
	 */
	static Object getVarpDefinition(int varpId, int check) {
		return ConfigLoader.loadArchive(varpId, check);
	}
}
