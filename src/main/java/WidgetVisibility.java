class WidgetVisibility {
	static boolean isHidden(LocType arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
