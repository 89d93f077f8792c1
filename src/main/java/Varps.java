class Varps {
	static int[] serverVarps;
	static int[] clientVarps;
}
