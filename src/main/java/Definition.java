/**
 * Decodes definitions from file group 16 of the archive held in EntryComparatorByX.sharedCache and
 * memoises them by id in a 64-entry ObjectCache. setStore must run first: it installs that archive
 * and sets StringMatcher.matchCount from the group's file count. The four lookup methods then
 * follow one path: return a cache hit, or else load the bytes, decode them with decodeAll, cache
 * the result and return it. Decoding walks an opcode stream that ends at a zero byte, and only
 * opcode 5 carries data.
 */
public class Definition extends AbstractRecord {
    /**
     * Set only by opcode 5, to the unsigned short read from the stream times 376699329; with no
     * such opcode it stays 0.
     */
    public int value;
    /**
     * Shared by all four lookup methods, so a definition decoded through any of them is returned
     * by the others for the same id.
     */
    public static ObjectCache cache = new ObjectCache(64);
    public static final int KIND_C = 59;
    public static final int KIND_F = 6;
    static final int KIND_A = 39;
    static final int KIND_B = 8;
    static final int KIND_D = 7;
    static final int KIND_E = 1;
    static IndexedSprite sharedStore;
    public static int[] lookup;
    static int counter;

    Definition() {
        value = 0;
    }

    /**
     * Hands each opcode to decodeOp with a guard above that method's threshold. The caller's guard
     * must be 1097062820, but it is checked only after the whole stream is consumed, and any
     * RuntimeException is rewrapped with a label.
     */
    void decodeAll(ByteReader reader, int guard) {
        try {
            for (int opcode = reader.readUnsignedByte(-67681969); 0 != opcode; opcode = reader.readUnsignedByte(-67681969)) {
                this.decodeOp(reader, opcode, 1796086066);
            }

            if (guard != 1097062820) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "bp.x(" + ')');
        }
    }

    public static ClippedRasteriser buildHandle(GroupArchive archive, GroupArchive secondary, String groupName, String fileName, byte check) {
        try {
            int groupId = archive.getGroupIdLower(groupName, -1049361165);
            int fileId = archive.getFileIdByName(groupId, fileName, (short)-21756);
            return ArrayUtil.loadSpriteData(archive, secondary, groupId, fileId, -1542798015);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "bp.n(" + ')');
        }
    }

    public static Definition loadDefinition(int id) {

        Definition definition = (Definition)cache.get(id);
        if (null != definition) {

            return definition;

        } else {

            byte[] data = EntryComparatorByX.sharedCache.loadFile(16, id, 85927516);
            definition = new Definition();
            // When the archive has no file for this id, the undecoded default (value 0) is still
            // cached, so later lookups for that id never reach the archive again.
            if (null != data) {

                definition.decodeAll(new ByteReader(data), 1097062820);

            }

            cache.put(definition, id);
            return definition;

        }
    }

    /**
     * Forwards the id, owner and member to ClientStateCache.addEntry with a null fourth argument,
     * rewrapping any RuntimeException with a label.
     */
    static void invokeSafe(int id, String owner, String member, int guard) {
        try {
            ClientStateCache.addEntry(id, owner, member, null);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "bp.u(" + ')');
        }
    }

    /**
     * Only opcode 5 is handled, reading two bytes, and every other opcode reads nothing. For
     * opcode 5 the guard must exceed 1766620024, which both 1796086066 from decodeAll and
     * 1800837500 from decodeLoop do.
     */
    void decodeOp(ByteReader reader, int opcode, int guard) {
        try {
            if (5 == opcode) {
                if (guard <= 1766620024) {
                    throw new IllegalStateException();
                }
                value = reader.readUnsignedShort((byte) 76) * 376699329;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "bp.b(" + ')');
        }
    }

    public static Definition fetchDefinition(int id) {

        Definition definition = (Definition)cache.get(id);
        if (null != definition) {

            return definition;

        } else {

            byte[] data = EntryComparatorByX.sharedCache.loadFile(16, id, 85927516);
            definition = new Definition();
            if (null != data) {

                definition.decodeAll(new ByteReader(data), 1097062820);

            }

            cache.put(definition, id);
            return definition;

        }
    }

    /**
     * Must be called before any lookup, since the lookups dereference the archive installed here
     * without a null check.
     */
    public static void setStore(GroupArchive archive) {

        EntryComparatorByX.sharedCache = archive;
        StringMatcher.matchCount = EntryComparatorByX.sharedCache.getFileCountAt(16, (byte) 109) * -1115184937;

    }

    public static Definition obtainDefinition(int id) {

        Definition definition = (Definition)cache.get(id);
        if (null != definition) {

            return definition;

        } else {

            byte[] data = EntryComparatorByX.sharedCache.loadFile(16, id, 85927516);
            definition = new Definition();
            if (null != data) {

                definition.decodeAll(new ByteReader(data), 1097062820);

            }

            cache.put(definition, id);
            return definition;

        }
    }

    public static Definition resolveDefinition(int id) {

        Definition definition = (Definition)cache.get(id);
        if (null != definition) {

            return definition;

        } else {

            byte[] data = EntryComparatorByX.sharedCache.loadFile(16, id, 85927516);
            definition = new Definition();
            if (null != data) {

                definition.decodeAll(new ByteReader(data), 1097062820);

            }

            cache.put(definition, id);
            return definition;

        }
    }

    /**
     * Same opcode walk as decodeAll, but with no guard check and no exception wrapping.
     */
    void decodeLoop(ByteReader reader) {

        for(int opcode = reader.readUnsignedByte(-2109897103); 0 != opcode; opcode = reader.readUnsignedByte(-2109897103)) {

            this.decodeOp(reader, opcode, 1800837500);
        }

    }

    /**
     * Behaves exactly like decodeOp without the guard test: opcode 5 sets value, and other opcodes
     * are ignored.
     */
    void decodeSize(ByteReader reader, int opcode) {

        if (5 == opcode) {

            value = reader.readUnsignedShort((byte)76) * 376699329;

        }

    }

    void decodeScale(ByteReader reader, int opcode) {

        if (5 == opcode) {

            value = reader.readUnsignedShort((byte)76) * 376699329;

        }

    }

    void decodeOffset(ByteReader reader, int opcode) {

        if (5 == opcode) {

            value = reader.readUnsignedShort((byte)76) * 376699329;

        }

    }
}
