/**
 * A widget whose four child-model getters each load a sequence definition by definitionId and
 * build a model from modelId. It also has static helpers: one writes a bit field into
 * BitPacking.packedData, one loads cached ObjectDefinition entries from archive group 3, and one
 * fills the shared client.tempPoint.
 */
public final class VarbitManager extends Widget {
	public static final int LIMIT_86 = 86;
	public static final int LIMIT_9 = 9;
	static final int LIMIT_28 = 28;
	static final int LIMIT_32 = 32;
	public static final int LIMIT_38 = 38;
	public static final int LIMIT_230 = 230;
	public static final int LIMIT_90 = 90;
	static final int LIMIT_202 = 202;
	static IndexedSprite[] sprites;
	public static int[] cachedValues;
	int modelId;
	int definitionId;

	VarbitManager() {
		super();
	}

	@Override
	protected final RenderModel findChild(short garbage) {
		try {
			return SequenceBuffer.loadDefinition(2117377441 * this.definitionId, (short) 23053).createModel(-608800141 * this.modelId, -1462554731);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ao.x(" + ')');
		}
	}

	/**
	 * The definition supplies the word index and the low and high bit positions. A negative value,
	 * or one larger than the mask for that width, is stored as 0. Only bits from min upward inside
	 * the mask change, and the rest of the word is kept.
	 */
	public static void setVarbitValue(int id, int value, int garbage) {
		try {
			LocDefinition varDef = LocDefinition.getDefinition(id);
			int index = -1978701891 * varDef.modelId;
			int min = varDef.sizeX * 369365905;
			int max = 754595825 * varDef.sizeY;
			int mask = BitPacking.bitMasks[max - min];
			if (value >= 0) {
				if (garbage != -65126864) {
					return;
				}

				if (value > mask) {
					if (garbage != -65126864) {
						return;
					}

					value = 0;
				}
			} else {
				value = 0;
			}

			int bitMask = mask << min;
			BitPacking.packedData[index] = BitPacking.packedData[index] & ~bitMask | value << min & bitMask;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ao.u(" + ')');
		}
	}

	@Override
	protected final RenderModel getNextChild() {
		return SequenceBuffer.loadDefinition(2117377441 * this.definitionId, (short) 27958).createModel(-608800141 * this.modelId, -1439130338);
	}

	@Override
	protected final RenderModel getPrevChild() {
		return SequenceBuffer.loadDefinition(2117377441 * this.definitionId, (short) 8335).createModel(-608800141 * this.modelId, -1298151683);
	}

	@Override
	protected final RenderModel getLinkedChild() {
		return SequenceBuffer.loadDefinition(2117377441 * this.definitionId, (short) 22111).createModel(-608800141 * this.modelId, -2002682626);
	}

	/**
	 * Returns the cached entry if present. Otherwise it decodes group 3 file id into a new object
	 * and caches it even when the data is null.
	 */
	public static ObjectDefinition getVarbit(int id, byte b) {
		try {
			ObjectDefinition cached = (ObjectDefinition) ObjectDefinition.cache.get(id);
			if (null != cached) {
				if (b != 13) {
					throw new IllegalStateException();
				}

				return cached;
			}

			byte[] data = ObjectDefinition.configArchive.loadFile(3, id, 85927516);
			cached = new ObjectDefinition();
			if (null != data) {
				cached.decodeAll(new ByteReader(data), (byte) 99);
			}

			ObjectDefinition.cache.put(cached, id);
			return cached;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ao.u(" + ')');
		}
	}

	/**
	 * Only flags and xScroll are read, and xOffset is ignored. The same client.tempPoint is
	 * returned on every call, so a later call overwrites what an earlier caller holds.
	 */
	static ClientSession getTempPoint(int flags, int xScroll, int xOffset) {
		try {
			client.tempPoint.flags = flags * -714621777;
			client.tempPoint.scrollOffset = -901222523 * xScroll;
			client.tempPoint.xOffset = -1139030169;
			client.tempPoint.lastBlock = 245579615;
			return client.tempPoint;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ao.bv(" + ')');
		}
	}
	static int[] varbitIndexes;
}
