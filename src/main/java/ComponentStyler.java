class ComponentStyler {
	static FileIndex cursorPanel;
}
