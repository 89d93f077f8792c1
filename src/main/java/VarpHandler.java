class VarpHandler {
	/**
	 * Applies a changed variable to the client setting its definition names
	 * (WorldComparator.applyConfigUpdate).
	 *
	 * @param varpId the variable's id
	 * @param guard below 2
	 */
	static void onVarpChanged(int varpId, byte guard) {
		WorldComparator.applyConfigUpdate(varpId, guard);
	}
}
