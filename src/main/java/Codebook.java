class Codebook {
	int dimensions;
	float[] decodeVector() {
		throw new UnsupportedOperationException("J18");
	}
	int decodeScalar() {
		throw new UnsupportedOperationException("J18");
	}
}
