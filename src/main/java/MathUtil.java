class MathUtil {
	static boolean[] alphabet;
	static int noiseHeight(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
}
