class SpriteLoader {
	java.util.LinkedHashMap<Integer, Integer> savedCodes;
	static FileIndex archive;
	static byte[][] landscapeData;
	static ResourceGroup gameArchive;
	static CacheBlock[] mapFunctions;
	boolean optionToggled;
	boolean roofsHidden;
	static void process(int arg0) {
		throw new UnsupportedOperationException("J2");
	}
	static boolean load(GroupArchive arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J12");
	}
	static CacheBlock[] loadSpriteArray(ResourceGroup arg0, String arg1, String arg2, int arg3) {
		throw new UnsupportedOperationException("J4");
	}
	static void prepare(int arg0) {
		throw new UnsupportedOperationException("J14");
	}
	static CacheBlock[] loadSprites(ResourceGroup arg0, String arg1, String arg2, int arg3) {
		throw new UnsupportedOperationException("J6");
	}
	ByteReader loadBytes(int arg0) {
		throw new UnsupportedOperationException("J13");
	}
}
