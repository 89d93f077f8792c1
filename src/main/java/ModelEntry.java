/**
 * A texture: its definition, and its pixels once loaded.
 */
class ModelEntry extends LinkedNode {
	/** Whether the texture has see-through pixels. */
	boolean ready;
	int[] cachedData;
	boolean dirty;
	/** The texture's average colour, as packed HSL. */
	int count;
	/** The direction the texture scrolls in; 0 when it does not move. */
	int refCount;
	/**
	 * Loads the texture's pixels into cachedData: each sprite (laid over the ones before it where
	 * its pixels are not see-through) scaled to size by size, each colour channel raised to the
	 * power brightness, and see-through pixels 0. Returns false, loading nothing, while a sprite is
	 * not in the archive yet.
	 *
	 * @param brightness the exponent applied to each channel, from 0 to 1
	 * @param size the texture's width and height in pixels
	 * @param spriteArchive the sprite archive the sprite groups are in
	 */
	boolean tryLoad(double brightness, int size, GroupArchive spriteArchive) {
		IndexedSprite[] sprites = new IndexedSprite[this.spriteIds.length];
		for (int index = 0; index < sprites.length; index++) {
			sprites[index] = SpriteArchive.loadFrame(spriteArchive, this.spriteIds[index], 0);
			if (sprites[index] == null) {
				return false;
			}
		}
		int[] pixels = new int[size * size];
		for (IndexedSprite sprite : sprites) {
			sprite.resizeBuffer();
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					int index = sprite.pixelIndices[x * sprite.width / size + y * sprite.height / size * sprite.width] & 0xff;
					if (index != 0) {
						int rgb = sprite.palette[index];
						int red = (int) (Math.pow((rgb >> 16 & 0xff) / 256.0D, brightness) * 256.0D);
						int green = (int) (Math.pow((rgb >> 8 & 0xff) / 256.0D, brightness) * 256.0D);
						int blue = (int) (Math.pow((rgb & 0xff) / 256.0D, brightness) * 256.0D);
						pixels[x + y * size] = Math.max(1, Math.min(255, red) << 16 | Math.min(255, green) << 8 | Math.min(255, blue));
					}
				}
			}
		}
		this.cachedData = pixels;
		return true;
	}
	/** Drops the loaded pixels; the next lookup loads them again. */
	void clearData() {
		this.cachedData = null;
	}
	/**
	 * Scrolls a moving texture's pixels on by the cycles passed, animationSpeed pixels a cycle in
	 * its direction (refCount: 1 down, 2 left, 3 up, 4 right).
	 *
	 * @param cycles the cycles since the texture last moved
	 */
	void release(int cycles) {
		if (this.cachedData == null) {
			return;
		}
		int size = (int) Math.sqrt(this.cachedData.length);
		int step = this.animationSpeed * cycles % size;
		int dx = this.refCount == 2 ? -step : this.refCount == 4 ? step : 0;
		int dy = this.refCount == 1 ? step : this.refCount == 3 ? -step : 0;
		int[] moved = new int[this.cachedData.length];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				moved[(x + dx + size) % size + (y + dy + size) % size * size] = this.cachedData[x + y * size];
			}
		}
		this.cachedData = moved;
	}
	/** The ids of the sprite groups the texture is made from, in the sprite archive. */
	int[] spriteIds;
	/** How many pixels the texture moves each cycle it animates. */
	int animationSpeed;

	/**
	 * Decodes a texture definition: its average colour (2 bytes, packed HSL), a byte that is 1 when
	 * the texture has see-through pixels, the number of sprites (1 byte) and each sprite's group
	 * id (2 bytes each), then the direction it scrolls in (1 byte, 0 for none) and its speed (1
	 * byte).
	 *
	 * @param reader the definition's bytes
	 */
	ModelEntry(ByteReader reader) {
		this.count = reader.readUnsignedShort(0);
		this.ready = reader.readUnsignedByte(0) == 1;
		this.spriteIds = new int[reader.readUnsignedByte(0)];
		for (int index = 0; index < this.spriteIds.length; index++) {
			this.spriteIds[index] = reader.readUnsignedShort(0);
		}
		this.refCount = reader.readUnsignedByte(0);
		this.animationSpeed = reader.readUnsignedByte(0);
	}
}
