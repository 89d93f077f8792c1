class DragHandler {
	static void releaseDrag(DefinitionCache arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J11");
	}
}
