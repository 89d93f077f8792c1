/**
 * Holds one decoded definition record and the static machinery that loads, caches and renders
 * these records. init or initStatic stores the archives and sizes the static definitions and
 * loaded tables. getById splits a packed id into group and file and calls loadDefinitions, which
 * decodes every file of a group once: decodeNewFormat when the first byte is -1, decodeOldFormat
 * otherwise. The decoded fields then drive the sprite, icon, model and collision getters. These
 * build cache keys from the fields, consult one of four shared static ObjectCache instances, load
 * from the archives on a miss, and report failed loads through the static loadFailed flag. Several
 * methods exist in near-identical copies, and some copies take a guard argument that must hold a
 * set value or the method throws.
 */
public class LocType extends LinkedNode {
    public int stateC;
    /**
     * Per-group flags, sized to the definition archive's group count by init or initStatic.
     * loadDefinitions sets an entry once its group has been decoded and nothing here clears it, so
     * a group is decoded at most once per init.
     */
    public static boolean[] loaded;
    public Object[] paramsA;
    public int layoutB;
    /**
     * Archive the sprite getters load from. It is set by init or initStatic and is also passed,
     * together with SearchOffset.secondaryArchive, to the icon loaders.
     */
    static GroupArchive blockArchive;
    /**
     * Shared by all definitions and created with capacity 200. The effect-applying sprite getters
     * store under long keys built from the sprite id, the mirror flags, animCount and animPhase.
     * The sample-sprite getters store under the bare sprite id. clearCaches empties it.
     */
    static ObjectCache modelCache = new ObjectCache(200);
    /**
     * Holds lit models from getTexturedModel and getTexturedModelAlt, keyed by (modelType << 16) +
     * modelId. The transformer step runs after the lookup, so stored entries are untransformed.
     */
    static ObjectCache textureCache = new ObjectCache(50);
    /**
     * Allocated next to indexTableA with spanX × spanY entries (after their multipliers) by the
     * type 2 and type 7 branches of the old-format decoders. The swap methods exchange the same
     * index in both tables, so entry i of each table stays paired.
     */
    public int[] indexTableB;
    public Object[] paramsB;
    /**
     * Static and shared by every record. Each sprite, icon and model getter resets it to false on
     * entry and sets it to true only when an archive load returns null. It must therefore be read
     * right after the call it describes and before any other getter runs.
     */
    public static boolean loadFailed;
    public int offsetY;
    /**
     * Read from one byte by the new-format type 5 branch. It selects a horizontal flip when a
     * sprite is built, and it supplies bit 38 of the sprite cache key in getModelData and
     * getCollisionDataChecked.
     */
    public boolean mirrorHorizontal;
    public int parentId;
    public int rowStride;
    /**
     * Second header byte of the old format. Its value selects the name block (2), the cursor text
     * block (1, 4, 5, 6) and the extra flagBits set at the end of old-format decoding.
     */
    public int typeSub;
    public int scaleA;
    public int scaleB;
    /**
     * Holds icons from getIcon and its copies, keyed by the iconId value. It is created with
     * capacity 20 and emptied by clearCaches.
     */
    static ObjectCache spriteCache = new ObjectCache(20);
    public int resizeX;
    public int resizeY;
    public int offsetX;
    public int cacheKeyA;
    public Object[] paramsC;
    public Object[] paramsD;
    /**
     * Child definitions read by getChild and getChildStatic. An index at or past its length yields
     * null there.
     */
    public LocType[] subDefs;
    public int paletteBaseA;
    public int scrollWidth;
    /**
     * Indexed by group, then by file. loadDefinitions allocates each row with the group's file
     * count. A row stays null until its group is loaded with at least one file.
     */
    public static LocType[][] definitions;
    public int baseValueB;
    public Object[] paramsE;
    /**
     * Stored through a multiplier. The decoders turn a raw 65535 into the constructor's default.
     * Any other value has its 16 bits added to the upper 16 bits of the id product.
     */
    public int rotationCode;
    public boolean hasRotation;
    public int baseValueA;
    public int counterB;
    public int rotationBase;
    public int rotationSlot;
    public int hashA;
    public int sizeB;
    public int sizeC;
    public int sizeD;
    public int paletteBaseD;
    public StyleType styleType;
    public int animIndex;
    public int stateE;
    public int countD;
    public boolean lineFlag;
    /**
     * Primary sprite id for the sprite and collision getters, set by the type 5 branches. The
     * getters return null without loading when its product is -1.
     */
    public int aliasIndexA;
    /**
     * Alternate sprite id, used when a getter is called with alternate = true. Only the old-format
     * decoders read it, so new-format records keep the constructor value.
     */
    public int aliasIndexB;
    public Object[] paramsF;
    public boolean spriteTiled;
    /**
     * Drives the sprite effects. A positive value pads the sprite and adds one outline, and 2 or
     * more add a second outline. It also fills the key bits from 36 upward in getModelData.
     */
    public int animCount;
    public int stateA;
    public String nameA;
    /**
     * Five optional slot labels from the type 2 and type 7 branches. Entry i is non-null only when
     * its string was non-empty, and in that case bit 23 + i of flagBits is set as well.
     */
    public String[] slotNames;
    /**
     * modelType for the inactive model in getTexturedModel. The constructor and every type 6
     * branch assign the same constant to it.
     */
    public int paletteSize;
    public int typeCode;
    /**
     * modelType for the active model. The constructor and the old-format type 6 branches set it to
     * one constant.
     */
    int paletteBaseB;
    /**
     * Model id for the active model. The old-format type 6 branches read it and replace 65535 with
     * the constructor default.
     */
    int paletteBaseC;
    /**
     * When its value is nonzero, the sprite getters add a shadow of that amount. It also fills the
     * key bits from 40 upward in getModelData.
     */
    public int animPhase;
    /**
     * Definitions are decoded from this archive, one group per loadDefinitions call. Its group
     * count sizes definitions and loaded.
     */
    public static GroupArchive definitionArchive;
    public int boundsA;
    public int boundsB;
    public int boundsC;
    public int boundsD;
    public int scrollY;
    public int stateD;
    public int boundsF;
    public int boundsH;
    public boolean modelFlag;
    public int boundsG;
    /**
     * Icon id, read as an unsigned short, with 65535 replaced by the constructor default. getIcon
     * and its copies return null when its product is -1, and otherwise cache under that product in
     * spriteCache.
     */
    public int iconId;
    public String textA;
    public String textB;
    public int sprA;
    public int sprB;
    public int sprC;
    public boolean textFlag;
    public int sampleA;
    public int sampleB;
    /**
     * Two signed shorts per sample slot, together with sampleIdsB. They are read only when the
     * slot's presence byte is 1, so absent slots keep 0.
     */
    public int[] sampleIdsA;
    public int[] sampleIdsB;
    /**
     * Sprite id for each of the 20 sample slots of a type 2 record, with -1 where the slot's
     * presence byte was not 1. The sample-sprite getters index it directly, so it must be
     * allocated before they are called.
     */
    public int[] sampleIdsC;
    public int spanX;
    /**
     * Bit set built from flag bytes, slot labels and typeSub values in the old format, and read
     * whole as a three-byte value in the new format. Each update reads it through one multiplier,
     * ORs in the new bits and stores the result back through the other.
     */
    public int flagBits;
    public int blendValue;
    public Object[] paramsG;
    public LocType parentDef;
    public int deltaA;
    public int deltaB;
    public boolean dragFlag;
    public String nameB;
    /**
     * Set to true by the object-list readers whenever they return a non-null list, so it records
     * whether any list in the record had entries.
     */
    public boolean hasListeners;
    public Object[] paramsH;
    public Object[] paramsI;
    /**
     * Vertical flip flag, read by the new-format type 5 branch. It supplies bit 39 of the sprite
     * cache key in getModelData.
     */
    public boolean mirrorVertical;
    public Object[] paramsJ;
    public int counterC;
    public Object[] paramsK;
    public static final int BASE_VALUE = 227;
    public boolean filled;
    public Object[] paramsL;
    public Object[] paramsM;
    public Object[] paramsN;
    public Object[] paramsO;
    public Object[] paramsP;
    public int[] valuesA;
    public boolean stateFlagC;
    public int[] valuesB;
    public Object[] paramsQ;
    public int[] valuesC;
    public Object[] paramsR;
    /**
     * Action strings. They are decoded from a counted list in the new format and grown on demand
     * by setAction and its copies, which leave null gaps.
     */
    public String[] extraStrings;
    public Object[] paramsZ;
    public Object[] paramsT;
    public Object[] paramsU;
    public int headerId;
    public Object[] paramsS;
    /**
     * Set to true by the new-format decoders and to false by the old-format ones, so it records
     * which layout produced the record.
     */
    public boolean isScripted = false;
    /**
     * Row tables built by the collision getters, created with capacity 8. It is kept apart from
     * modelCache, so the same packed key can name a sprite there and its table here without a
     * clash.
     */
    static ObjectCache rangeCache = new ObjectCache(8);
    public Object[] paramsAlt;
    public int spanY;
    public Object[] paramsExtra;
    public Object[] paramsV;
    /**
     * Lists of unsigned shorts from the old format, one inner array per list, with 65535 stored as
     * -1.
     */
    public int[][] groupedValues;
    /**
     * Paired index for index with keyExtras. Entry i holds the byte, and keyExtras[i] the unsigned
     * short, read together from the old format's keyed list.
     */
    public int[] keyValues;
    public int[] keyExtras;
    /**
     * Packed group and file id after its multiplier. loadDefinitions sets it before decoding
     * because both decoders fold its upper bits into rotationCode.
     */
    public int id = -1446010827;
    public String nameB2;
    /**
     * Starts as Camera.defaultOptionText. The old format reads it only for typeSub 1, 4, 5 or 6,
     * and substitutes a Camera text when the string read is empty.
     */
    public String cursorIcon;
    public Object[] paramsW;
    public int scrollX;
    public int boundsE;
    public Object[] paramsX;
    public int stateB;
    public int lodB;
    public int counterA;
    public boolean stateFlagA;
    public boolean stateFlagB;
    public Object[] paramsY;
    /**
     * Archive that the type 1 path of getTexturedModel loads raw models from.
     */
    static GroupArchive modelArchive;
    public int stateF;
    public int stateG;
    public int stateH;
    public int stateI;
    public boolean containerFlag;
    public int scrollHeight;
    /**
     * Paired with indexTableB: index i in both tables describes the same entry, and both have
     * spanX × spanY slots.
     */
    public int[] indexTableA;
    static LocType[] fallback;

    static {
        loadFailed = false;
    }

    /**
     * Returns the effect-processed sprite for aliasIndexA, or for aliasIndexB when alternate is
     * set. It first looks in modelCache under a long key built from the id, the mirror flags,
     * animCount and animPhase. On a miss it loads the sprite from blockArchive, applies flips,
     * padding, outlines and shadow, and caches the result. Null means either no sprite id or a
     * failed load, and only the failed load sets loadFailed.
     */
    public CacheBlock getCacheBlock(boolean alternate) {
        // Cleared first, so a stale true from an earlier call cannot survive a cache hit or a -1
        // id.
        loadFailed = false;
        int spriteId;
        if (alternate) {
            spriteId = -935550769 * aliasIndexB;
        } else {
            spriteId = aliasIndexA * 447460953;
        }
        // No sprite is chosen here, so loadFailed stays false and callers can tell this case apart
        // from a failed load.
        if (spriteId == -1) {
            return null;
        }
        // Packs the sprite id with both mirror flags, animCount and animPhase into one long, so
        // each combination of effects gets its own cache entry.
        long key = ((mirrorVertical ? 1L : 0L) << -887302884)
                + (((mirrorHorizontal ? 1L : 0L) << -2054729890) + (((long) (animCount * -1216800462) << 36) + spriteId))
                + ((long) (animPhase * 1411724295) << 40);
        CacheBlock sprite = (CacheBlock) modelCache.get(key);
        if (null != sprite) {
            return sprite;
        }
        CacheBlock loadedSprite = ColorState.loadCache(LocType.blockArchive, spriteId, 0, -1381023408);
        // The archive gave no data for this id, so nothing is cached and the next call tries the
        // archive again.
        if (loadedSprite == null) {
            loadFailed = true;
            return null;
        }
        // Effects are applied once, before caching, so any later cache hit already carries them.
        if (mirrorHorizontal) {
            loadedSprite.flipHorizontally();
        }
        if (mirrorVertical) {
            loadedSprite.flipVertically();
        }
        // Padding and the two outline passes depend only on animCount, and the shadow depends only
        // on animPhase.
        if (1803866225 * animCount > 0) {
            loadedSprite.pad(animCount * 1996882709);
        }
        if (animCount * 1996882709 >= 1) {
            loadedSprite.outline(1);
        }
        if (animCount * 152449181 >= 2) {
            loadedSprite.outline(16777215);
        }
        if (0 != animPhase * 1762119057) {
            loadedSprite.shadow(animPhase * 1762119057);
        }
        modelCache.put(loadedSprite, key);
        return loadedSprite;
    }

    /**
     * Reads a counted list of typed values: a count byte, then for each entry a type byte followed
     * by an int (type 0) or a string (type 1). Any other type byte leaves that entry null and
     * reads nothing more for it. A count of 0 returns null and leaves hasListeners unchanged. The
     * guard must not be -1395922786, which throws; no call in this class passes that value.
     * Example: the bytes 2, 0, int 7, 1, "go" give [Integer 7, "go"].
     */
    Object[] readObjects(ByteReader buffer, int guard) {
        try {
            // The count is an unsigned byte, so a list holds at most 255 entries.
            int count = buffer.readUnsignedByte(1242419136);
            if (count == 0) {
                if (guard == -1395922786) {
                    throw new IllegalStateException();
                }
                return null;
            }
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                int type = buffer.readUnsignedByte(2091716504);
                if (0 == type) {
                    if (guard == -1395922786) {
                        throw new IllegalStateException();
                    }
                    values[i] = new Integer(buffer.readInt(1825252031));
                } else if (type == 1) {
                    if (guard == -1395922786) {
                        throw new IllegalStateException();
                    }
                    values[i] = buffer.readString((byte) 0);
                }
            }
            // Reached only for non-empty lists.
            hasListeners = true;
            return values;
        } catch (RuntimeException exception) {
            // Any RuntimeException raised inside is rethrown through SpriteArchive.wrapError,
            // tagged with this method's label.
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.n(").append(')').toString());
        }
    }

    // Decodes the definition format that starts with a -1 marker byte.
    void decodeNewFormat(ByteReader buffer, int guard) {
        // The guard must be below -1319195800. At or above it, several branches throw or stop
        // decoding partway, leaving the record half filled. loadDefinitions passes -1773820258, so
        // none of those checks fire on the load path.
        try {
            // Skips the -1 marker byte that loadDefinitions tested to choose this decoder.
            buffer.readUnsignedByte(1935114401);
            isScripted = true;
            // The type byte read here selects which type branches below run. Several branches
            // write the same fields, such as hashA and animIndex.
            typeCode = buffer.readUnsignedByte(2032104800) * 1598788827;
            this.scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
            offsetX = buffer.readShort(2016778104) * 1300484349;
            this.offsetY = buffer.readShort(2016778104) * 1001712353;
            spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
            // Type 9 reads this span as a signed short; every other type reads it unsigned.
            if (-1216198829 * typeCode == 9) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                this.spanY = buffer.readShort(2016778104) * 338671721;
            } else {
                this.spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
            }
            // Four signed bytes follow. The type 6 branch checks resizeX and resizeY again to
            // decide whether two trailing shorts are present, so they must be read before it.
            this.resizeX = buffer.readByte((short) 3115) * 1241001875;
            resizeY = buffer.readByte((short) 3115) * 775068705;
            this.scaleB = buffer.readByte((short) 3115) * 706147083;
            headerId = buffer.readByte((short) 3115) * -443265565;
            // A raw 65535 becomes the constructor's default. Any other value is added to the upper
            // 16 bits of the id product, which is why id must be set before decoding.
            rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
            if (rotationCode * 71087909 == 65535) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                rotationCode = -579898541;
            } else {
                rotationCode = (71087909 * rotationCode + (595676643 * id & ~0xffff)) * 579898541;
            }
            boolean rotationValue;
            // Each flag byte in this format counts as true only when it equals exactly 1; any
            // other value gives false.
            if (buffer.readUnsignedByte(1859934803) == 1) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                rotationValue = true;
            } else {
                rotationValue = false;
            }
            hasRotation = rotationValue;
            // Type 0 extras: two unsigned shorts and a flag byte.
            if (0 == typeCode * -1216198829) {
                rotationBase = buffer.readUnsignedShort((byte) 76) * 970591;
                rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
                boolean value;
                if (buffer.readUnsignedByte(-1893867257) == 1) {
                    if (guard >= -1319195800) {
                        return;
                    }
                    value = true;
                } else {
                    value = false;
                }
                containerFlag = value;
            }
            // Type 5 sprite fields. Only aliasIndexA is read here, so aliasIndexB keeps its
            // constructor value, and the alternate path of the sprite getters sees that default.
            if (-1216198829 * typeCode == 5) {
                aliasIndexA = buffer.readInt(1832825408) * -531615255;
                lodB = buffer.readUnsignedShort((byte) 76) * -1940702007;
                boolean value;
                if (buffer.readUnsignedByte(-1029885542) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                spriteTiled = value;
                // animIndex, animCount and animPhase are single fields, but animCount and
                // animPhase feed both the effect steps and the cache key in getModelData.
                animIndex = buffer.readUnsignedByte(1236046190) * -1984192853;
                animCount = buffer.readUnsignedByte(1064701609) * 1869427773;
                animPhase = buffer.readInt(2121510640) * -1371237519;
                boolean horizontal;
                if (buffer.readUnsignedByte(584239134) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    horizontal = true;
                } else {
                    horizontal = false;
                }
                mirrorHorizontal = horizontal;
                boolean vertical;
                if (buffer.readUnsignedByte(-1772731862) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    vertical = true;
                } else {
                    vertical = false;
                }
                mirrorVertical = vertical;
            }
            // Type 6 model fields. The paletteSize constant set here is the modelType that
            // getTexturedModel uses for the inactive model.
            if (-1216198829 * typeCode == 6) {
                paletteSize = -106556063;
                paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
                if (65535 == paletteBaseA * -377142913) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    paletteBaseA = -1935179391;
                }
                boundsA = buffer.readShort(2016778104) * -2136375295;
                boundsB = buffer.readShort(2016778104) * -1148136593;
                boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
                boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
                layoutB = buffer.readUnsignedShort((byte) 76) * -1812844715;
                boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
                rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
                // A raw 65535 becomes the constructor's default, as with the other optional ids in
                // this record.
                if (65535 == -43739963 * rowStride) {
                    if (guard >= -1319195800) {
                        return;
                    }
                    rowStride = 997340659;
                }
                boolean value;
                if (buffer.readUnsignedByte(2125806147) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                modelFlag = value;
                // A short that this format carries but this decoder does not keep; it is read only
                // to keep later fields aligned.
                buffer.readUnsignedShort((byte) 76);
                // These two optional shorts are present only when the matching resize byte read
                // above was nonzero. Reading them under any other condition would shift every
                // later field.
                if (this.resizeX * -385661285 != 0) {
                    boundsF = buffer.readUnsignedShort((byte) 76) * -1115571187;
                }
                if (resizeY * 507766753 != 0) {
                    buffer.readUnsignedShort((byte) 76);
                }
            }
            // Type 4 text fields: icon id, one string, three sprite bytes, a flag and hashA.
            if (4 == -1216198829 * typeCode) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
                if (iconId * -1753331565 == 65535) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    iconId = -1456608667;
                }
                textA = buffer.readString((byte) 0);
                sprA = buffer.readUnsignedByte(891671500) * -1438381673;
                sprB = buffer.readUnsignedByte(-234747459) * -1909451875;
                sprC = buffer.readUnsignedByte(113854942) * -1138519341;
                boolean value;
                if (buffer.readUnsignedByte(1061764902) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                textFlag = value;
                hashA = buffer.readInt(2069438880) * 2077749221;
            }
            // Type 3 fields: hashA, a fill flag and animIndex.
            if (3 == -1216198829 * typeCode) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                hashA = buffer.readInt(2141085535) * 2077749221;
                boolean value;
                if (buffer.readUnsignedByte(-684697132) == 1) {
                    if (guard >= -1319195800) {
                        return;
                    }
                    value = true;
                } else {
                    value = false;
                }
                filled = value;
                animIndex = buffer.readUnsignedByte(1776866544) * -1984192853;
            }
            // Type 9 fields: a count byte, hashA and a line flag.
            if (-1216198829 * typeCode == 9) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                countD = buffer.readUnsignedByte(-1265298983) * -551672841;
                hashA = buffer.readInt(1806313621) * 2077749221;
                boolean value;
                if (buffer.readUnsignedByte(-426482838) == 1) {
                    if (guard >= -1319195800) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                lineFlag = value;
            }
            // A three-byte flag set stored whole, whereas the old format builds flagBits bit by
            // bit.
            flagBits = buffer.readMedium(725027312) * -366239931;
            nameB = buffer.readString((byte) 0);
            // A zero count leaves extraStrings untouched, which is null for a freshly constructed
            // record.
            int actionCount = buffer.readUnsignedByte(-371586201);
            if (actionCount > 0) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                extraStrings = new String[actionCount];
                for (int i = 0; i < actionCount; i++) {
                    extraStrings[i] = buffer.readString((byte) 0);
                }
            }
            // deltaA and deltaB are single unsigned bytes, so each is 0 to 255 before its
            // multiplier.
            deltaA = buffer.readUnsignedByte(804355541) * 4523211;
            deltaB = buffer.readUnsignedByte(877606604) * 127914329;
            boolean dragValue;
            if (buffer.readUnsignedByte(440586355) == 1) {
                if (guard >= -1319195800) {
                    throw new IllegalStateException();
                }
                dragValue = true;
            } else {
                dragValue = false;
            }
            dragFlag = dragValue;
            // nameA is the last header field; the listener lists begin right after it.
            nameA = buffer.readString((byte) 0);
            // Twenty-three optional object lists follow, then three optional int lists, in this
            // fixed order. Each one starts with its own count byte, and a count of 0 leaves the
            // field null. The object lists are the listeners (a script id, then its arguments, for
            // Layout.runEvent); the last five are those run when the friend or ignore list, the
            // clan channel, the offers, the trading post or the stats change. The int lists are the
            // variables, inventories and stats whose change runs the transmit listeners.
            onLoadListener = readObjects(buffer, 1225162941);
            onMouseOverListener = readObjects(buffer, -734258955);
            onMouseLeaveListener = readObjects(buffer, 734118920);
            onMouseRepeatListener = readObjects(buffer, 794918962);
            onClickListener = readObjects(buffer, 744852543);
            onHoldListener = readObjects(buffer, 1154909128);
            onReleaseListener = readObjects(buffer, -515976179);
            onScrollWheelListener = readObjects(buffer, 2081856179);
            onTimerListener = readObjects(buffer, -2031799184);
            onVarTransmitListener = readObjects(buffer, 2135391946);
            onInvTransmitListener = readObjects(buffer, -817736435);
            onStatTransmitListener = readObjects(buffer, -844538479);
            onChatTransmitListener = readObjects(buffer, -511831684);
            onKeyListener = readObjects(buffer, 719799821);
            actionSlots = readObjects(buffer, -1807375458);
            startListener = readObjects(buffer, 1810801545);
            endListener = readObjects(buffer, 720970469);
            closeListener = readObjects(buffer, -745433742);
            onFriendTransmitListener = readObjects(buffer, -745433742);
            onClanTransmitListener = readObjects(buffer, -745433742);
            onStockTransmitListener = readObjects(buffer, -745433742);
            onMiscTransmitListener = readObjects(buffer, -745433742);
            onTradeTransmitListener = readObjects(buffer, -745433742);
            // Each int list is a count byte followed by that many four-byte ints, and a count of 0
            // gives null.
            varTransmitTriggers = readIntArray(buffer, 1803610024);
            invTransmitTriggers = readIntArray(buffer, 1333435849);
            statTransmitTriggers = readIntArray(buffer, 735711517);
            return;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.d(").append(')').toString());
        }
    }

    /**
     * Stores the four archives and resets the static tables: definitions gets one null row and
     * loaded one false flag per group of definitionSource. It must run before getById or
     * loadDefinitions, whose table reads would otherwise hit null arrays. Calling it again drops
     * every definition loaded so far. init has the same body.
     */
    public static void initStatic(GroupArchive definitionSource, GroupArchive modelSource, GroupArchive spriteSource, GroupArchive secondarySource) {
        LocType.definitionArchive = definitionSource;
        LocType.modelArchive = modelSource;
        LocType.blockArchive = spriteSource;
        // The secondary archive is kept on SearchOffset, where the icon getters read it.
        SearchOffset.secondaryArchive = secondarySource;
        definitions = new LocType[LocType.definitionArchive.countGroups(-1625995457)][];
        loaded = new boolean[LocType.definitionArchive.countGroups(-1092852843)];
    }

    /**
     * Reads a count byte and that many four-byte ints, returning null for a count of 0. The guard
     * must be above -1170524325, or the method throws through wrapError; every call in this class
     * passes a larger value.
     */
    int[] readIntArray(ByteReader buffer, int guard) {
        try {
            int count = buffer.readUnsignedByte(-560657673);
            if (0 == count) {
                if (guard <= -1170524325) {
                    throw new IllegalStateException();
                }
                return null;
            }
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                if (guard <= -1170524325) {
                    throw new IllegalStateException();
                }
                values[i] = buffer.readInt(1817494447);
            }
            return values;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.m(").append(')').toString());
        }
    }

    /**
     * Same list format as readObjects, without the guard or the error wrapping: a count byte, then
     * a type byte per entry, with an int for 0 and a string for 1. Any other type byte leaves a
     * null entry and consumes nothing further.
     */
    Object[] readParams(ByteReader buffer) {
        int count = buffer.readUnsignedByte(1283746067);
        if (count == 0) {
            return null;
        }
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            int type = buffer.readUnsignedByte(-175267218);
            if (0 == type) {
                values[i] = new Integer(buffer.readInt(1882078593));
            } else if (type == 1) {
                values[i] = buffer.readString((byte) 0);
            }
        }
        hasListeners = true;
        return values;
    }

    /**
     * Returns the processed sprite for aliasIndexA, or for aliasIndexB when alternate is set. The
     * guard must equal -2040544420; any other value throws, wrapped, at the first check reached,
     * and the collision getters all pass that value. The key holds the sprite id in the low bits,
     * animCount from bit 36, the horizontal mirror at bit 38, the vertical mirror at bit 39 and
     * animPhase from bit 40. On a miss the sprite is loaded from blockArchive, transformed and
     * cached under that key.
     */
    public CacheBlock getModelData(boolean alternate, int guard) {
        try {
            loadFailed = false;
            int spriteId;
            if (alternate) {
                spriteId = -935550769 * aliasIndexB;
            } else {
                spriteId = aliasIndexA * 447460953;
            }
            // A -1 id means no sprite, so this returns null with loadFailed still false.
            if (spriteId == -1) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                return null;
            }
            long verticalBit;
            if (mirrorVertical) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                verticalBit = 1L;
            } else {
                verticalBit = 0L;
            }
            long verticalPart = verticalBit << 39;
            long horizontalBit;
            if (mirrorHorizontal) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                horizontalBit = 1L;
            } else {
                horizontalBit = 0L;
            }
            // Example: id 1000, count value 1, horizontal mirror only and phase 0 give 1000 + 2^36
            // + 2^38 = 343597384680.
            long key = verticalPart + ((horizontalBit << 38) + (((long) (animCount * 1996882709) << 36) + spriteId)) + ((long) (animPhase * 1762119057) << 40);
            CacheBlock sprite = (CacheBlock) modelCache.get(key);
            if (null != sprite) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                return sprite;
            }
            CacheBlock loadedSprite = ColorState.loadCache(LocType.blockArchive, spriteId, 0, 850320391);
            if (loadedSprite == null) {
                loadFailed = true;
                return null;
            }
            // Effects run in a fixed order before caching: horizontal flip, vertical flip, padding
            // by the count, a first outline when the count is 1 or more, a second outline when it
            // is 2 or more, then a shadow when the phase is nonzero. Example: count 2 and phase 0
            // give pad(2), outline(1), outline(16777215).
            if (mirrorHorizontal) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.flipHorizontally();
            }
            if (mirrorVertical) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.flipVertically();
            }
            if (1996882709 * animCount > 0) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.pad(animCount * 1996882709);
            }
            if (animCount * 1996882709 >= 1) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.outline(1);
            }
            if (animCount * 1996882709 >= 2) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.outline(16777215);
            }
            if (0 != animPhase * 1762119057) {
                if (guard != -2040544420) {
                    throw new IllegalStateException();
                }
                loadedSprite.shadow(animPhase * 1762119057);
            }
            // Cached after the effects, so later hits skip the whole pipeline.
            modelCache.put(loadedSprite, key);
            return loadedSprite;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.s(").append(')').toString());
        }
    }

    /**
     * Returns the icon for iconId. It first looks in spriteCache; on a miss it loads from
     * blockArchive together with SearchOffset.secondaryArchive. A loaded icon is cached, and a
     * null load sets loadFailed. The guard must equal 752826375 or the method throws through
     * wrapError. When the id product is -1 it returns null without touching loadFailed.
     */
    public ClippedRasteriser getIcon(int guard) {
        try {
            loadFailed = false;
            if (iconId * -1753331565 == -1) {
                if (guard != 752826375) {
                    throw new IllegalStateException();
                }
                return null;
            }
            ClippedRasteriser icon = (ClippedRasteriser) spriteCache.get(iconId * -1753331565);
            if (null != icon) {
                if (guard != 752826375) {
                    throw new IllegalStateException();
                }
                return icon;
            }
            // On failure nothing is cached, so the next call tries the archive again.
            ClippedRasteriser loadedIcon = ArrayUtil.loadSpriteData(blockArchive, SearchOffset.secondaryArchive, -1753331565 * iconId, 0, 1091984892);
            if (null != loadedIcon) {
                if (guard != 752826375) {
                    throw new IllegalStateException();
                }
                spriteCache.put(loadedIcon, iconId * -1753331565);
            } else {
                loadFailed = true;
            }
            return loadedIcon;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.r(").append(')').toString());
        }
    }

    /**
     * Returns the sprite for one of the 20 sample slots decoded by the type 2 branches, caching it
     * in modelCache under its bare id. A slot outside 0 to sampleIdsC.length - 1, or one marked
     * -1, returns null without setting loadFailed. A guard of 5 throws through wrapError.
     * sampleIdsC must already be allocated, which only the type 2 branches do.
     */
    public CacheBlock getSampleSprite(int slot, byte guard) {
        try {
            loadFailed = false;
            if (slot >= 0) {
                if (guard == 5) {
                    throw new IllegalStateException();
                }
                if (slot < sampleIdsC.length) {
                    int spriteId = sampleIdsC[slot];
                    if (spriteId == -1) {
                        return null;
                    }
                    CacheBlock sprite = (CacheBlock) modelCache.get(spriteId);
                    if (sprite != null) {
                        if (guard == 5) {
                            throw new IllegalStateException();
                        }
                        return sprite;
                    }
                    CacheBlock loadedSprite = ColorState.loadCache(blockArchive, spriteId, 0, -2067769482);
                    if (loadedSprite != null) {
                        if (guard == 5) {
                            throw new IllegalStateException();
                        }
                        modelCache.put(loadedSprite, spriteId);
                    } else {
                        loadFailed = true;
                    }
                    return loadedSprite;
                }
                if (guard == 5) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.k(").append(')').toString());
        }
    }

    // Decodes the older definition format.
    void decodeOldFormat(ByteReader buffer, int guard) {
        // The guard must not equal 204403965, because that value makes many branches throw or
        // return with the record half filled. loadDefinitions passes 1991067294, so no check fires
        // on the load path.
        try {
            isScripted = false;
            // The old format opens with two bytes: typeCode selects the type branches, and typeSub
            // selects the trailing name, cursor and flag blocks.
            typeCode = buffer.readUnsignedByte(-1474598303) * 1598788827;
            typeSub = buffer.readUnsignedByte(-794208632) * -666032347;
            this.scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
            offsetX = buffer.readShort(2016778104) * 1300484349;
            this.offsetY = buffer.readShort(2016778104) * 1001712353;
            spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
            // Unlike the new format, no type reads this span as signed.
            this.spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
            // animIndex sits in the shared header here, whereas the new format reads it only for
            // types 3 and 5.
            animIndex = buffer.readUnsignedByte(-771252517) * -1984192853;
            // Same rule as in the new format: 65535 gives the constructor default, and any other
            // value is merged with the upper bits of the id product.
            rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
            if (65535 == rotationCode * 71087909) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                rotationCode = -579898541;
            } else {
                rotationCode = 579898541 * (71087909 * rotationCode + (595676643 * id & ~0xffff));
            }
            // Optional value, with a raw 65535 mapped to the constructor default.
            blendValue = buffer.readUnsignedShort((byte) 76) * 1993062063;
            if (65535 == 1068458063 * blendValue) {
                blendValue = -1993062063;
            }
            // Keyed list: a count byte, then for each entry a byte into keyValues and an unsigned
            // short into keyExtras. A count of 0 leaves both arrays null.
            int keyCount = buffer.readUnsignedByte(-225886680);
            if (keyCount > 0) {
                if (guard == 204403965) {
                    return;
                }
                keyValues = new int[keyCount];
                keyExtras = new int[keyCount];
                for (int i = 0; i < keyCount; i++) {
                    if (guard == 204403965) {
                        return;
                    }
                    keyValues[i] = buffer.readUnsignedByte(-964496676);
                    keyExtras[i] = buffer.readUnsignedShort((byte) 76);
                }
            }
            // Grouped lists: a count byte, then for each list an unsigned-short length and that
            // many unsigned shorts. Example: count 1, length 2, values 5 and 65535 give
            // groupedValues = {{5, -1}}.
            int groupCount = buffer.readUnsignedByte(1410122906);
            if (groupCount > 0) {
                if (guard == 204403965) {
                    return;
                }
                groupedValues = new int[groupCount][];
                for (int i = 0; i < groupCount; i++) {
                    if (guard == 204403965) {
                        return;
                    }
                    int length = buffer.readUnsignedShort((byte) 76);
                    groupedValues[i] = new int[length];
                    for (int j = 0; j < length; j++) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        groupedValues[i][j] = buffer.readUnsignedShort((byte) 76);
                        if (groupedValues[i][j] == 65535) {
                            groupedValues[i][j] = -1;
                        }
                    }
                }
            }
            // Type 0 carries one short and a flag byte here; rotationBase is a new-format field
            // only.
            if (typeCode * -1216198829 == 0) {
                rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
                boolean value;
                if (buffer.readUnsignedByte(-636878012) == 1) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                hasRotation = value;
            }
            // Type 1 carries a short and a byte that are read and dropped, which keeps the later
            // shared fields aligned.
            if (typeCode * -1216198829 == 1) {
                if (guard == 204403965) {
                    return;
                }
                buffer.readUnsignedShort((byte) 76);
                buffer.readUnsignedByte(626456572);
            }
            // The two index tables get spanX × spanY slots. The span fields were read in the
            // header, so this allocation must come after it.
            if (2 == -1216198829 * typeCode) {
                indexTableA = new int[1739727059 * spanX * (683235289 * this.spanY)];
                indexTableB = new int[1739727059 * spanX * (this.spanY * 683235289)];
                // Four flag bytes follow. Each one equal to 1 sets one high bit of flagBits, in
                // the order 0x10000000, 0x40000000, 0x80000000, 0x20000000.
                if (buffer.readUnsignedByte(1038139859) == 1) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    flagBits = -366239931 * (1405688717 * flagBits | 0x10000000);
                }
                if (1 == buffer.readUnsignedByte(-167935819)) {
                    flagBits = (1405688717 * flagBits | 0x40000000) * -366239931;
                }
                if (buffer.readUnsignedByte(-223133125) == 1) {
                    if (guard == 204403965) {
                        return;
                    }
                    flagBits = -366239931 * (1405688717 * flagBits | 0x80000000);
                }
                if (1 == buffer.readUnsignedByte(-1493213949)) {
                    flagBits = -366239931 * (flagBits * 1405688717 | 0x20000000);
                }
                // Then come two bytes and 20 slot records. Each record is a presence byte and,
                // when that byte is 1, two signed shorts and a sprite id int. Absent slots get -1
                // in sampleIdsC, which the sample-sprite getters treat as no sprite.
                sampleA = buffer.readUnsignedByte(1075595308) * 1182606177;
                sampleB = buffer.readUnsignedByte(948028817) * -1220863491;
                sampleIdsA = new int[20];
                sampleIdsB = new int[20];
                sampleIdsC = new int[20];
                for (int i = 0; i < 20; i++) {
                    if (1 == buffer.readUnsignedByte(1846322796)) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        sampleIdsA[i] = buffer.readShort(2016778104);
                        sampleIdsB[i] = buffer.readShort(2016778104);
                        sampleIdsC[i] = buffer.readInt(2095929791);
                    } else {
                        sampleIdsC[i] = -1;
                    }
                }
                // Five label strings. A non-empty label at i also sets bit 23 + i, because + binds
                // tighter than <<. Example: a label at i = 2 sets 1 << 25, that is 0x2000000.
                slotNames = new String[5];
                for (int i = 0; i < 5; i++) {
                    String name = buffer.readString((byte) 0);
                    if (name.length() > 0) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        slotNames[i] = name;
                        flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                    }
                }
            }
            // Type 3 reads only a flag byte here; its hashA and sizes follow in the shared blocks
            // below.
            if (3 == -1216198829 * typeCode) {
                filled = buffer.readUnsignedByte(-991114497) == 1;
            }
            // Runs for types 4 and 1 only: the outer test lets type 4 fall through, and the inner
            // test breaks for everything except type 1. It reads sprB, sprC, sprA in that order,
            // which differs from the new format's A, B, C order.
            iconBlock: {
                if (-1216198829 * typeCode != 4) {
                    if (-1216198829 * typeCode != 1) {
                        break iconBlock;
                    }
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                }
                sprB = buffer.readUnsignedByte(934248156) * -1909451875;
                sprC = buffer.readUnsignedByte(-787858314) * -1138519341;
                sprA = buffer.readUnsignedByte(-1827114093) * -1438381673;
                iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
                if (65535 == -1753331565 * iconId) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    iconId = -1456608667;
                }
                boolean value;
                if (buffer.readUnsignedByte(-1503500482) == 1) {
                    if (guard == 204403965) {
                        return;
                    }
                    value = true;
                } else {
                    value = false;
                }
                textFlag = value;
            }
            // Type 4 adds two strings after the shared icon fields.
            if (typeCode * -1216198829 == 4) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                textA = buffer.readString((byte) 0);
                textB = buffer.readString((byte) 0);
            }
            // The else branch covers types 1 and 3 and the inner branch covers type 4, so hashA is
            // read for types 1, 3 and 4 only.
            if (typeCode * -1216198829 != 1 && -1216198829 * typeCode != 3) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                if (4 == -1216198829 * typeCode) {
                    if (guard == 204403965) {
                        return;
                    }
                    hashA = buffer.readInt(1946415238) * 2077749221;
                }
            } else {
                hashA = buffer.readInt(1946415238) * 2077749221;
            }
            // In the same way, the three size ints are read for types 3 and 4 only.
            if (3 != -1216198829 * typeCode) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                if (4 == typeCode * -1216198829) {
                    sizeB = buffer.readInt(1882950286) * 2056303893;
                    sizeC = buffer.readInt(2127882122) * -651648683;
                    sizeD = buffer.readInt(2074953041) * 1827352957;
                }
            } else {
                sizeB = buffer.readInt(1882950286) * 2056303893;
                sizeC = buffer.readInt(2127882122) * -651648683;
                sizeD = buffer.readInt(2074953041) * 1827352957;
            }
            // Old-format type 5 carries both alias ids, unlike the new format.
            if (5 == typeCode * -1216198829) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                aliasIndexA = buffer.readInt(1917214171) * -531615255;
                aliasIndexB = buffer.readInt(1860371096) * 427058735;
            }
            // Type 6 reads the inactive model pair (the paletteSize constant and paletteBaseA),
            // then the active pair (the paletteBaseB constant and paletteBaseC), then rowStride,
            // paletteBaseD and three bounds. Each optional id maps 65535 to the constructor
            // default.
            if (6 == -1216198829 * typeCode) {
                if (guard == 204403965) {
                    return;
                }
                paletteSize = -106556063;
                paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
                if (-377142913 * paletteBaseA == 65535) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    paletteBaseA = -1935179391;
                }
                paletteBaseB = -1107134283;
                paletteBaseC = buffer.readUnsignedShort((byte) 76) * 1794518641;
                if (65535 == paletteBaseC * -647507311) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    paletteBaseC = -1794518641;
                }
                rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
                if (65535 == rowStride * -43739963) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    rowStride = 997340659;
                }
                paletteBaseD = buffer.readUnsignedShort((byte) 76) * -876441953;
                if (65535 == paletteBaseD * 1460735327) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    paletteBaseD = 876441953;
                }
                boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
                boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
                boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
            }
            // Type 7 allocates the index tables as type 2 does, but then reads one sprite byte, an
            // icon id, a text flag, hashA, two signed shorts, one flag byte for bit 0x40000000 and
            // the five labels.
            if (-1216198829 * typeCode == 7) {
                if (guard == 204403965) {
                    return;
                }
                indexTableA = new int[this.spanY * 683235289 * (spanX * 1739727059)];
                indexTableB = new int[spanX * 1739727059 * (683235289 * this.spanY)];
                sprB = buffer.readUnsignedByte(1992939750) * -1909451875;
                iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
                if (65535 == iconId * -1753331565) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    iconId = -1456608667;
                }
                boolean value;
                if (buffer.readUnsignedByte(-1690616001) == 1) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    value = true;
                } else {
                    value = false;
                }
                textFlag = value;
                hashA = buffer.readInt(1804194306) * 2077749221;
                sampleA = buffer.readShort(2016778104) * 1182606177;
                sampleB = buffer.readShort(2016778104) * -1220863491;
                if (1 == buffer.readUnsignedByte(-823003011)) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    flagBits = -366239931 * (flagBits * 1405688717 | 0x40000000);
                }
                slotNames = new String[5];
                for (int i = 0; i < 5; i++) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    String name = buffer.readString((byte) 0);
                    if (name.length() > 0) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        slotNames[i] = name;
                        flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                    }
                }
            }
            // Type 8 carries only textA.
            if (-1216198829 * typeCode == 8) {
                textA = buffer.readString((byte) 0);
            }
            // Runs when typeSub is 2 or typeCode is 2. It reads two strings, then a short whose
            // low six bits go into bits 11 to 16 of flagBits. Example: a short of 0x00C5 keeps 5
            // and ORs in 5 << 11 = 10240.
            textBlock: {
                if (2 != typeSub * -916808531) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    if (typeCode * -1216198829 != 2) {
                        break textBlock;
                    }
                    if (guard == 204403965) {
                        return;
                    }
                }
                nameA = buffer.readString((byte) 0);
                nameB2 = buffer.readString((byte) 0);
                int bits = buffer.readUnsignedShort((byte) 76) & 0x3f;
                flagBits = (flagBits * 1405688717 | bits << 11) * -366239931;
            }
            // Runs for typeSub 1, 4, 5 or 6. An empty string falls back to a Camera text:
            // defaultOptionText for 1, toggleOptionText for 4 and 5, pauseOptionText for 6.
            cursorBlock: {
                if (typeSub * -916808531 != 1) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    if (4 != typeSub * -916808531 && 5 != -916808531 * typeSub) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        if (-916808531 * typeSub != 6) {
                            break cursorBlock;
                        }
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                    }
                }
                cursorIcon = buffer.readString((byte) 0);
                if (cursorIcon.length() == 0) {
                    if (guard == 204403965) {
                        return;
                    }
                    if (1 == -916808531 * typeSub) {
                        cursorIcon = Camera.defaultOptionText;
                    }
                    if (typeSub * -916808531 == 4) {
                        cursorIcon = Camera.toggleOptionText;
                    }
                    if (typeSub * -916808531 == 5) {
                        cursorIcon = Camera.toggleOptionText;
                    }
                    if (6 == typeSub * -916808531) {
                        if (guard == 204403965) {
                            throw new IllegalStateException();
                        }
                        cursorIcon = Camera.pauseOptionText;
                    }
                }
            }
            // typeSub 1, 4 or 5 sets bit 0x400000; the nested tests reach the same OR from three
            // branches.
            if (typeSub * -916808531 != 1) {
                if (guard == 204403965) {
                    throw new IllegalStateException();
                }
                if (-916808531 * typeSub != 4) {
                    if (guard == 204403965) {
                        throw new IllegalStateException();
                    }
                    if (typeSub * -916808531 == 5) {
                        if (guard == 204403965) {
                            return;
                        }
                        flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
                    }
                } else {
                    flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
                }
            } else {
                flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
            }
            // typeSub 6 sets bit 0 instead of bit 0x400000.
            if (6 == typeSub * -916808531) {
                flagBits = -366239931 * (flagBits * 1405688717 | 1);
            }
            return;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.l(").append(')').toString());
        }
    }

    /**
     * Unguarded sprite getter. It picks a sprite id, looks up a long key built from that id, the
     * mirror flags, animCount and animPhase in modelCache, and on a miss loads the sprite from
     * blockArchive. It then applies flips, padding, outlines and shadow according to the same
     * fields and caches the result. It returns null for a -1 id, or for a failed load, which also
     * sets loadFailed.
     */
    public CacheBlock getCacheBlockB(boolean alternate) {
        loadFailed = false;
        int spriteId;
        if (alternate) {
            spriteId = 92059053 * aliasIndexB;
        } else {
            spriteId = aliasIndexA * 447460953;
        }
        if (spriteId == -1) {
            return null;
        }
        long key = ((mirrorVertical ? 1L : 0L) << 656477269)
                + (((mirrorHorizontal ? 1L : 0L) << 1781126721) + (((long) (animCount * -494780522) << 36) + spriteId))
                + ((long) (animPhase * 1413949458) << -1892546896);
        // Checked before any archive access, so a hit returns at once and leaves loadFailed false.
        CacheBlock sprite = (CacheBlock) modelCache.get(key);
        if (null != sprite) {
            return sprite;
        }
        CacheBlock loadedSprite = ColorState.loadCache(LocType.blockArchive, spriteId, 0, -1912034968);
        if (loadedSprite == null) {
            loadFailed = true;
            return null;
        }
        if (mirrorHorizontal) {
            loadedSprite.flipHorizontally();
        }
        if (mirrorVertical) {
            loadedSprite.flipVertically();
        }
        // Effects run before caching, so a later hit on this key returns the sprite with them
        // already applied.
        if (1996882709 * animCount > 0) {
            loadedSprite.pad(animCount * -1363553705);
        }
        if (animCount * 83759565 >= 1) {
            loadedSprite.outline(1);
        }
        if (animCount * 1996882709 >= 2) {
            loadedSprite.outline(169464232);
        }
        if (0 != animPhase * 1716311093) {
            loadedSprite.shadow(animPhase * 1762119057);
        }
        modelCache.put(loadedSprite, key);
        return loadedSprite;
    }

    /**
     * Stores action at index in extraStrings. When the array is null or too short, it first grows
     * it to index + 1 and copies the existing entries, leaving skipped positions null. Example: a
     * 2-entry array and index 4 give a 5-entry array with entries 2 and 3 null. The guard must be
     * above 1413577784, or the method throws through wrapError.
     */
    public void setAction(int index, String action, int guard) {
        try {
            if (null != extraStrings) {
                if (guard <= 1413577784) {
                    throw new IllegalStateException();
                }
                // The index already fits, so the entry is overwritten in place without
                // reallocating.
                if (extraStrings.length > index) {
                    extraStrings[index] = action;
                    return;
                }
                if (guard <= 1413577784) {
                    throw new IllegalStateException();
                }
            }
            // Reached when the array is null or shorter than index + 1; the new length is exactly
            // index + 1.
            String[] actions = new String[index + 1];
            if (null != extraStrings) {
                if (guard <= 1413577784) {
                    throw new IllegalStateException();
                }
                for (int i = 0; i < extraStrings.length; i++) {
                    if (guard <= 1413577784) {
                        throw new IllegalStateException();
                    }
                    actions[i] = extraStrings[i];
                }
            }
            extraStrings = actions;
            extraStrings[index] = action;
            return;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.h(").append(')').toString());
        }
    }

    /**
     * Returns the definition that BuildStage.getCached gives for id when childIndex is -1, and
     * otherwise that entry of its subDefs. It returns null when the parent or subDefs is null, or
     * when childIndex is at or past the end. childIndex must be -1 or non-negative, because any
     * other negative value passes the length test and then fails on the array access.
     */
    public static LocType getChild(int id, int childIndex) {
        LocType parent = BuildStage.getCached(id, 1614189384);
        if (-1 == childIndex) {
            return parent;
        }
        if (parent != null && parent.subDefs != null && childIndex < parent.subDefs.length) {
            return parent.subDefs[childIndex];
        }
        return null;
    }

    /**
     * Same steps as initStatic. It stores the archives, puts the secondary one on SearchOffset,
     * and replaces definitions and loaded with empty tables sized by the group count, discarding
     * any loaded definitions.
     */
    public static void init(GroupArchive definitionSource, GroupArchive modelSource, GroupArchive spriteSource, GroupArchive secondarySource) {
        LocType.definitionArchive = definitionSource;
        LocType.modelArchive = modelSource;
        LocType.blockArchive = spriteSource;
        SearchOffset.secondaryArchive = secondarySource;
        definitions = new LocType[LocType.definitionArchive.countGroups(1735972563)][];
        loaded = new boolean[LocType.definitionArchive.countGroups(-1654133975)];
    }

    /**
     * Unguarded copy of getTexturedModel. It chooses (modelType, modelId) from the active or
     * inactive pair and returns null for type 0, or for type 1 with id -1. Otherwise it returns a
     * lit model, either from textureCache or freshly built for types 1 to 4, then applies
     * transformer when one is given.
     */
    public RenderModel getTexturedModelAlt(EntityDefinition transformer, int frame, boolean active, PlayerAppearance appearance) {
        loadFailed = false;
        int modelType;
        int modelId;
        if (active) {
            // The active pair comes from paletteBaseB and paletteBaseC, the inactive pair from
            // paletteSize and paletteBaseA.
            modelType = -15420003 * paletteBaseB;
            modelId = paletteBaseC * -647507311;
        } else {
            modelType = paletteSize * -1482076511;
            modelId = paletteBaseA * -377142913;
        }
        if (modelType == 0) {
            return null;
        }
        if (1 == modelType && modelId == -1) {
            return null;
        }
        // Key example: type 1 and id 500 give (1 << 16) + 500 = 66036, so ids below 65536 never
        // share a key across types.
        RenderModel model = (RenderModel) textureCache.get((modelType << 16) + modelId);
        if (null == model) {
            if (1 == modelType) {
                // Type 1 loads a raw model by id from modelArchive.
                Model source = Model.load(modelArchive, modelId, 0);
                if (null == source) {
                    loadFailed = true;
                    return null;
                }
                // Every source model is lit with the same arguments, except type 4, which adds the
                // item's ambient and contrast to the first two.
                model = source.light(64, 768, -50, -10, -50);
            }
            if (modelType == 2) {
                // Type 2 builds the model from the definition that AssetLoader.getDefinition
                // returns for modelId.
                Model source = AssetLoader.getDefinition(modelId, -1564324376).buildModelData((byte) -93);
                if (null == source) {
                    loadFailed = true;
                    return null;
                }
                model = source.light(64, 768, -50, -10, -50);
            }
            if (3 == modelType) {
                // A type 3 model needs the caller's appearance. Without one this returns null and
                // leaves loadFailed false.
                if (appearance == null) {
                    return null;
                }
                Model source = appearance.buildModelPartsGuarded((byte) -62);
                if (source == null) {
                    loadFailed = true;
                    return null;
                }
                model = source.light(64, 768, -50, -10, -50);
            }
            if (4 == modelType) {
                // Type 4 takes the model from the item definition for modelId.
                ItemEntry item = SequenceBuffer.loadDefinition(modelId, (short) 12466);
                Model source = item.getModel(10, 2101384087);
                if (source == null) {
                    loadFailed = true;
                    return null;
                }
                model = source.light(64 + item.ambient * -698536601, 1426605041 * item.contrast + 768, -50, -10, -50);
            }
            // Cached before the transform, so the stored model is untransformed and each call
            // applies its own frame.
            textureCache.put(model, modelId + (modelType << 16));
        }
        if (null != transformer) {
            model = transformer.transform(model, frame, (byte) 53);
        }
        return model;
    }

    /**
     * Splits the packed id into group (upper bits) and file (low 16 bits). A negative id gives a
     * negative group and the array access throws. When the row or entry is missing, a true return
     * from loadDefinitions is taken to mean definitions[group] has been filled. The entry can
     * still be null if that file had no data.
     */
    public static LocType getById(int id) {
        // Example: id 0x30007 = 196615 gives group 3 and file 7.
        int group = id >> 16;
        int file = id & 0xffff;
        // The short-circuit skips loadDefinitions when the entry is already present. When the row
        // exists but this entry is null, loadDefinitions still runs; for a loaded group it returns
        // true at once, and the null entry is returned.
        if (definitions[group] != null && definitions[group][file] != null || loadDefinitions(group)) {
            return definitions[group][file];
        }
        return null;
    }

    /**
     * Builds a per-row span table for the processed sprite. For each row, start is the first
     * column whose pixel is 0, and end is one past the last such column at or after start; a row
     * with no such pixel uses 0 and width. The alternate id is dropped when its product is -1. The
     * table is cached in rangeCache, and the sprite comes from getModelData with its required
     * guard. Example: row pixels 5, 0, 0, 7 give start 1 and length 2.
     */
    public RangeTable getCollisionData(boolean alternate) {
        if (1769088930 * aliasIndexB == -1) {
            alternate = false;
        }
        int spriteId = alternate ? -935550769 * aliasIndexB : aliasIndexA * -1397235875;
        if (spriteId == -1) {
            return null;
        }
        long key = ((long) (1762119057 * animPhase) << 40) + (((mirrorVertical ? 1L : 0L) << 53009252)
                + (spriteId + ((long) (1996882709 * animCount) << -659545212) + ((mirrorHorizontal ? 1L : 0L) << 38)));
        RangeTable data = (RangeTable) rangeCache.get(key);
        if (null != data) {
            return data;
        }
        CacheBlock sprite = getModelData(alternate, -2040544420);
        if (null == sprite) {
            return null;
        }
        // Works on a copy of the sprite from getModelData; only its width, height and pixels are
        // read.
        CacheBlock copy = sprite.copy();
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];
        // A row with no 0 pixel gets start 0 and length width. A row whose only 0 pixel is at
        // column c gets start c and length 1.
        for (int row = 0; row < copy.height; row++) {
            int start = 0;
            int end = copy.width;
            for (int col = 0; col < copy.width; col++) {
                if (copy.pixels[copy.width * row + col] == 0) {
                    start = col;
                    break;
                }
            }
            for (int col = copy.width - 1; col >= start; col--) {
                if (0 == copy.pixels[row * copy.width + col]) {
                    end = col + 1;
                    break;
                }
            }
            starts[row] = start;
            lengths[row] = end - start;
        }
        // The table keeps the width, height, row lengths, row starts and sprite id, and it is
        // cached under the same key used for the lookup above.
        RangeTable created = new RangeTable(copy.width, copy.height, lengths, starts, spriteId);
        rangeCache.put(created, key);
        return created;
    }

    /**
     * Same lookup as getChild: -1 returns the parent itself, and a non-negative index below
     * subDefs.length returns that child.
     */
    public static LocType getChildStatic(int id, int childIndex) {
        LocType parent = BuildStage.getCached(id, 820653984);
        if (-1 == childIndex) {
            return parent;
        }
        if (parent != null && parent.subDefs != null && childIndex < parent.subDefs.length) {
            return parent.subDefs[childIndex];
        }
        return null;
    }

    /**
     * Decodes every file of one group into definitions[group] and marks the group done. Returns
     * false, changing nothing, while the archive reports the group not ready, so callers can retry
     * later. Once loaded[group] is true the group is never decoded again. A group the archive
     * does not have, such as -1 for no interface, is never loaded.
     */
    public static boolean loadDefinitions(int group) {
        if (group < 0 || group >= loaded.length) {
            return false;
        }
        if (loaded[group]) {
            return true;
        }
        if (!definitionArchive.isGroupLoadedChecked(group, 1935471490)) {
            return false;
        }
        int fileCount = definitionArchive.getFileCountAt(group, (byte) 68);
        // An empty group is marked loaded without allocating a row.
        if (fileCount == 0) {
            loaded[group] = true;
            return true;
        }
        // An existing row is reused, and only its null entries are decoded below, so entries
        // already present are kept.
        if (definitions[group] == null) {
            definitions[group] = new LocType[fileCount];
        }
        for (int file = 0; file < fileCount; file++) {
            if (null == definitions[group][file]) {
                byte[] data = definitionArchive.loadFile(group, file, 85927516);
                if (null != data) {
                    definitions[group][file] = new LocType();
                    // Set before decoding because both decoders fold the upper bits of id into
                    // rotationCode. Example: group 3 and file 7 pack to 7 + (3 << 16) = 196615
                    // before the multiplier.
                    definitions[group][file].id = 1446010827 * (file + (group << 16));
                    // A first byte of -1 selects the new format, whose decoder skips that byte.
                    // Any other value is already the old format's type byte.
                    if (data[0] == -1) {
                        definitions[group][file].decodeNewFormat(new ByteReader(data), -1773820258);
                    } else {
                        definitions[group][file].decodeOldFormat(new ByteReader(data), 1991067294);
                    }
                }
            }
        }
        loaded[group] = true;
        return true;
    }

    /**
     * Reads the old definition layout in the same field order as decodeOldFormat, written with
     * plain conditions and without the guard or error wrapping. As there, id must already be set
     * because it feeds rotationCode.
     */
    void readTypeLegacy(ByteReader buffer) {
        isScripted = false;
        typeCode = buffer.readUnsignedByte(-1975400521) * 1598788827;
        typeSub = buffer.readUnsignedByte(-631632728) * -666032347;
        scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
        offsetX = buffer.readShort(2016778104) * 1300484349;
        this.offsetY = buffer.readShort(2016778104) * 1001712353;
        spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
        spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
        animIndex = buffer.readUnsignedByte(-240312714) * -1984192853;
        rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
        if (65535 == rotationCode * 71087909) {
            rotationCode = -579898541;
        } else {
            rotationCode = 579898541 * (71087909 * rotationCode + (595676643 * id & ~0xffff));
        }
        blendValue = buffer.readUnsignedShort((byte) 76) * 1993062063;
        if (65535 == 1068458063 * blendValue) {
            blendValue = -1993062063;
        }
        // Keyed list: a count byte, then byte and unsigned-short pairs. A count of 0 leaves both
        // arrays null.
        int keyCount = buffer.readUnsignedByte(-929646551);
        if (keyCount > 0) {
            keyValues = new int[keyCount];
            keyExtras = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                keyValues[i] = buffer.readUnsignedByte(287610042);
                keyExtras[i] = buffer.readUnsignedShort((byte) 76);
            }
        }
        int groupCount = buffer.readUnsignedByte(2110515317);
        // Each grouped list has its own unsigned-short length, and any 65535 inside is stored as
        // -1.
        if (groupCount > 0) {
            groupedValues = new int[groupCount][];
            for (int i = 0; i < groupCount; i++) {
                int length = buffer.readUnsignedShort((byte) 76);
                groupedValues[i] = new int[length];
                for (int j = 0; j < length; j++) {
                    groupedValues[i][j] = buffer.readUnsignedShort((byte) 76);
                    if (groupedValues[i][j] == 65535) {
                        groupedValues[i][j] = -1;
                    }
                }
            }
        }
        if (typeCode * -1216198829 == 0) {
            rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
            hasRotation = buffer.readUnsignedByte(-838477381) == 1;
        }
        if (typeCode * -1216198829 == 1) {
            buffer.readUnsignedShort((byte) 76);
            buffer.readUnsignedByte(572826051);
        }
        if (2 == -1216198829 * typeCode) {
            // Both index tables are sized from the spans read in the header.
            indexTableA = new int[1739727059 * spanX * (683235289 * spanY)];
            indexTableB = new int[1739727059 * spanX * (spanY * 683235289)];
            if (buffer.readUnsignedByte(-1921663217) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x10000000);
            }
            if (1 == buffer.readUnsignedByte(640732177)) {
                flagBits = (1405688717 * flagBits | 0x40000000) * -366239931;
            }
            if (buffer.readUnsignedByte(373317059) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x80000000);
            }
            if (1 == buffer.readUnsignedByte(-817428808)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x20000000);
            }
            sampleA = buffer.readUnsignedByte(-1925415843) * 1182606177;
            sampleB = buffer.readUnsignedByte(608576758) * -1220863491;
            sampleIdsA = new int[20];
            sampleIdsB = new int[20];
            sampleIdsC = new int[20];
            // Twenty sample slot records. An absent slot stores -1 in sampleIdsC and leaves the
            // other two entries at 0.
            for (int i = 0; i < 20; i++) {
                if (1 == buffer.readUnsignedByte(361055738)) {
                    sampleIdsA[i] = buffer.readShort(2016778104);
                    sampleIdsB[i] = buffer.readShort(2016778104);
                    sampleIdsC[i] = buffer.readInt(1920479247);
                } else {
                    sampleIdsC[i] = -1;
                }
            }
            slotNames = new String[5];
            // Non-empty labels set bit 23 + i, and i runs from 0 to 4, so bits 23 to 27 are used.
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (3 == -1216198829 * typeCode) {
            filled = buffer.readUnsignedByte(-865606779) == 1;
        }
        // Icon block for types 4 and 1, read in the order sprB, sprC, sprA.
        if (-1216198829 * typeCode == 4 || -1216198829 * typeCode == 1) {
            sprB = buffer.readUnsignedByte(-973184425) * -1909451875;
            sprC = buffer.readUnsignedByte(828335913) * -1138519341;
            sprA = buffer.readUnsignedByte(-1899528480) * -1438381673;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == -1753331565 * iconId) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(-988343235) == 1;
        }
        if (typeCode * -1216198829 == 4) {
            textA = buffer.readString((byte) 0);
            textB = buffer.readString((byte) 0);
        }
        // hashA is present for types 1, 3 and 4, and the three size ints for types 3 and 4.
        if (typeCode * -1216198829 == 1 || -1216198829 * typeCode == 3 || 4 == -1216198829 * typeCode) {
            hashA = buffer.readInt(2112569158) * 2077749221;
        }
        if (3 == -1216198829 * typeCode || 4 == typeCode * -1216198829) {
            sizeB = buffer.readInt(1819738423) * 2056303893;
            sizeC = buffer.readInt(2034333822) * -651648683;
            sizeD = buffer.readInt(1999539333) * 1827352957;
        }
        if (5 == typeCode * -1216198829) {
            aliasIndexA = buffer.readInt(1810952881) * -531615255;
            aliasIndexB = buffer.readInt(1864251509) * 427058735;
        }
        // Type 6 model pairs and bounds, with 65535 mapped to the constructor default for each
        // optional id.
        if (6 == -1216198829 * typeCode) {
            paletteSize = -106556063;
            paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
            if (-377142913 * paletteBaseA == 65535) {
                paletteBaseA = -1935179391;
            }
            paletteBaseB = -1107134283;
            paletteBaseC = buffer.readUnsignedShort((byte) 76) * 1794518641;
            if (65535 == paletteBaseC * -647507311) {
                paletteBaseC = -1794518641;
            }
            rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
            if (65535 == rowStride * -43739963) {
                rowStride = 997340659;
            }
            paletteBaseD = buffer.readUnsignedShort((byte) 76) * -876441953;
            if (65535 == paletteBaseD * 1460735327) {
                paletteBaseD = 876441953;
            }
            boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
            boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
            boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
        }
        // Type 7 shares the table allocation and label loop with type 2 but has its own short
        // field list.
        if (-1216198829 * typeCode == 7) {
            indexTableA = new int[spanY * 683235289 * (spanX * 1739727059)];
            indexTableB = new int[spanX * 1739727059 * (683235289 * spanY)];
            sprB = buffer.readUnsignedByte(1418025153) * -1909451875;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == iconId * -1753331565) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(319442757) == 1;
            hashA = buffer.readInt(1835541333) * 2077749221;
            sampleA = buffer.readShort(2016778104) * 1182606177;
            sampleB = buffer.readShort(2016778104) * -1220863491;
            if (1 == buffer.readUnsignedByte(95901693)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x40000000);
            }
            slotNames = new String[5];
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (-1216198829 * typeCode == 8) {
            textA = buffer.readString((byte) 0);
        }
        if (2 == typeSub * -916808531 || typeCode * -1216198829 == 2) {
            nameA = buffer.readString((byte) 0);
            nameB2 = buffer.readString((byte) 0);
            // Only the low six bits of this short are kept, shifted into bits 11 to 16.
            int bits = buffer.readUnsignedShort((byte) 76) & 0x3f;
            flagBits = (flagBits * 1405688717 | bits << 11) * -366239931;
        }
        if (typeSub * -916808531 == 1 || (4 == typeSub * -916808531 || 5 == -916808531 * typeSub) || -916808531 * typeSub == 6) {
            cursorIcon = buffer.readString((byte) 0);
            // An empty cursor string falls back to the Camera text chosen by typeSub.
            if (cursorIcon.length() == 0) {
                if (1 == -916808531 * typeSub) {
                    cursorIcon = Camera.defaultOptionText;
                }
                if (typeSub * -916808531 == 4) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (typeSub * -916808531 == 5) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (6 == typeSub * -916808531) {
                    cursorIcon = Camera.pauseOptionText;
                }
            }
        }
        if (typeSub * -916808531 == 1 || -916808531 * typeSub == 4 || typeSub * -916808531 == 5) {
            flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
        }
        // typeSub 6 sets bit 0 of flagBits.
        if (6 == typeSub * -916808531) {
            flagBits = -366239931 * (flagBits * 1405688717 | 1);
        }
    }

    /**
     * Another reader of the old layout with the same field order as decodeOldFormat, without the
     * guard or error wrapping. id must be set beforehand, since rotationCode uses its upper bits.
     */
    void decodeOldFormatAlt(ByteReader buffer) {
        isScripted = false;
        typeCode = buffer.readUnsignedByte(1047574144) * 1598788827;
        typeSub = buffer.readUnsignedByte(-525218958) * -666032347;
        scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
        offsetX = buffer.readShort(2016778104) * 1300484349;
        this.offsetY = buffer.readShort(2016778104) * 1001712353;
        spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
        spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
        animIndex = buffer.readUnsignedByte(1111057523) * -1984192853;
        rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
        if (65535 == rotationCode * 71087909) {
            rotationCode = -579898541;
        } else {
            rotationCode = 579898541 * (71087909 * rotationCode + (595676643 * id & ~0xffff));
        }
        blendValue = buffer.readUnsignedShort((byte) 76) * 1993062063;
        if (65535 == 1068458063 * blendValue) {
            blendValue = -1993062063;
        }
        int keyCount = buffer.readUnsignedByte(-1203382800);
        // A count of 0 skips the keyed list and leaves keyValues and keyExtras null.
        if (keyCount > 0) {
            keyValues = new int[keyCount];
            keyExtras = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                keyValues[i] = buffer.readUnsignedByte(-819082371);
                keyExtras[i] = buffer.readUnsignedShort((byte) 76);
            }
        }
        int groupCount = buffer.readUnsignedByte(44112971);
        // Grouped lists: per list an unsigned-short length, then that many unsigned shorts, with
        // 65535 turned into -1.
        if (groupCount > 0) {
            groupedValues = new int[groupCount][];
            for (int i = 0; i < groupCount; i++) {
                int length = buffer.readUnsignedShort((byte) 76);
                groupedValues[i] = new int[length];
                for (int j = 0; j < length; j++) {
                    groupedValues[i][j] = buffer.readUnsignedShort((byte) 76);
                    if (groupedValues[i][j] == 65535) {
                        groupedValues[i][j] = -1;
                    }
                }
            }
        }
        if (typeCode * -1216198829 == 0) {
            rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
            hasRotation = buffer.readUnsignedByte(-1468220823) == 1;
        }
        if (typeCode * -1216198829 == 1) {
            buffer.readUnsignedShort((byte) 76);
            buffer.readUnsignedByte(847266918);
        }
        // Type 2: index tables, four flag bytes for the high bits of flagBits, two bytes, 20
        // sample slots and five labels.
        if (2 == -1216198829 * typeCode) {
            indexTableA = new int[1739727059 * spanX * (683235289 * spanY)];
            indexTableB = new int[1739727059 * spanX * (spanY * 683235289)];
            if (buffer.readUnsignedByte(409410038) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x10000000);
            }
            if (1 == buffer.readUnsignedByte(-1485810364)) {
                flagBits = (1405688717 * flagBits | 0x40000000) * -366239931;
            }
            if (buffer.readUnsignedByte(1322316657) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x80000000);
            }
            if (1 == buffer.readUnsignedByte(-678688743)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x20000000);
            }
            sampleA = buffer.readUnsignedByte(-1961734083) * 1182606177;
            sampleB = buffer.readUnsignedByte(-1260184994) * -1220863491;
            sampleIdsA = new int[20];
            sampleIdsB = new int[20];
            sampleIdsC = new int[20];
            for (int i = 0; i < 20; i++) {
                if (1 == buffer.readUnsignedByte(-1030978972)) {
                    sampleIdsA[i] = buffer.readShort(2016778104);
                    sampleIdsB[i] = buffer.readShort(2016778104);
                    sampleIdsC[i] = buffer.readInt(2050404237);
                } else {
                    sampleIdsC[i] = -1;
                }
            }
            slotNames = new String[5];
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (3 == -1216198829 * typeCode) {
            filled = buffer.readUnsignedByte(1267380441) == 1;
        }
        // Types 4 and 1 share the icon block, read as sprB, sprC, sprA, icon id and text flag.
        if (-1216198829 * typeCode == 4 || -1216198829 * typeCode == 1) {
            sprB = buffer.readUnsignedByte(2134992430) * -1909451875;
            sprC = buffer.readUnsignedByte(-868820048) * -1138519341;
            sprA = buffer.readUnsignedByte(-34394966) * -1438381673;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == -1753331565 * iconId) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(1529760638) == 1;
        }
        if (typeCode * -1216198829 == 4) {
            textA = buffer.readString((byte) 0);
            textB = buffer.readString((byte) 0);
        }
        // hashA for types 1, 3 and 4.
        if (typeCode * -1216198829 == 1 || (-1216198829 * typeCode == 3 || 4 == -1216198829 * typeCode)) {
            hashA = buffer.readInt(1789754570) * 2077749221;
        }
        // Three size ints for types 3 and 4.
        if (3 == -1216198829 * typeCode || 4 == typeCode * -1216198829) {
            sizeB = buffer.readInt(1969619385) * 2056303893;
            sizeC = buffer.readInt(2127414983) * -651648683;
            sizeD = buffer.readInt(1863436205) * 1827352957;
        }
        if (5 == typeCode * -1216198829) {
            aliasIndexA = buffer.readInt(1959990307) * -531615255;
            aliasIndexB = buffer.readInt(1884023362) * 427058735;
        }
        // Type 6 reads both model pairs, rowStride, paletteBaseD and three bounds.
        if (6 == -1216198829 * typeCode) {
            paletteSize = -106556063;
            paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
            if (-377142913 * paletteBaseA == 65535) {
                paletteBaseA = -1935179391;
            }
            paletteBaseB = -1107134283;
            paletteBaseC = buffer.readUnsignedShort((byte) 76) * 1794518641;
            if (65535 == paletteBaseC * -647507311) {
                paletteBaseC = -1794518641;
            }
            rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
            if (65535 == rowStride * -43739963) {
                rowStride = 997340659;
            }
            paletteBaseD = buffer.readUnsignedShort((byte) 76) * -876441953;
            if (65535 == paletteBaseD * 1460735327) {
                paletteBaseD = 876441953;
            }
            boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
            boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
            boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
        }
        if (-1216198829 * typeCode == 7) {
            indexTableA = new int[spanY * 683235289 * (spanX * 1739727059)];
            indexTableB = new int[spanX * 1739727059 * (683235289 * spanY)];
            sprB = buffer.readUnsignedByte(-1154728130) * -1909451875;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == iconId * -1753331565) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(-848672931) == 1;
            hashA = buffer.readInt(2106647809) * 2077749221;
            sampleA = buffer.readShort(2016778104) * 1182606177;
            sampleB = buffer.readShort(2016778104) * -1220863491;
            if (1 == buffer.readUnsignedByte(-889729989)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x40000000);
            }
            slotNames = new String[5];
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (-1216198829 * typeCode == 8) {
            textA = buffer.readString((byte) 0);
        }
        // The name block runs for typeSub 2 or typeCode 2 and ORs six bits into flagBits from bit
        // 11.
        if (2 == typeSub * -916808531 || typeCode * -1216198829 == 2) {
            nameA = buffer.readString((byte) 0);
            nameB2 = buffer.readString((byte) 0);
            int bits = buffer.readUnsignedShort((byte) 76) & 0x3f;
            flagBits = (flagBits * 1405688717 | bits << 11) * -366239931;
        }
        // Cursor text for typeSub 1, 4, 5 or 6, with a Camera default when the string is empty.
        if (typeSub * -916808531 == 1 || (4 == typeSub * -916808531 || (5 == -916808531 * typeSub || -916808531 * typeSub == 6))) {
            cursorIcon = buffer.readString((byte) 0);
            if (cursorIcon.length() == 0) {
                if (1 == -916808531 * typeSub) {
                    cursorIcon = Camera.defaultOptionText;
                }
                if (typeSub * -916808531 == 4) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (typeSub * -916808531 == 5) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (6 == typeSub * -916808531) {
                    cursorIcon = Camera.pauseOptionText;
                }
            }
        }
        // typeSub 1, 4 or 5 sets bit 0x400000, and typeSub 6 sets bit 0 below.
        if (typeSub * -916808531 == 1 || (-916808531 * typeSub == 4 || typeSub * -916808531 == 5)) {
            flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
        }
        if (6 == typeSub * -916808531) {
            flagBits = -366239931 * (flagBits * 1405688717 | 1);
        }
    }

    /**
     * Sets every field a decoder may skip to its default, so fields that neither format touches
     * keep these values. Several defaults equal the replacements the decoders use for a raw 65535.
     * An absent id therefore reads the same whether it was never read or was read as 65535.
     */
    public LocType() {
        parentId = -897386801;
        typeSub = 0;
        scaleA = 0;
        scaleB = 0;
        headerId = 0;
        resizeX = 0;
        resizeY = 0;
        offsetX = 0;
        offsetY = 0;
        spanX = 0;
        spanY = 0;
        scrollX = 0;
        scrollY = 0;
        scrollWidth = 0;
        scrollHeight = 0;
        baseValueA = -712054035;
        baseValueB = -391328725;
        rotationCode = -579898541;
        hasRotation = false;
        counterA = 0;
        counterB = 0;
        rotationBase = 0;
        rotationSlot = 0;
        hashA = 0;
        sizeB = 0;
        sizeC = 0;
        sizeD = 0;
        filled = false;
        styleType = StyleType.DEFAULT;
        animIndex = 0;
        counterC = 0;
        countD = -551672841;
        lineFlag = false;
        aliasIndexA = 531615255;
        aliasIndexB = -427058735;
        lodB = 0;
        spriteTiled = false;
        animCount = 0;
        animPhase = 0;
        paletteSize = -106556063;
        paletteBaseA = -1935179391;
        paletteBaseB = -1107134283;
        paletteBaseC = -1794518641;
        rowStride = 997340659;
        paletteBaseD = 876441953;
        boundsA = 0;
        boundsB = 0;
        boundsC = 0;
        boundsD = 0;
        layoutB = 0;
        boundsE = -96364652;
        boundsF = 0;
        boundsH = 0;
        modelFlag = false;
        boundsG = 1774911994;
        iconId = -1456608667;
        textA = "";
        textB = "";
        sprA = 0;
        sprB = 0;
        sprC = 0;
        textFlag = false;
        sampleA = 0;
        sampleB = 0;
        flagBits = 0;
        nameB = "";
        parentDef = null;
        deltaA = 0;
        deltaB = 0;
        dragFlag = false;
        nameA = "";
        hasListeners = false;
        blendValue = -1993062063;
        nameB2 = "";
        // Old-format decoding replaces this only for typeSub 1, 4, 5 or 6.
        cursorIcon = Camera.defaultOptionText;
        cacheKeyA = 462521657;
        stateA = 0;
        stateB = 0;
        stateC = 0;
        stateFlagA = false;
        stateFlagB = false;
        stateD = 467909761;
        stateE = 0;
        stateF = 0;
        stateG = 0;
        stateH = -481652021;
        stateI = 1782252899;
        containerFlag = false;
        stateFlagC = false;
    }

    /**
     * Unguarded copy of setAction. It grows extraStrings to index + 1 when the array is null or
     * too short, copying old entries and leaving new gaps null, then stores action at index.
     */
    public void setActionAt(int index, String action) {
        if (null == extraStrings || extraStrings.length <= index) {
            String[] actions = new String[index + 1];
            if (null != extraStrings) {
                for (int i = 0; i < extraStrings.length; i++) {
                    actions[i] = extraStrings[i];
                }
            }
            extraStrings = actions;
        }
        extraStrings[index] = action;
    }

    /**
     * Same list format as readParams: a count byte, then for each entry a type byte with an int
     * for 0 or a string for 1. It returns null for a count of 0 and sets hasListeners for any
     * other count.
     */
    Object[] readObjectArray(ByteReader buffer) {
        int count = buffer.readUnsignedByte(1265527195);
        if (count == 0) {
            return null;
        }
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            int type = buffer.readUnsignedByte(603447982);
            if (0 == type) {
                values[i] = new Integer(buffer.readInt(1920257947));
            } else if (type == 1) {
                values[i] = buffer.readString((byte) 0);
            }
        }
        hasListeners = true;
        return values;
    }

    /**
     * Exchanges entries first and second in both index tables together, so the pairs stay aligned.
     * Both tables must exist, which only the type 2 and type 7 branches arrange, and both indices
     * must be below their length; a failure is rethrown through wrapError. The guard is not
     * checked.
     */
    public void swapVertexSlotsAt(int first, int second, int guard) {
        try {
            int index = indexTableA[second];
            indexTableA[second] = indexTableA[first];
            indexTableA[first] = index;
            int value = indexTableB[second];
            indexTableB[second] = indexTableB[first];
            indexTableB[first] = value;
            return;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.g(").append(')').toString());
        }
    }

    /**
     * Same growth and store as setActionAt: null or short arrays become index + 1 long, with the
     * old entries copied.
     */
    public void setActionCopy(int index, String action) {
        if (null == extraStrings || extraStrings.length <= index) {
            String[] actions = new String[index + 1];
            if (null != extraStrings) {
                for (int i = 0; i < extraStrings.length; i++) {
                    actions[i] = extraStrings[i];
                }
            }
            extraStrings = actions;
        }
        extraStrings[index] = action;
    }

    /**
     * Unguarded readIntArray: a count byte, then that many four-byte ints. A count of 0 gives
     * null.
     */
    int[] readIntArrayPlain(ByteReader buffer) {
        int count = buffer.readUnsignedByte(-156759857);
        if (0 == count) {
            return null;
        }
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = buffer.readInt(1805978472);
        }
        return values;
    }

    /**
     * Reads the new layout with the same header and type branches as decodeNewFormat, without the
     * guard. After nameA it reads eighteen object lists into the params fields instead of the
     * listener fields, then three int lists into valuesA to valuesC.
     */
    void decodeNewFormatAlt(ByteReader buffer) {
        // Skips the -1 marker byte that selected this layout.
        buffer.readUnsignedByte(-1169756660);
        isScripted = true;
        typeCode = buffer.readUnsignedByte(-1390950698) * 1598788827;
        scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
        offsetX = buffer.readShort(2016778104) * 1300484349;
        this.offsetY = buffer.readShort(2016778104) * 1001712353;
        spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
        // Type 9 reads the second span as a signed short, and every other type reads it unsigned.
        if (-1216198829 * typeCode == 9) {
            spanY = buffer.readShort(2016778104) * 338671721;
        } else {
            spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
        }
        this.resizeX = buffer.readByte((short) 3115) * 1241001875;
        resizeY = buffer.readByte((short) 3115) * 775068705;
        this.scaleB = buffer.readByte((short) 3115) * 706147083;
        headerId = buffer.readByte((short) 3115) * -443265565;
        rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
        // 65535 keeps the constructor default; any other value is merged with the upper bits of
        // the id product, so id must be set first.
        if (rotationCode * 71087909 == 65535) {
            rotationCode = -579898541;
        } else {
            rotationCode = (71087909 * rotationCode + (595676643 * id & ~0xffff)) * 579898541;
        }
        hasRotation = buffer.readUnsignedByte(2123677410) == 1;
        if (0 == typeCode * -1216198829) {
            rotationBase = buffer.readUnsignedShort((byte) 76) * 970591;
            rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
            containerFlag = buffer.readUnsignedByte(-1534745535) == 1;
        }
        // As in decodeNewFormat, type 5 reads only aliasIndexA plus the animation and mirror
        // fields.
        if (-1216198829 * typeCode == 5) {
            aliasIndexA = buffer.readInt(1953860886) * -531615255;
            lodB = buffer.readUnsignedShort((byte) 76) * -1940702007;
            spriteTiled = buffer.readUnsignedByte(1206418715) == 1;
            animIndex = buffer.readUnsignedByte(-104918213) * -1984192853;
            animCount = buffer.readUnsignedByte(1002499117) * 1869427773;
            animPhase = buffer.readInt(1838321282) * -1371237519;
            mirrorHorizontal = buffer.readUnsignedByte(1601891183) == 1;
            mirrorVertical = buffer.readUnsignedByte(1049568633) == 1;
        }
        if (-1216198829 * typeCode == 6) {
            paletteSize = -106556063;
            paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
            if (65535 == paletteBaseA * -377142913) {
                paletteBaseA = -1935179391;
            }
            boundsA = buffer.readShort(2016778104) * -2136375295;
            boundsB = buffer.readShort(2016778104) * -1148136593;
            boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
            boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
            layoutB = buffer.readUnsignedShort((byte) 76) * -1812844715;
            boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
            rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
            if (65535 == -43739963 * rowStride) {
                rowStride = 997340659;
            }
            modelFlag = buffer.readUnsignedByte(1552964375) == 1;
            buffer.readUnsignedShort((byte) 76);
            // Conditional shorts as in decodeNewFormat: each is present only when its resize byte
            // was nonzero.
            if (this.resizeX * -385661285 != 0) {
                boundsF = buffer.readUnsignedShort((byte) 76) * -1115571187;
            }
            if (resizeY * 507766753 != 0) {
                buffer.readUnsignedShort((byte) 76);
            }
        }
        if (4 == -1216198829 * typeCode) {
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (iconId * -1753331565 == 65535) {
                iconId = -1456608667;
            }
            textA = buffer.readString((byte) 0);
            sprA = buffer.readUnsignedByte(-473338408) * -1438381673;
            sprB = buffer.readUnsignedByte(-704110831) * -1909451875;
            sprC = buffer.readUnsignedByte(19649583) * -1138519341;
            textFlag = buffer.readUnsignedByte(-1328600087) == 1;
            hashA = buffer.readInt(1966905522) * 2077749221;
        }
        if (3 == -1216198829 * typeCode) {
            hashA = buffer.readInt(1981045819) * 2077749221;
            filled = buffer.readUnsignedByte(-1583732489) == 1;
            animIndex = buffer.readUnsignedByte(1511053292) * -1984192853;
        }
        if (-1216198829 * typeCode == 9) {
            countD = buffer.readUnsignedByte(2109726421) * -551672841;
            hashA = buffer.readInt(2140144934) * 2077749221;
            lineFlag = buffer.readUnsignedByte(-175139269) == 1;
        }
        flagBits = buffer.readMedium(1735838957) * -366239931;
        nameB = buffer.readString((byte) 0);
        // A zero count leaves extraStrings as it was.
        int actionCount = buffer.readUnsignedByte(-607951832);
        if (actionCount > 0) {
            extraStrings = new String[actionCount];
            for (int i = 0; i < actionCount; i++) {
                extraStrings[i] = buffer.readString((byte) 0);
            }
        }
        deltaA = buffer.readUnsignedByte(-172731692) * 4523211;
        deltaB = buffer.readUnsignedByte(1294697877) * 127914329;
        dragFlag = buffer.readUnsignedByte(712867754) == 1;
        nameA = buffer.readString((byte) 0);
        // Each readObjects call consumes one counted list. The order must match the data, because
        // a list's length is known only from its own count byte.
        paramsH = readObjects(buffer, -642799448);
        paramsK = readObjects(buffer, 1067775010);
        paramsX = readObjects(buffer, -2135463562);
        paramsO = readObjects(buffer, -813182290);
        paramsN = readObjects(buffer, 859575137);
        paramsP = readObjects(buffer, 1007635896);
        paramsV = readObjects(buffer, 1259520336);
        paramsQ = readObjects(buffer, 1806595905);
        paramsR = readObjects(buffer, 1783616336);
        paramsS = readObjects(buffer, 1365192566);
        paramsC = readObjects(buffer, -1891632160);
        paramsI = readObjects(buffer, 374192767);
        paramsW = readObjects(buffer, 1302516297);
        paramsE = readObjects(buffer, -90840235);
        paramsY = readObjects(buffer, -1382401563);
        paramsL = readObjects(buffer, 494762890);
        paramsM = readObjects(buffer, -1029247371);
        paramsZ = readObjects(buffer, 646252577);
        // The three int lists end the record and go to valuesA, valuesB and valuesC.
        valuesA = readIntArray(buffer, 675552259);
        valuesB = readIntArray(buffer, 901725084);
        valuesC = readIntArray(buffer, -502790473);
    }

    public void swapEntries(int first, int second) {
        int index = indexTableA[second];
        indexTableA[second] = indexTableA[first];
        indexTableA[first] = index;
        int value = indexTableB[second];
        indexTableB[second] = indexTableB[first];
        indexTableB[first] = value;
    }

    /**
     * Guarded copy of getCollisionData; the guard must not be -997340659. Its key uses the same
     * bit layout as getModelData: shadow amount from bit 40, vertical mirror at bit 39, horizontal
     * mirror at bit 38 and count from bit 36, over the sprite id. The tables live in rangeCache,
     * so they do not clash with the sprites in modelCache.
     */
    public RangeTable getCollisionDataChecked(boolean alternate, int guard) {
        try {
            if (-935550769 * aliasIndexB == -1) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                alternate = false;
            }
            int selectedId;
            if (alternate) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                selectedId = -935550769 * aliasIndexB;
            } else {
                selectedId = aliasIndexA * 447460953;
            }
            int spriteId = selectedId;
            if (spriteId == -1) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                return null;
            }
            long shadowPart = (long) (1762119057 * animPhase) << 40;
            long verticalPart = (mirrorVertical ? 1L : 0L) << 39;
            long basePart = spriteId + ((long) (1996882709 * animCount) << 36);
            long horizontalBit;
            if (mirrorHorizontal) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                horizontalBit = 1L;
            } else {
                horizontalBit = 0L;
            }
            long key = shadowPart + (verticalPart + (basePart + (horizontalBit << 38)));
            RangeTable data = (RangeTable) rangeCache.get(key);
            if (null != data) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                return data;
            }
            // getModelData is called with the guard it requires and supplies the same
            // effect-processed sprite the key describes.
            CacheBlock sprite = getModelData(alternate, -2040544420);
            if (null == sprite) {
                if (guard == -997340659) {
                    throw new IllegalStateException();
                }
                return null;
            }
            CacheBlock copy = sprite.copy();
            int[] starts = new int[copy.height];
            int[] lengths = new int[copy.height];
            for (int row = 0; row < copy.height; row++) {
                int start = 0;
                int end = copy.width;
                for (int col = 0; col < copy.width; col++) {
                    if (guard == -997340659) {
                        throw new IllegalStateException();
                    }
                    if (copy.pixels[copy.width * row + col] == 0) {
                        start = col;
                        break;
                    }
                }
                // Walks left from the last column and stops at the first 0 pixel it meets at or
                // after start. end is one past that column, or width if none is found.
                int col = copy.width - 1;
                while (col >= start) {
                    if (guard == -997340659) {
                        throw new IllegalStateException();
                    }
                    if (0 != copy.pixels[row * copy.width + col]) {
                        col--;
                        continue;
                    }
                    if (guard == -997340659) {
                        throw new IllegalStateException();
                    }
                    end = col + 1;
                    break;
                }
                starts[row] = start;
                lengths[row] = end - start;
            }
            RangeTable created = new RangeTable(copy.width, copy.height, lengths, starts, spriteId);
            rangeCache.put(created, key);
            return created;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.q(").append(')').toString());
        }
    }

    /**
     * Another unguarded sprite getter, with the same load, effect and caching steps as
     * getCacheBlockB.
     */
    public CacheBlock getCacheBlockC(boolean alternate) {
        loadFailed = false;
        int spriteId;
        if (alternate) {
            spriteId = -935550769 * aliasIndexB;
        } else {
            spriteId = aliasIndexA * -2023306614;
        }
        if (spriteId == -1) {
            return null;
        }
        long key = ((mirrorVertical ? 1L : 0L) << 39)
                + (((mirrorHorizontal ? 1L : 0L) << 677811967) + (((long) (animCount * 607702892) << 2074744879) + spriteId))
                + ((long) (animPhase * 1762119057) << 40);
        CacheBlock sprite = (CacheBlock) modelCache.get(key);
        if (null != sprite) {
            return sprite;
        }
        CacheBlock loadedSprite = ColorState.loadCache(LocType.blockArchive, spriteId, 0, -677553133);
        if (loadedSprite == null) {
            loadFailed = true;
            return null;
        }
        if (mirrorHorizontal) {
            loadedSprite.flipHorizontally();
        }
        if (mirrorVertical) {
            loadedSprite.flipVertically();
        }
        if (-1620450007 * animCount > 0) {
            loadedSprite.pad(animCount * 1996882709);
        }
        if (animCount * -1525972638 >= 1) {
            loadedSprite.outline(1);
        }
        if (animCount * 1996882709 >= 2) {
            loadedSprite.outline(967123025);
        }
        if (0 != animPhase * 1894046671) {
            loadedSprite.shadow(animPhase * 164917353);
        }
        modelCache.put(loadedSprite, key);
        return loadedSprite;
    }

    /**
     * Another unguarded sprite getter: it picks an id, checks modelCache, loads from blockArchive
     * on a miss, applies mirror and count- or phase-driven effects, then caches the result.
     */
    public CacheBlock getCacheBlockD(boolean alternate) {
        loadFailed = false;
        int spriteId;
        if (alternate) {
            spriteId = 823938791 * aliasIndexB;
        } else {
            spriteId = aliasIndexA * -231091876;
        }
        if (spriteId == -1) {
            return null;
        }
        long key = ((mirrorVertical ? 1L : 0L) << -855607012)
                + (((mirrorHorizontal ? 1L : 0L) << -2045629881) + (((long) (animCount * 1996882709) << 1666512662) + spriteId))
                + ((long) (animPhase * 1762119057) << 40);
        CacheBlock sprite = (CacheBlock) modelCache.get(key);
        if (null != sprite) {
            return sprite;
        }
        CacheBlock loadedSprite = ColorState.loadCache(LocType.blockArchive, spriteId, 0, 866352485);
        if (loadedSprite == null) {
            loadFailed = true;
            return null;
        }
        if (mirrorHorizontal) {
            loadedSprite.flipHorizontally();
        }
        if (mirrorVertical) {
            loadedSprite.flipVertically();
        }
        if (1887102560 * animCount > 0) {
            loadedSprite.pad(animCount * 1996882709);
        }
        if (animCount * 932747073 >= 1) {
            loadedSprite.outline(1);
        }
        if (animCount * 536833600 >= 2) {
            loadedSprite.outline(16777215);
        }
        if (0 != animPhase * -1088524340) {
            loadedSprite.shadow(animPhase * 1762119057);
        }
        modelCache.put(loadedSprite, key);
        return loadedSprite;
    }

    /**
     * Same swap as swapEntries: both index tables exchange entries first and second.
     */
    public void swapEntriesAlt(int first, int second) {
        int index = indexTableA[second];
        indexTableA[second] = indexTableA[first];
        indexTableA[first] = index;
        int value = indexTableB[second];
        indexTableB[second] = indexTableB[first];
        indexTableB[first] = value;
    }

    /**
     * Unguarded icon getter following getIcon's steps. It returns null for the -1 id product;
     * otherwise it returns a spriteCache hit, or loads from blockArchive and
     * SearchOffset.secondaryArchive, caching on success and setting loadFailed on failure.
     */
    public ClippedRasteriser getMinimapModel() {
        loadFailed = false;
        if (iconId * -1753331565 == -1) {
            return null;
        }
        ClippedRasteriser icon = (ClippedRasteriser) spriteCache.get(iconId * 235111336);
        if (null != icon) {
            return icon;
        }
        ClippedRasteriser loadedIcon = ArrayUtil.loadSpriteData(blockArchive, SearchOffset.secondaryArchive, -1753331565 * iconId, 0, -1993220662);
        if (null != loadedIcon) {
            spriteCache.put(loadedIcon, iconId * -1753331565);
        } else {
            loadFailed = true;
        }
        return loadedIcon;
    }

    /**
     * Another copy of getCollisionData's row scan over a getModelData sprite, with the table
     * cached in rangeCache.
     */
    public RangeTable getCollisionDataAlt(boolean alternate) {
        if (1369273631 * aliasIndexB == -1) {
            alternate = false;
        }
        int spriteId = alternate ? -935550769 * aliasIndexB : aliasIndexA * 158546704;
        if (spriteId == -1) {
            return null;
        }
        long key = ((long) (42445643 * animPhase) << 40) + (((mirrorVertical ? 1L : 0L) << 39)
                + (spriteId + ((long) (-711534221 * animCount) << 1136265768) + ((mirrorHorizontal ? 1L : 0L) << 890762721)));
        RangeTable data = (RangeTable) rangeCache.get(key);
        if (null != data) {
            return data;
        }
        CacheBlock sprite = getModelData(alternate, -2040544420);
        if (null == sprite) {
            return null;
        }
        CacheBlock copy = sprite.copy();
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];
        for (int row = 0; row < copy.height; row++) {
            int start = 0;
            int end = copy.width;
            for (int col = 0; col < copy.width; col++) {
                if (copy.pixels[copy.width * row + col] == 0) {
                    start = col;
                    break;
                }
            }
            for (int col = copy.width - 1; col >= start; col--) {
                if (0 == copy.pixels[row * copy.width + col]) {
                    end = col + 1;
                    break;
                }
            }
            starts[row] = start;
            lengths[row] = end - start;
        }
        RangeTable created = new RangeTable(copy.width, copy.height, lengths, starts, spriteId);
        rangeCache.put(created, key);
        return created;
    }

    /**
     * Unguarded getSampleSprite. It returns null for a slot out of range or marked -1, and
     * otherwise the cached or freshly loaded sprite, setting loadFailed when the load fails.
     */
    public CacheBlock getSampleSpriteAlt(int slot) {
        loadFailed = false;
        // sampleIdsC must be non-null. A negative slot is rejected by the first test, before any
        // array access.
        if (slot >= 0 && slot < sampleIdsC.length) {
            int spriteId = sampleIdsC[slot];
            if (spriteId == -1) {
                return null;
            }
            CacheBlock sprite = (CacheBlock) modelCache.get(spriteId);
            if (sprite != null) {
                return sprite;
            }
            CacheBlock loadedSprite = ColorState.loadCache(blockArchive, spriteId, 0, -1659198041);
            if (loadedSprite != null) {
                modelCache.put(loadedSprite, spriteId);
            } else {
                loadFailed = true;
            }
            return loadedSprite;
        }
        return null;
    }

    /**
     * Same slot lookup as getSampleSpriteAlt, keyed in modelCache by the bare sprite id.
     */
    public CacheBlock getSampleSpriteCopy(int slot) {
        loadFailed = false;
        if (slot >= 0 && slot < sampleIdsC.length) {
            int spriteId = sampleIdsC[slot];
            if (spriteId == -1) {
                return null;
            }
            CacheBlock sprite = (CacheBlock) modelCache.get(spriteId);
            if (sprite != null) {
                return sprite;
            }
            CacheBlock loadedSprite = ColorState.loadCache(blockArchive, spriteId, 0, -646626837);
            if (loadedSprite != null) {
                modelCache.put(loadedSprite, spriteId);
            } else {
                loadFailed = true;
            }
            return loadedSprite;
        }
        return null;
    }

    /**
     * Same slot lookup again. A failed load leaves nothing cached, so a retry goes back to the
     * archive.
     */
    public CacheBlock getSampleSpriteLegacy(int slot) {
        loadFailed = false;
        if (slot >= 0 && slot < sampleIdsC.length) {
            int spriteId = sampleIdsC[slot];
            if (spriteId == -1) {
                return null;
            }
            CacheBlock sprite = (CacheBlock) modelCache.get(spriteId);
            if (sprite != null) {
                return sprite;
            }
            CacheBlock loadedSprite = ColorState.loadCache(blockArchive, spriteId, 0, 983282352);
            if (loadedSprite != null) {
                modelCache.put(loadedSprite, spriteId);
            } else {
                loadFailed = true;
            }
            return loadedSprite;
        }
        return null;
    }

    /**
     * Same growth and store as setActionAt.
     */
    public void setActionNamed(int index, String action) {
        if (null == extraStrings || extraStrings.length <= index) {
            String[] actions = new String[index + 1];
            if (null != extraStrings) {
                for (int i = 0; i < extraStrings.length; i++) {
                    actions[i] = extraStrings[i];
                }
            }
            extraStrings = actions;
        }
        extraStrings[index] = action;
    }

    /**
     * Another copy of getCollisionData. It falls back to the primary id when the alternate is -1,
     * scans each row for its first and last 0 pixel, and caches the resulting table.
     */
    public RangeTable collisionDataLegacy(boolean alternate) {
        if (214962103 * aliasIndexB == -1) {
            alternate = false;
        }
        int spriteId = alternate ? -935550769 * aliasIndexB : aliasIndexA * 1581246630;
        if (spriteId == -1) {
            return null;
        }
        long key = ((long) (2060777236 * animPhase) << -1846444084) + (((mirrorVertical ? 1L : 0L) << 2116563224)
                + (spriteId + ((long) (1406664714 * animCount) << -401552945) + ((mirrorHorizontal ? 1L : 0L) << -740742884)));
        RangeTable data = (RangeTable) rangeCache.get(key);
        if (null != data) {
            return data;
        }
        CacheBlock sprite = getModelData(alternate, -2040544420);
        if (null == sprite) {
            return null;
        }
        CacheBlock copy = sprite.copy();
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];
        for (int row = 0; row < copy.height; row++) {
            int start = 0;
            int end = copy.width;
            for (int col = 0; col < copy.width; col++) {
                if (copy.pixels[copy.width * row + col] == 0) {
                    start = col;
                    break;
                }
            }
            for (int col = copy.width - 1; col >= start; col--) {
                if (0 == copy.pixels[row * copy.width + col]) {
                    end = col + 1;
                    break;
                }
            }
            starts[row] = start;
            lengths[row] = end - start;
        }
        RangeTable created = new RangeTable(copy.width, copy.height, lengths, starts, spriteId);
        rangeCache.put(created, key);
        return created;
    }

    /**
     * Another copy of the collision row scan. Its sprite comes from getModelData, so that method's
     * key and effects decide which pixels are scanned.
     */
    public RangeTable getCollisionDataAltB(boolean alternate) {
        if (-1895145477 * aliasIndexB == -1) {
            alternate = false;
        }
        int spriteId = alternate ? 1054233182 * aliasIndexB : aliasIndexA * 1448444497;
        if (spriteId == -1) {
            return null;
        }
        long key = ((long) (80253710 * animPhase) << -844641537)
                + (((mirrorVertical ? 1L : 0L) << 39) + (spriteId + ((long) (-873066036 * animCount) << 36) + ((mirrorHorizontal ? 1L : 0L) << 38)));
        RangeTable data = (RangeTable) rangeCache.get(key);
        if (null != data) {
            return data;
        }
        CacheBlock sprite = getModelData(alternate, -2040544420);
        if (null == sprite) {
            return null;
        }
        CacheBlock copy = sprite.copy();
        int[] starts = new int[copy.height];
        int[] lengths = new int[copy.height];
        for (int row = 0; row < copy.height; row++) {
            int start = 0;
            int end = copy.width;
            for (int col = 0; col < copy.width; col++) {
                if (copy.pixels[copy.width * row + col] == 0) {
                    start = col;
                    break;
                }
            }
            for (int col = copy.width - 1; col >= start; col--) {
                if (0 == copy.pixels[row * copy.width + col]) {
                    end = col + 1;
                    break;
                }
            }
            starts[row] = start;
            lengths[row] = end - start;
        }
        RangeTable created = new RangeTable(copy.width, copy.height, lengths, starts, spriteId);
        rangeCache.put(created, key);
        return created;
    }

    /**
     * A third reader of the old layout, with the same field order as decodeOldFormat and no guard
     * or error wrapping. id must be set before it runs.
     */
    void readTypeV3(ByteReader buffer) {
        isScripted = false;
        typeCode = buffer.readUnsignedByte(-825887751) * 1598788827;
        typeSub = buffer.readUnsignedByte(1091341418) * -666032347;
        scaleA = buffer.readUnsignedShort((byte) 76) * -369252159;
        offsetX = buffer.readShort(2016778104) * 1300484349;
        this.offsetY = buffer.readShort(2016778104) * 1001712353;
        spanX = buffer.readUnsignedShort((byte) 76) * -1170524325;
        spanY = buffer.readUnsignedShort((byte) 76) * 338671721;
        animIndex = buffer.readUnsignedByte(-1656685668) * -1984192853;
        rotationCode = buffer.readUnsignedShort((byte) 76) * 579898541;
        if (65535 == rotationCode * 71087909) {
            rotationCode = -579898541;
        } else {
            rotationCode = 579898541 * (71087909 * rotationCode + (595676643 * id & ~0xffff));
        }
        blendValue = buffer.readUnsignedShort((byte) 76) * 1993062063;
        if (65535 == 1068458063 * blendValue) {
            blendValue = -1993062063;
        }
        int keyCount = buffer.readUnsignedByte(-541830752);
        // Keyed list entries are read in pairs, one byte and then one unsigned short.
        if (keyCount > 0) {
            keyValues = new int[keyCount];
            keyExtras = new int[keyCount];
            for (int i = 0; i < keyCount; i++) {
                keyValues[i] = buffer.readUnsignedByte(-2020956349);
                keyExtras[i] = buffer.readUnsignedShort((byte) 76);
            }
        }
        int groupCount = buffer.readUnsignedByte(332656197);
        // Each inner list is sized by its own unsigned-short length.
        if (groupCount > 0) {
            groupedValues = new int[groupCount][];
            for (int i = 0; i < groupCount; i++) {
                int length = buffer.readUnsignedShort((byte) 76);
                groupedValues[i] = new int[length];
                for (int j = 0; j < length; j++) {
                    groupedValues[i][j] = buffer.readUnsignedShort((byte) 76);
                    if (groupedValues[i][j] == 65535) {
                        groupedValues[i][j] = -1;
                    }
                }
            }
        }
        if (typeCode * -1216198829 == 0) {
            rotationSlot = buffer.readUnsignedShort((byte) 76) * -1363660913;
            hasRotation = buffer.readUnsignedByte(-1320453970) == 1;
        }
        if (typeCode * -1216198829 == 1) {
            buffer.readUnsignedShort((byte) 76);
            buffer.readUnsignedByte(1562379761);
        }
        // Type 2 allocates spanX × spanY index slots, then reads four flag bytes, two bytes, 20
        // slots and five labels.
        if (2 == -1216198829 * typeCode) {
            indexTableA = new int[1739727059 * spanX * (683235289 * spanY)];
            indexTableB = new int[1739727059 * spanX * (spanY * 683235289)];
            if (buffer.readUnsignedByte(1458853227) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x10000000);
            }
            if (1 == buffer.readUnsignedByte(-1681631505)) {
                flagBits = (1405688717 * flagBits | 0x40000000) * -366239931;
            }
            if (buffer.readUnsignedByte(104551146) == 1) {
                flagBits = -366239931 * (1405688717 * flagBits | 0x80000000);
            }
            if (1 == buffer.readUnsignedByte(-510915369)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x20000000);
            }
            sampleA = buffer.readUnsignedByte(819934092) * 1182606177;
            sampleB = buffer.readUnsignedByte(1827843096) * -1220863491;
            sampleIdsA = new int[20];
            sampleIdsB = new int[20];
            sampleIdsC = new int[20];
            // Slots whose presence byte is not 1 read nothing more and get -1 in sampleIdsC.
            for (int i = 0; i < 20; i++) {
                if (1 == buffer.readUnsignedByte(1707844788)) {
                    sampleIdsA[i] = buffer.readShort(2016778104);
                    sampleIdsB[i] = buffer.readShort(2016778104);
                    sampleIdsC[i] = buffer.readInt(1834875009);
                } else {
                    sampleIdsC[i] = -1;
                }
            }
            slotNames = new String[5];
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (3 == -1216198829 * typeCode) {
            filled = buffer.readUnsignedByte(158213771) == 1;
        }
        // Icon block for types 4 and 1.
        if (-1216198829 * typeCode == 4 || -1216198829 * typeCode == 1) {
            sprB = buffer.readUnsignedByte(-1438036524) * -1909451875;
            sprC = buffer.readUnsignedByte(1790683393) * -1138519341;
            sprA = buffer.readUnsignedByte(1116061825) * -1438381673;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == -1753331565 * iconId) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(33665492) == 1;
        }
        if (typeCode * -1216198829 == 4) {
            textA = buffer.readString((byte) 0);
            textB = buffer.readString((byte) 0);
        }
        // hashA for types 1, 3 and 4, then the sizes for types 3 and 4.
        if (typeCode * -1216198829 == 1 || (-1216198829 * typeCode == 3 || 4 == -1216198829 * typeCode)) {
            hashA = buffer.readInt(2006810819) * 2077749221;
        }
        if (3 == -1216198829 * typeCode || 4 == typeCode * -1216198829) {
            sizeB = buffer.readInt(2077554127) * 2056303893;
            sizeC = buffer.readInt(1831647997) * -651648683;
            sizeD = buffer.readInt(1893021594) * 1827352957;
        }
        if (5 == typeCode * -1216198829) {
            aliasIndexA = buffer.readInt(1939745838) * -531615255;
            aliasIndexB = buffer.readInt(2045817915) * 427058735;
        }
        // Type 6 model pairs and bounds, each optional id mapping 65535 to its default.
        if (6 == -1216198829 * typeCode) {
            paletteSize = -106556063;
            paletteBaseA = buffer.readUnsignedShort((byte) 76) * 1935179391;
            if (-377142913 * paletteBaseA == 65535) {
                paletteBaseA = -1935179391;
            }
            paletteBaseB = -1107134283;
            paletteBaseC = buffer.readUnsignedShort((byte) 76) * 1794518641;
            if (65535 == paletteBaseC * -647507311) {
                paletteBaseC = -1794518641;
            }
            rowStride = buffer.readUnsignedShort((byte) 76) * -997340659;
            if (65535 == rowStride * -43739963) {
                rowStride = 997340659;
            }
            paletteBaseD = buffer.readUnsignedShort((byte) 76) * -876441953;
            if (65535 == paletteBaseD * 1460735327) {
                paletteBaseD = 876441953;
            }
            boundsE = buffer.readUnsignedShort((byte) 76) * 1588174253;
            boundsC = buffer.readUnsignedShort((byte) 76) * -1681557685;
            boundsD = buffer.readUnsignedShort((byte) 76) * -133089343;
        }
        // Type 7 fields, ending with the five labels that set bits 23 to 27.
        if (-1216198829 * typeCode == 7) {
            indexTableA = new int[spanY * 683235289 * (spanX * 1739727059)];
            indexTableB = new int[spanX * 1739727059 * (683235289 * spanY)];
            sprB = buffer.readUnsignedByte(661674365) * -1909451875;
            iconId = buffer.readUnsignedShort((byte) 76) * 1456608667;
            if (65535 == iconId * -1753331565) {
                iconId = -1456608667;
            }
            textFlag = buffer.readUnsignedByte(-1674379143) == 1;
            hashA = buffer.readInt(2019697929) * 2077749221;
            sampleA = buffer.readShort(2016778104) * 1182606177;
            sampleB = buffer.readShort(2016778104) * -1220863491;
            if (1 == buffer.readUnsignedByte(-257285421)) {
                flagBits = -366239931 * (flagBits * 1405688717 | 0x40000000);
            }
            slotNames = new String[5];
            for (int i = 0; i < 5; i++) {
                String name = buffer.readString((byte) 0);
                if (name.length() > 0) {
                    slotNames[i] = name;
                    flagBits = (1405688717 * flagBits | 1 << 23 + i) * -366239931;
                }
            }
        }
        if (-1216198829 * typeCode == 8) {
            textA = buffer.readString((byte) 0);
        }
        // Name block for typeSub 2 or typeCode 2.
        if (2 == typeSub * -916808531 || typeCode * -1216198829 == 2) {
            nameA = buffer.readString((byte) 0);
            nameB2 = buffer.readString((byte) 0);
            int bits = buffer.readUnsignedShort((byte) 76) & 0x3f;
            flagBits = (flagBits * 1405688717 | bits << 11) * -366239931;
        }
        // Cursor text for typeSub 1, 4, 5 or 6, falling back to a Camera text when empty.
        if (typeSub * -916808531 == 1 || 4 == typeSub * -916808531 || (5 == -916808531 * typeSub || -916808531 * typeSub == 6)) {
            cursorIcon = buffer.readString((byte) 0);
            if (cursorIcon.length() == 0) {
                if (1 == -916808531 * typeSub) {
                    cursorIcon = Camera.defaultOptionText;
                }
                if (typeSub * -916808531 == 4) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (typeSub * -916808531 == 5) {
                    cursorIcon = Camera.toggleOptionText;
                }
                if (6 == typeSub * -916808531) {
                    cursorIcon = Camera.pauseOptionText;
                }
            }
        }
        if (typeSub * -916808531 == 1 || (-916808531 * typeSub == 4 || typeSub * -916808531 == 5)) {
            flagBits = (flagBits * 1405688717 | 0x400000) * -366239931;
        }
        if (6 == typeSub * -916808531) {
            flagBits = -366239931 * (flagBits * 1405688717 | 1);
        }
    }

    /**
     * Unguarded icon getter. It returns null for the -1 id product; otherwise it returns a
     * spriteCache hit or a fresh load, and sets loadFailed when that load returns null.
     */
    public ClippedRasteriser getIconAlt() {
        loadFailed = false;
        if (iconId * -1753331565 == -1) {
            return null;
        }
        ClippedRasteriser icon = (ClippedRasteriser) spriteCache.get(iconId * -1753331565);
        if (null != icon) {
            return icon;
        }
        ClippedRasteriser loadedIcon = ArrayUtil.loadSpriteData(blockArchive, SearchOffset.secondaryArchive, -1753331565 * iconId, 0, -567638327);
        if (null != loadedIcon) {
            spriteCache.put(loadedIcon, iconId * -599370376);
        } else {
            loadFailed = true;
        }
        return loadedIcon;
    }

    /**
     * Empties the four static caches. The definition tables and loaded flags are left alone, so
     * decoded records survive while their sprites, models and row tables are rebuilt on next use.
     */
    public static void clearCaches() {
        modelCache.clear();
        textureCache.clear();
        spriteCache.clear();
        rangeCache.clear();
    }

    /**
     * Picks (modelType, modelId) from paletteBaseB and paletteBaseC when active, and from
     * paletteSize and paletteBaseA otherwise. Type 0, or type 1 with id -1, returns null. On a
     * textureCache miss it builds a source model by type (1 from modelArchive, 2 from
     * AssetLoader.getDefinition, 3 from the given appearance, 4 from an item's model), then lights
     * and caches it; a null source sets loadFailed. A non-null transformer is applied afterwards
     * on each call. The guard must equal 450217451 or the method throws through wrapError.
     */
    public RenderModel getTexturedModel(EntityDefinition transformer, int frame, boolean active, PlayerAppearance appearance, int guard) {
        try {
            loadFailed = false;
            int modelType;
            int modelId;
            if (active) {
                if (guard != 450217451) {
                    throw new IllegalStateException();
                }
                modelType = -15420003 * paletteBaseB;
                modelId = paletteBaseC * -647507311;
            } else {
                modelType = paletteSize * -1482076511;
                modelId = paletteBaseA * -377142913;
            }
            if (modelType == 0) {
                // Type 0 returns null at once, leaving loadFailed false.
                return null;
            }
            if (1 == modelType && modelId == -1) {
                return null;
            }
            RenderModel model = (RenderModel) textureCache.get((modelType << 16) + modelId);
            if (null == model) {
                if (guard != 450217451) {
                    throw new IllegalStateException();
                }
                if (1 == modelType) {
                    Model source = Model.load(modelArchive, modelId, 0);
                    if (null == source) {
                        loadFailed = true;
                        return null;
                    }
                    model = source.light(64, 768, -50, -10, -50);
                }
                if (modelType == 2) {
                    if (guard != 450217451) {
                        throw new IllegalStateException();
                    }
                    Model source = AssetLoader.getDefinition(modelId, -1427124287).buildModelData((byte) -63);
                    if (null == source) {
                        if (guard != 450217451) {
                            throw new IllegalStateException();
                        }
                        loadFailed = true;
                        return null;
                    }
                    model = source.light(64, 768, -50, -10, -50);
                }
                if (3 == modelType) {
                    if (guard != 450217451) {
                        throw new IllegalStateException();
                    }
                    if (appearance == null) {
                        if (guard != 450217451) {
                            throw new IllegalStateException();
                        }
                        return null;
                    }
                    Model source = appearance.buildModelPartsGuarded((byte) -78);
                    if (source == null) {
                        if (guard != 450217451) {
                            throw new IllegalStateException();
                        }
                        loadFailed = true;
                        return null;
                    }
                    model = source.light(64, 768, -50, -10, -50);
                }
                if (4 == modelType) {
                    ItemEntry item = SequenceBuffer.loadDefinition(modelId, (short) 26671);
                    Model source = item.getModel(10, 2129349913);
                    if (source == null) {
                        if (guard != 450217451) {
                            throw new IllegalStateException();
                        }
                        loadFailed = true;
                        return null;
                    }
                    // Type 4 adds the item's ambient and contrast values to the base lighting
                    // arguments of 64 and 768.
                    model = source.light(64 + item.ambient * -698536601, 1426605041 * item.contrast + 768, -50, -10, -50);
                }
                textureCache.put(model, modelId + (modelType << 16));
            }
            if (null != transformer) {
                if (guard != 450217451) {
                    throw new IllegalStateException();
                }
                // Applied outside the cache, so the frame can change between calls without
                // rebuilding the lit model.
                model = transformer.transform(model, frame, (byte) -93);
            }
            return model;
        } catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, new StringBuilder().append("fw.o(").append(')').toString());
        }
    }

    /**
     * Same lookup as getById. It splits the id into group (id >> 16) and file (the low 16 bits)
     * and loads the group on demand.
     */
    public static LocType getByIdSafe(int id) {
        int group = id >> 16;
        int file = id & 0xffff;
        if (definitions[group] != null && definitions[group][file] != null || loadDefinitions(group)) {
            return definitions[group][file];
        }
        return null;
    }

    /**
     * Same list format as readObjectArray: a count byte, typed entries, null for an empty list,
     * and hasListeners set otherwise.
     */
    Object[] readObjectArrayAlt(ByteReader buffer) {
        int count = buffer.readUnsignedByte(-645221083);
        if (count == 0) {
            return null;
        }
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            int type = buffer.readUnsignedByte(1803302115);
            if (0 == type) {
                values[i] = new Integer(buffer.readInt(1805209095));
            } else if (type == 1) {
                values[i] = buffer.readString((byte) 0);
            }
        }
        hasListeners = true;
        return values;
    }
	/**
	 * Fifteenth object list decoded by decodeNewFormat, read between onKeyListener and
	 * startListener.
	 */
	Object[] actionSlots;
	int height;
	int sequenceFrame;
	int sequenceCycle;
	int itemQuantity;
	int modelRotationZ;
	int width;
	int relativeX;
	int relativeY;
	boolean dragRenderedInPlace;
	static LocType[] draggedLayerChildren;
	Object inventorySprites;
	int transparencyBottom;
	int animationFrame;
	/**
	 * Eighteenth object list in decodeNewFormat; the five transmit lists after it are read in the
	 * order friend, clan, stock, misc, trade.
	 */
	Object[] closeListener;
	Object[] changeListener;
	static LocType[] pendingModel;
	int animFrame;
	int animCycle;
	Object[] startListener;
	boolean isDynamic;
	Object[] endListener;
	/**
	 * First object list that decodeNewFormat reads after nameA; it stays null when that list's
	 * count byte is 0.
	 */
	Object[] onLoadListener;
	boolean mouseOver;
	boolean noScrollThrough;
	Object[] onScrollWheelListener;
	boolean mousePressed;
	Object[] onClickListener;
	Object[] onClickRepeatListener;
	Object[] onReleaseListener;
	Object[] onHoldListener;
	Object[] onMouseOverListener;
	Object[] onMouseRepeatListener;
	Object[] onMouseLeaveListener;
	Object[] onTimerListener;
	Object[] onVarTransmitListener;
	int lastVarTransmitCount;
	/**
	 * Filled by the first of the three int lists at the end of decodeNewFormat, and null when its
	 * count was 0.
	 */
	int[] varTransmitTriggers;
	Object[] onInvTransmitListener;
	int lastInvTransmitCount;
	/**
	 * Filled by the second int list at the end of decodeNewFormat.
	 */
	int[] invTransmitTriggers;
	Object[] onStatTransmitListener;
	int lastStatTransmitCount;
	/**
	 * Filled by the third and last int list of decodeNewFormat.
	 */
	int[] statTransmitTriggers;
	Object[] onChatTransmitListener;
	Object[] onFriendTransmitListener;
	Object[] onClanTransmitListener;
	Object[] onStockTransmitListener;
	Object[] onMiscTransmitListener;
	Object[] onTradeTransmitListener;
	Object[] onKeyListener;
	boolean locked;
	int animTimer;
	int scrollPacked;
	int values;
	int[] bits;
	int packedValue;
}
