class WidgetGroupRunner {
	/**
	 * Animates the components of an interface group that is open on a component: the same as
	 * MenuItem.openWidget.
	 *
	 * @param groupId the interface group
	 * @param guard MenuItem.openWidget's dummy
	 */
	static void runGroup(int groupId, int guard) {
		MenuItem.openWidget(groupId, guard);
	}
}
