class InteractionState {
	/**
	 * Holds one shared component reference in a static field, with no behaviour.
	 */
	static LocType highlightedWidget;
}
