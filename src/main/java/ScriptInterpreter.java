class ScriptInterpreter {
	static ClippedRasteriser tileClipper;
	static void drawGroup(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
		throw new UnsupportedOperationException("J12");
	}
}
