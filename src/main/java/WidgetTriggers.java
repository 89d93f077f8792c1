class WidgetTriggers {
	static void runWidgetTriggers(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
