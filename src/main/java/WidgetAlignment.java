class WidgetAlignment {
	static DisplayMode displayMode;
}
