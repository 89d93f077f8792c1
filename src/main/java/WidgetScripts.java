class WidgetScripts {
	static void initWidgetGroup(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
