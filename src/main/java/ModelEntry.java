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
	boolean tryLoad(double arg0, int arg1, GroupArchive arg2) {
		throw new UnsupportedOperationException("J8");
	}
	/** Drops the loaded pixels; the next lookup loads them again. */
	void clearData() {
		this.cachedData = null;
	}
	void release(int arg0) {
		throw new UnsupportedOperationException("J8");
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
