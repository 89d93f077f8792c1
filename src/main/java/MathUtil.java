class MathUtil {
	static boolean[] alphabet;
}
