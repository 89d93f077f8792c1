class WidgetAlignment {
	static DisplayMode displayMode;
	static void alignWidget(LocType arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
