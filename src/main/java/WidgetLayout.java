class WidgetLayout {
	static void revalidateScroll(LocType[] arg0, LocType arg1, boolean arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
}
