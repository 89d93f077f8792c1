class SceneLayers {
	static void drawLayer(Object arg0, byte arg1) {
		throw new UnsupportedOperationException("J12");
	}
	static String interpolate(String arg0, LocType arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
