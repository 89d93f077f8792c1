class WidgetState {
	static void clearWidgetState(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
