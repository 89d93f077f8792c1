class DefinitionLoader {
	static void drawRegion(int arg0, int arg1, int arg2, int arg3, String arg4, String arg5, int arg6, int arg7, short arg8) {
		throw new UnsupportedOperationException("J11");
	}
}
