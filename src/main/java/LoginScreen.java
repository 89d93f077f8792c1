class LoginScreen {
	static int primaryFade;
	static int secondaryFade;
	static int xOffset;
	static CacheBlock leftImage;
	static int[] rowOffsets;
	static void setCredentials(String arg0, String arg1, String arg2, byte arg3) {
		throw new UnsupportedOperationException("J7");
	}
}
