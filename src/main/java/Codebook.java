class Codebook {
	int dimensions;
	float[] decodeVector() {
		throw new UnsupportedOperationException("J1");
	}
	int decodeScalar() {
		throw new UnsupportedOperationException("J1");
	}
}
