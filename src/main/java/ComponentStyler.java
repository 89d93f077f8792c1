class ComponentStyler {
	static FileIndex cursorPanel;
	static boolean enabled;
}
