class WorldState {
	/**
	 * The entry of a list with the given id: the same as InterfaceRenderer.findChildById.
	 *
	 * @param list the entries
	 * @param id the id
	 * @param guard InterfaceRenderer.findChildById's nonce
	 */
	static Object findById(ByteReader2[] list, int id, int guard) {
		return InterfaceRenderer.findChildById(list, id, guard);
	}
}
