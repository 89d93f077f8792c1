// Part of the cache generator's stand-in content: the configuration, texture and chat-code files the
// loading stages read. The real definitions can't be had, so each config group the stages count holds
// one blank definition (no opcodes but the closing 0), the texture archive holds one plain grey
// texture made from one plain sprite, and the chat text code gives every byte value 8 bits.

/** Adds the config groups, the texture and the chat code that loading stages 70, 90 and 120 read. */
final class ConfigContent {
	/** The config archive (ClientStateCache.pendingStore). */
	static final int CONFIG_ARCHIVE = 2;
	/** The texture archive (NamedRecord.recordCache). */
	static final int TEXTURE_ARCHIVE = 9;
	/** The archive holding the chat text code, "huffman" (AnimationPlayer.animationLoader). */
	static final int HUFFMAN_ARCHIVE = 10;
	/**
	 * The config groups whose file counts stage 70 takes: 3, 10 and 16 (GameStateLoader's
	 * loaders), 15 and 19 (the client variables PersistentStore sizes and loads).
	 */
	static final int[] COUNTED_GROUPS = {3, 10, 15, 16, 19};
	/** The texture's colour. */
	private static final int GREY = 0x808080;
	/** The same grey as packed HSL: hue 0, saturation 0, lightness 128 / 2. */
	private static final int GREY_HSL = 64;

	private ConfigContent() {
	}

	/** Adds a blank definition to each counted config group, texture 0 with its sprite, and the chat code. */
	static void addTo(CacheGenerator generator) {
		for (int group : COUNTED_GROUPS) {
			// Every counted group gets only file 0, which holds just the closing 0 byte, so a
			// loader that counts the group's files finds one and decodes a definition with every
			// field at its default.
			generator.putFile(CONFIG_ARCHIVE, group, 0, new byte[] {0});
		}
		byte[] sprite = SpriteContent.encode(128, 128, SpriteContent.box(128, 128, GREY, GREY));
		int spriteGroup = generator.putFile(SpriteContent.SPRITE_ARCHIVE, "texture 0", "", sprite);
		generator.putFile(TEXTURE_ARCHIVE, 0, 0, texture(GREY_HSL, spriteGroup));
		// HuffmanCodec takes one bit length per byte value; 256 codes of 8 bits are a complete code.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		generator.putFile(HUFFMAN_ARCHIVE, "huffman", "", lengths);
	}

	/**
	 * A texture definition as ModelEntry decodes it: the average colour (2 bytes), not
	 * see-through (0), one sprite and its group id (2 bytes), and no scrolling (direction and
	 * speed 0).
	 */
	static byte[] texture(int averageHsl, int spriteGroup) {
		return new byte[] {(byte) (averageHsl >> 8), (byte) averageHsl, 0, 1, (byte) (spriteGroup >> 8), (byte) spriteGroup, 0, 0};
	}
}
