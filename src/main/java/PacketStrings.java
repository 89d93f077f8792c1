class PacketStrings {
	static HuffmanCodec source;
	static int[][][] chunks;
}
