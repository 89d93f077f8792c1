class InteractionState {
	static LocType hoveredWidget;
	static LocType highlightedWidget;
}
