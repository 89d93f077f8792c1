class WidgetLoader {
	static void loadWidgetGroup(int arg0, short arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
