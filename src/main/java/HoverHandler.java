class HoverHandler {
	static void process(LocType arg0, int arg1, int arg2, short arg3) {
		throw new UnsupportedOperationException("J12");
	}
}
