class PanelEntry {
	int offset;
	int revision;
	int flags;
	int sessionId;
	int label;
	PanelEntry() {
	}
}
