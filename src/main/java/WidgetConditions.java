class WidgetConditions {
	static boolean isActive(LocType arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
