class ClientSupport {
	static int spriteWidth;
	static int spriteHeight;
	static int[] spriteOffsetsX;
	static byte[][] spritePixels;
}
