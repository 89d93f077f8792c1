class WidgetGroupRunner {
	static void runGroup(int arg0, int arg1) {
		throw new UnsupportedOperationException("J15");
	}
}
