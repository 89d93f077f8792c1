class PanelState {
	static PanelEntry pendingPanel;
}
