/*
 * Orders EntryDef values by their size field, and can rank the entry that matches
 * client.currentWorld ahead of all others. The rest of the class is static helpers that work on
 * shared client state. One inserts or updates a pending LocSpawn, one quicksorts names together
 * with a parallel short array, and one registers the mouse listener. Others copy a cached group's
 * bytes into a file or drop many static caches at once. The last reads a config value and applies
 * it as a display, audio or style setting. Most methods catch runtime errors and rethrow them
 * through wrapError with a short method tag.
 */
import java.awt.Component;
import java.util.Comparator;

final class WorldComparator implements Comparator {

    /**
     * When true, an entry whose size equals client.currentWorld sorts before every other entry.
     */
    final boolean preferOwnWorld;

    /**
     * Returns a new array of four build stages in a fixed order, so callers may change it without
     * touching the constants.
     */
    static BuildStage[] getWorldTypes(int guard) {
        try {
            return new BuildStage[]{BuildStage.BUILDLIVE, BuildStage.WIP, BuildStage.RC, BuildStage.LIVE};
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.f(").append(')').toString());
        }
    }

    /**
     * The order of checks is: equal sizes give 0; then, if preferOwnWorld is set, the current
     * world wins on either side; otherwise smaller sizes come first. For example, with
     * preferOwnWorld set and currentWorld 5, sizes 5 and 2 give -1 even though 5 is larger. The
     * callers in this class pass guard values above 1022208898, so none of the guard branches
     * throws for them.
     */
    int compareWorlds(EntryDef first, EntryDef second, int guard) {
        try {
            if (second.size * 1220818001 == first.size * 1220818001) {
                if (guard <= 1022208898) {
                    throw new IllegalStateException();
                } else {
                    return 0;
                }
            } else {
                if (this.preferOwnWorld) {
                    if (guard <= 1022208898) {
                        throw new IllegalStateException();
                    }

                    if (1220818001 * first.size == client.currentWorld * -2122846565) {
                        return -1;
                    }

                    if (second.size * 1220818001 == client.currentWorld * -2122846565) {
                        if (guard <= 1022208898) {
                            throw new IllegalStateException();
                        }

                        return 1;
                    }
                }

                int result;
                if (1220818001 * first.size < second.size * 1220818001) {
                    if (guard <= 1022208898) {
                        throw new IllegalStateException();
                    }

                    result = -1;
                } else {
                    result = 1;
                }

                return result;
            }
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.f(").append(')').toString());
        }
    }

    /**
     * The setting is fixed for the comparator's lifetime.
     */
    WorldComparator(boolean preferOwnWorld) {
        this.preferOwnWorld = preferOwnWorld;
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareWorlds((EntryDef) first, (EntryDef) second, 1200792467);
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.compare(").append(')').toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Uses identity equality: only the same comparator instance is equal.
            return super.equals(obj);
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.equals(").append(')').toString());
        }
    }

    /**
     * Looks for a pending spawn whose plane, tileX, tileY and layer match id, floor, x and y. If
     * none matches, it creates one with those four fields, runs computeLocFlags on it and appends
     * it. The found or new spawn then gets level, rotation, scale, colour and animation
     * overwritten. A mode of 5 ends the call before any field is written, whether the list is
     * empty or not.
     */
    static final void updateEntry(int id, int floor, int x, int y, int level, int rotation, int scale, int colour, int animation, byte mode) {
        try {
            LocSpawn match = null;
            for( LocSpawn spawn = (LocSpawn) client.pendingSpawns.first(); null != spawn; spawn = (LocSpawn) client.pendingSpawns.next() ) {

                if ( mode == 5 ) {
                    throw new IllegalStateException();
                }

                if ( 1160288253 * spawn.plane == id ) {

                    if ( mode == 5 ) {
                        return;
                    }

                    if ( spawn.tileX * 1563032963 == floor ) {

                        if ( mode == 5 ) {
                            throw new IllegalStateException();
                        }

                        if ( -1291583769 * spawn.tileY == x ) {

                            if ( mode == 5 ) {
                                throw new IllegalStateException();
                            }

                            if ( y == spawn.layer * -663646029 ) {

                                if ( mode == 5 ) {
                                    return;
                                }
                                match = spawn;
                                // Stops at the first match, so when duplicates exist only the
                                // earliest spawn in the list is updated.
                                break;

                            }
                        }
                    }
                }
            }
            if ( match == null ) {

                if ( mode == 5 ) {
                    throw new IllegalStateException();
                }
                match = new LocSpawn();
                match.plane = -264536747 * id;
                match.layer = y * -606364037;
                match.tileX = 1405810987 * floor;
                match.tileY = x * 1668429015;
                // The flags are computed from the key fields before the spawn is queued, so it
                // never enters the list without them.
                AmbienceManager.computeLocFlags(match, 2141965833);
                client.pendingSpawns.addLast(match);
            }
            // These fields are written on every call, including updates to an existing spawn.
            match.level = -1546459251 * level;
            match.rotation = -252420961 * rotation;
            match.scale = scale * -1744915885;
            match.colour = colour * -511923105;
            match.animation = animation * -187776769;
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.by(").append(')').toString());
        }
    }

    /**
     * Applies the same ordering as compareWorlds, without the guard checks.
     */
    int compareOwnWorldFirst(EntryDef first, EntryDef second) {
        return second.size * 1220818001 == first.size * 1220818001 ? 0 : (this.preferOwnWorld ? (1220818001 * first.size == client.currentWorld * -2122846565 ? -1 : (second.size * 1220818001 == client.currentWorld * -2122846565 ? 1 : (1220818001 * first.size < second.size * 1220818001 ? -1 : 1))) : (1220818001 * first.size < second.size * 1220818001 ? -1 : 1));
    }

    /**
     * Quicksorts names over lo to hi inclusive and moves values[k] with names[k], so the pairs
     * stay together. Nothing happens when lo >= hi. The recursive calls pass guards other than
     * 1072866329, so the guard checks never fire inside the recursion.
     */
    static void sortByName(String[] names, short[] values, int lo, int hi, int guard) {
        try {
            if (lo < hi) {
                if (guard == 1072866329) {
                    throw new IllegalStateException();
                }

                // The middle element is taken as the pivot and parked at hi; after partitioning it
                // is swapped into slot j.
                int i = (lo + hi) / 2;
                int j = lo;
                String pivot = names[i];
                names[i] = names[hi];
                names[hi] = pivot;
                short pivotValue = values[i];
                values[i] = values[hi];
                values[hi] = pivotValue;

                for (int k = lo; k < hi; ++k) {
                    if (guard == 1072866329) {
                        throw new IllegalStateException();
                    }

                    // With a null pivot the whole test is skipped, so every element moves left and
                    // the pivot stays at hi. With a non-null pivot, null names stay on the right.
                    // As a result, nulls end up after all non-null names.
                    if (null != pivot) {
                        if (guard == 1072866329) {
                            throw new IllegalStateException();
                        }

                        if (names[k] == null) {
                            continue;
                        }

                        if (guard == 1072866329) {
                            throw new IllegalStateException();
                        }

                        // Names below the pivot move left. A name equal to the pivot stays right
                        // at an even k and moves left at an odd k, which splits runs of equal keys
                        // across both sides.
                        if (names[k].compareTo(pivot) >= (k & 1)) {
                            continue;
                        }

                        if (guard == 1072866329) {
                            throw new IllegalStateException();
                        }
                    }

                    // Swaps slot k into the left part and advances j, the end of that part, so the
                    // pair is moved without losing either name or value.
                    String name = names[k];
                    names[k] = names[j];
                    names[j] = name;
                    short value = values[k];
                    values[k] = values[j];
                    values[j++] = value;
                }

                // For example, with b, a, c the pivot a is parked at the end, nothing moves left,
                // and a is swapped to slot 0. The right part c, b is then sorted to give a, b, c.
                names[hi] = names[j];
                names[j] = pivot;
                values[hi] = values[j];
                values[j] = pivotValue;
                sortByName(names, values, lo, j - 1, -2089815646);
                sortByName(names, values, j + 1, hi, 2059700521);
            }

        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("c.u(").append(')').toString());
        }
    }

    public static final int HASH_SEED = 19136776;

    /**
     * Identity equality, the same as equals.
     */
    public boolean equalsIdentity(Object other) {
        return super.equals(other);
    }

    static final int MAX_LEVEL = 9;
    static final int MAX_ENTRIES = 400;
    /**
     * Registers the single MouseInput instance for mouse, motion and focus events on the
     * component.
     */
    public static final void addInputListeners(Component component, byte guard) {
        try {
            component.addMouseListener(MouseInput.instance);
            component.addMouseMotionListener(MouseInput.instance);
            component.addFocusListener(MouseInput.instance);
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "c.f(" + ')');
        }
    }

    /**
     * The same ordering as compareWorlds, without the guard checks.
     */
    int compareWorldsAlt(EntryDef first, EntryDef second) {
        return second.size * 1220818001 == first.size * 1220818001 ? 0 : (this.preferOwnWorld ? (first.size * 1220818001 == client.currentWorld * -2122846565 ? -1 : (second.size * 1220818001 == client.currentWorld * -2122846565 ? 1 : (first.size * 1220818001 < second.size * 1220818001 ? -1 : 1))): (first.size * 1220818001 < second.size * 1220818001 ? -1 : 1));
    }

    public int compareObjects(Object first, Object second) {
        // The guard passed is above 1022208898, so compareWorlds runs without throwing from its
        // guard checks.
        return this.compareWorlds((EntryDef) first, (EntryDef) second, 1694511027);
    }

    /**
     * Identity equality, the same as equals.
     */
    public boolean equalsIdentityAlt(Object other) {
        return super.equals(other);
    }

    static final int TIMEOUT_TICKS = 585;
    protected static String defaultName;
    public static final int FLAG_MASK = 16;
    public static int instanceCount;

    static void loadArchive(int guard) {
        try {
            RandomFileBuffer fbuf = null;
            try {
                // Writes bytes from the start of the cached group's data up to the reader's
                // position into the opened file.
                fbuf = SceneRenderer.openFile("", ClientState.current.key, true, (byte) 110);
                ByteReader bf = SettingLevel.cachedGroup.loadBytes(-2004053561);
                fbuf.writeBytes(bf.data, 0, 780546663 * bf.position, 656219749);
            } catch (Exception ex) {
            }
            try {
                if (fbuf != null) {
                    fbuf.close((byte) -1);
                }
            } catch (Exception exception) {
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "c.b(" + ')');
        }
    }

    static void resetClientState(int guard) {
        try {
            // Clears the caches only while Layout.loaded is true and then sets it false, so a
            // second call does nothing.
            if (!Layout.loaded) {
                if (guard != -413449306) {
                    throw new IllegalStateException();
                }
            } else {
                Layout.cacheA = null;
                Layout.cacheB = null;
                SlotHolder.slots = null;
                Layout.cacheF = null;
                CacheHolder.cache = null;
                ListCache.cacheList = null;
                BitPacking.configEntries = null;
                Layout.cacheD = null;
                Layout.cacheE = null;
                ResourceGroup.cachedBlocks = null;
                ObjectCache.cache = null;
                SlotStore.slots = null;
                Renderer.renderCache = null;
                Definition.sharedStore = null;
                PaletteStore.paletteCache = null;
                ScratchBuffers.scratchBuffer = null;
                MenuState.menuIndexes = null;
                PixelCache.pixelCache = null;
                IndexScratch.scratchIndices = null;
                NoiseScratch.indexTable = null;
                ChunkedStreamReader.tmpIndices = null;
                ScratchBuffers.scratchArray = null;
                // Runs after every cache reference has been dropped, followed by the event
                // dispatch, before loaded is cleared.
                ClientHelpers.resetState(2, (byte) 10);
                PacketQueue.dispatchEvent(true, -1329972954);
                Layout.loaded = false;
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "c.u(" + ')');
        }
    }

    static final void applyConfigUpdate(int configId, byte guard) {
        try {
            // Pending requests are processed and active ambience streams are refreshed before the
            // setting is read.
            RequestQueue.processRequests(-2066638264);

            for (AmbienceManager stream = (AmbienceManager) AmbienceManager.pool.first(); stream != null; stream = (AmbienceManager) AmbienceManager.pool.next()) {
                // Every check on guard in this method compares it with 2. With a guard below 2
                // none of them fires.
                if (guard >= 2) {
                    throw new IllegalStateException();
                }

                if (null != stream.recordSource) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    stream.refreshAmbience(979915605);
                }
            }

            // The archive entry for configId selects how BitPacking.packedData[configId] is
            // applied. Type 0 changes nothing. Types with no branch below are ignored.
            int type = ConfigLoader.loadArchive(configId, -1747620124).value * -1797843391;
            if (type == 0) {
                if (guard >= 2) {
                    throw new IllegalStateException();
                }

            } else {
                // value is read only for non-zero types, and each type below checks it separately.
                int value = BitPacking.packedData[configId];
                if (1 == type) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    if (value == 1) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        // Values 1 to 4 set both zooms to 0.9, 0.8, 0.7 or 0.6. Any other value
                        // leaves the zoom unchanged, but the buffers are still flushed below.
                        WidgetRoot.applyZoom(0.9D);
                        ((ModelCache) WidgetRoot.activeRenderer).setZoom(0.9D);
                    }

                    if (value == 2) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        WidgetRoot.applyZoom(0.8D);
                        ((ModelCache) WidgetRoot.activeRenderer).setZoom(0.8D);
                    }

                    if (3 == value) {
                        if (guard >= 2) {
                            return;
                        }

                        WidgetRoot.applyZoom(0.7D);
                        ((ModelCache) WidgetRoot.activeRenderer).setZoom(0.7D);
                    }

                    if (4 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        WidgetRoot.applyZoom(0.6D);
                        ((ModelCache) WidgetRoot.activeRenderer).setZoom(0.6D);
                    }

                    PacketQueue.flushBuffers(-101335865);
                }

                if (3 == type) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Maps values 0 to 4 onto music levels 255, 192, 128, 64 and 0. Any other
                    // value leaves the level at 0.
                    int level = 0;
                    if (0 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        level = 255;
                    }

                    if (1 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        level = 192;
                    }

                    if (2 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        level = 128;
                    }

                    if (value == 3) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        level = 64;
                    }

                    if (4 == value) {
                        if (guard >= 2) {
                            return;
                        }

                        level = 0;
                    }

                    if (level != client.musicVolume * -178482881) {
                        update:
                        {
                            // Coming from level 0 with a song set, only that song is
                            // configured. The cache clear and controller paths are skipped.
                            if (-178482881 * client.musicVolume == 0) {
                                if (guard >= 2) {
                                    return;
                                }

                                // Starting from silence with a song selected, only that song is
                                // configured at the new level.
                                if (-1 != client.currentSong * 328642015) {
                                    if (guard >= 2) {
                                        return;
                                    }

                                    ActionUtil.configure(GameStateLoader.modelRegistry, client.currentSong * 328642015, 0, level, false, 1069193272);
                                    client.jinglePlaying = false;
                                    break update;
                                }
                            }

                            // Level 0 clears the caches and stops the jingle. Otherwise, a
                            // non-zero GameStateManager.state only stores the level as pending,
                            // and the controller applies it directly only when that state is 0.
                            if (0 == level) {
                                if (guard >= 2) {
                                    throw new IllegalStateException();
                                }

                                NamedRecord.clearCaches((byte) 1);
                                client.jinglePlaying = false;
                            } else if (1609077469 * GameStateManager.state != 0) {
                                GameStateManager.pendingIndex = level * -1158332791;
                            } else {
                                GameStateManager.controller.setVolumeLevel(level, -1173490124);
                            }
                        }

                        // Stored on every change, whichever path above ran, so the next comparison
                        // uses the new level.
                        client.musicVolume = level * 2084953791;
                    }
                }

                if (type == 4) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Values 0 to 4 each select a fixed shadow setting. Other values leave the
                    // current one unchanged.
                    if (value == 0) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.shadowMode = 929140205;
                    }

                    if (1 == value) {
                        if (guard >= 2) {
                            return;
                        }

                        client.shadowMode = -2036967648;
                    }

                    if (2 == value) {
                        client.shadowMode = -1357978432;
                    }

                    if (value == 3) {
                        client.shadowMode = -678989216;
                    }

                    if (value == 4) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.shadowMode = 0;
                    }
                }

                if (5 == type) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Fog, sky and water take the raw value directly, with no range check.
                    client.fogMode = value * 2126768407;
                }

                if (6 == type) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    client.skyMode = value * -1631413091;
                }

                if (9 == type) {
                    client.waterMode = value * -41228837;
                }

                if (type == 10) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // As with shadows, only values 0 to 4 change snowMode.
                    if (0 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.snowMode = 1064644197;
                    }

                    if (value == 1) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.snowMode = 635677216;
                    }

                    if (value == 2) {
                        if (guard >= 2) {
                            return;
                        }

                        client.snowMode = 1855440576;
                    }

                    if (3 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.snowMode = -1219763360;
                    }

                    if (4 == value) {
                        if (guard >= 2) {
                            return;
                        }

                        client.snowMode = 0;
                    }
                }

                if (type == 17) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Only the low 16 bits of value are kept.
                    client.lightColour = -2022797383 * (value & '\uffff');
                }

                if (18 == type) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Looks up a layer type by value. An unknown id falls back to
                    // SettingLevel.NONE, so groundStyle is never left null by this path.
                    client.groundStyle = (SettingLevel) InterfaceRenderer.findChildById(ArchiveDefinition.getLayerTypes(1066458965), value, -404539883);
                    if (client.groundStyle == null) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.groundStyle = SettingLevel.NONE;
                    }
                }

                if (type == 19) {
                    if (guard >= 2) {
                        return;
                    }

                    // -1 is kept as a separate case. Any other value keeps only its low 11 bits,
                    // so for example 2049 becomes 1.
                    if (-1 == value) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }

                        client.minimapId = -480935613;
                    } else {
                        client.minimapId = (value & 2047) * 480935613;
                    }
                }

                if (type == 22) {
                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // Like groundStyle, falls back to SettingLevel.NONE when no layer type matches
                    // value.
                    client.chatStyle = (SettingLevel) InterfaceRenderer.findChildById(ArchiveDefinition.getLayerTypes(565482836), value, -1053912842);
                    if (null == client.chatStyle) {
                        client.chatStyle = SettingLevel.NONE;
                    }
                }

            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "c.dp(" + ')');
        }
    }

}
