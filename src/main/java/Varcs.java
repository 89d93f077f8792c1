class Varcs {
	static Object frameIds;
	static byte[][] frameData;
}
