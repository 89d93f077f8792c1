class WidgetRoot {
	static Object modelProvider;
	static int[] sineTable;
	static int[] sinTable;
	static int[] cosTable;
	static Object activeRenderer;
	static void setScene(ModelCache arg0) {
		throw new UnsupportedOperationException("J4");
	}
	static void setZoom(double arg0) {
		throw new UnsupportedOperationException("J4");
	}
	static void applyZoom(double arg0) {
		throw new UnsupportedOperationException("J13");
	}
}
