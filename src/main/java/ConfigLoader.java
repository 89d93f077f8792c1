/**
 * Loads Definition records by id through Definition.cache, and builds an IndexedSprite from
 * element 0 of several shared static arrays.
 */
public class ConfigLoader {

	public static final int TYPE_NPC = 31;
	public static final int TYPE_OBJECT = 55;
	public static final int TYPE_FLOOR = 29;
	public static final int TYPE_WALL = 38;
	public static final int TYPE_DECOR = 37;
	public static final int TYPE_ROOF = 56;
	static final int TYPE_LIMIT = 10;

	public static Definition loadArchive(int id, int check) {
		try {
			Definition cached = (Definition)Definition.cache.get(id);
			if(cached != null) {
				// A check of -1613782545 makes this throw; the catch below passes the exception
				// through wrapError.
				if(check == -1613782545) {
					throw new IllegalStateException();
				}

				return cached;
			}

			byte[] data = EntryComparatorByX.sharedCache.loadFile(16, id, 85927516);
			Definition definition = new Definition();
			// When loadFile returns null, an empty Definition is still cached and returned, so
			// later calls for that id hit the cache and do not load again.
			if(null != data) {
				if(check == -1613782545) {
					throw new IllegalStateException();
				}

				definition.decodeAll(new ByteReader(data), 1097062820);
			}

			Definition.cache.put(definition, (long)id);
			return definition;
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fk.u(" + ')');
		}
	}

	static IndexedSprite createConfig(int check) {
		try {
			IndexedSprite sprite = new IndexedSprite();
			sprite.targetWidth = SpriteArchive.originX * -1639165669;
			sprite.targetHeight = SpriteArchive.originY * -930984735;
			sprite.offsetX = SpriteArchive.frameIds[0];
			sprite.offsetY = Definition.lookup[0];
			sprite.width = VarbitManager.varbitIndexes[0];
			sprite.height = Layout.heights[0];
			sprite.palette = PlayerSyncHandler.indexMap;
			sprite.pixelIndices = SpriteArchive.pixelData[0];
			// Every sprite field is read from its array before clearStaticCaches is called.
			SceneHelper.clearStaticCaches(2136900971);
			return sprite;
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fk.m(" + ')');
		}
	}

	ConfigLoader() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fk.<init>(" + ')');
		}
	}

}
