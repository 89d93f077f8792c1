class QuantityFormatter {
	static int format(int arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
