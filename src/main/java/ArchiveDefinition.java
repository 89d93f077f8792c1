/**
 * Loads, decodes and caches definitions from group 15 of a shared archive, and adds NPCs to the
 * scene for one render pass. Each lookup method first checks definitionCache. On a miss it loads
 * the file, decodes its opcode stream into a new definition and caches that object under the id,
 * so a missing file still produces a cached empty definition. All four setters write the same
 * archiveStore field, so one of them must run before the first cache miss. Decoding stops at a
 * zero byte, and only opcode 2 has any effect: it sets flagged.
 */
public class ArchiveDefinition extends AbstractRecord {

    /**
     * Keyed by definition id and shared by every lookup method. It is created in the static
     * initializer with 64 as its argument.
     */
    static ObjectCache definitionCache;
    /**
     * Supplies the bytes for every cache miss. It stays null until a setter runs, so a lookup that
     * misses before then fails.
     */
    static GroupArchive archiveStore;
    public static int counter;
    public static final int LIMIT_42 = 42;
    public static final int LIMIT_54 = 54;
    public static final int LIMIT_90 = 90;
    static final int LIMIT_49 = 49;
    public static final int LIMIT_91 = 91;
    public static final int LIMIT_125 = 125;
    /**
     * Only opcode 2 sets this. It stays false for a new definition and for one whose file had no
     * data.
     */
    public boolean flagged;

    /**
     * Same effect as setCacheStore, setIndexStore and setArchive, so whichever of them is called
     * last decides the store.
     */
    public static void setDataStore(GroupArchive store) {
        archiveStore = store;
    }

    /**
     * A cache hit returns the shared instance. On a miss, file id of group 15 is decoded into a
     * new object, which is cached even when the data is null, so the file is not loaded again. For
     * example, calling getDefinition(7) twice loads and decodes file 7 once; the second call
     * returns that same object.
     */
    public static ArchiveDefinition getDefinition(int id) {
        ArchiveDefinition def = (ArchiveDefinition) definitionCache.get(id);
        if(null != def) {
            return def;
        } else {
            byte[] data = archiveStore.loadFile(15, id, 85927516);
            def = new ArchiveDefinition();
            if(null != data) {
                def.readAll(new ByteReader(data), (byte) 18);
            }

            definitionCache.put(def, id);
            return def;
        }
    }

    /**
     * Same steps as getDefinition. Only the byte passed to readAll differs, and it is positive, so
     * readAll's check does not throw.
     */
    public static ArchiveDefinition lookupDefinition(int id) {
        ArchiveDefinition def = (ArchiveDefinition) definitionCache.get(id);
        if(null != def) {
            return def;
        } else {
            byte[] data = archiveStore.loadFile(15, id, 85927516);
            def = new ArchiveDefinition();
            if(null != data) {
                def.readAll(new ByteReader(data), (byte) 41);
            }

            definitionCache.put(def, id);
            return def;
        }
    }

    /**
     * Same cache-then-load steps as getDefinition, with a different positive byte passed to
     * readAll.
     */
    public static ArchiveDefinition findDefinition(int id) {
        ArchiveDefinition def = (ArchiveDefinition) definitionCache.get(id);
        if(null != def) {
            return def;
        } else {
            byte[] data = archiveStore.loadFile(15, id, 85927516);
            def = new ArchiveDefinition();
            if(null != data) {
                def.readAll(new ByteReader(data), (byte) 42);
            }

            definitionCache.put(def, id);
            return def;
        }
    }

    /**
     * Builds a new four-element array in a fixed order on every call. The layer argument is not
     * read.
     */
    static SettingLevel[] getLayerTypes(int layer) {
        try {
            return new SettingLevel[]{SettingLevel.MEDIUM, SettingLevel.LOW, SettingLevel.NONE, SettingLevel.HIGH};
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "ar.f(" + ')');
        }
    }

    /**
     * Adds each live, ready and visible NPC to the scene, but only those whose definition's
     * blocksPath (opcode 99) matches excludeLocal. Callers can therefore split NPCs between two
     * passes.
     */
    static final void addSceneEntities(boolean excludeLocal, byte grm) {
        try {
            for (int i = 0; i < client.npcCount * -216822061; ++i) {
                if (grm <= 1) {
                    throw new IllegalStateException();
                }

                int entityIndex = client.npcIndices[i];
                Npc entity = client.npcs[entityIndex];
                // Shifts the NPC index left by 14 and adds 1 << 29. Non-interactive NPCs get the
                // top bit added further down, so the tag carries both the index and that kind.
                int flags = (client.npcIndices[i] << 14) + 536870912;
                if (entity != null) {
                    if (grm <= 1) {
                        throw new IllegalStateException();
                    }

                    if (entity.isVisible(1754687886) && excludeLocal == entity.definition.blocksPath) {
                        if (grm <= 1) {
                            throw new IllegalStateException();
                        }

                        if (entity.definition.isLoaded(-1765554349)) {
                            if (grm <= 1) {
                                return;
                            }

                            // Shifting right by 7 turns a fine coordinate into a tile, so 128 fine
                            // units make one tile. For example, a product of 704 gives tile 5.
                            int x = entity.retryCount * -1071095075 >> 7;
                            int y = 1042197395 * entity.bufferOffset >> 7;
                            // tileLastDrawn is indexed by tiles 0 to 103 on each axis, so NPCs
                            // outside that range are skipped.
                            if (x >= 0 && x < 104) {
                                if (grm <= 1) {
                                    throw new IllegalStateException();
                                }

                                if (y >= 0) {
                                    if (grm <= 1) {
                                        throw new IllegalStateException();
                                    }

                                    if (y < 104) {
                                        if (grm <= 1) {
                                            throw new IllegalStateException();
                                        }

                                        // a size-1 entity centred on its tile is added once per tile and cycle
                                        if (1 == entity.timeoutA * -1672754955) {
                                            if (grm <= 1) {
                                                throw new IllegalStateException();
                                            }

                                            // The low 7 bits equal 64 only at a tile's centre, on
                                            // this axis and on the other one checked below.
                                            if ((entity.retryCount * -1071095075 & 127) == 64) {
                                                if (grm <= 1) {
                                                    return;
                                                }

                                                if (64 == (entity.bufferOffset * 1042197395 & 127)) {
                                                    if (grm <= 1) {
                                                        return;
                                                    }

                                                    if (client.tileLastDrawn[x][y] == client.viewportCycle * -47323735) {
                                                        if (grm <= 1) {
                                                            throw new IllegalStateException();
                                                        }

                                                        continue;
                                                    }

                                                    // The tile is stamped before the NPC is added, so
                                                    // the first NPC in npcIndices order claims the tile
                                                    // for this cycle.
                                                    client.tileLastDrawn[x][y] = -47323735 * client.viewportCycle;
                                                }
                                            }
                                        }

                                        if (!entity.definition.interactive) {
                                            if (grm <= 1) {
                                                return;
                                            }

                                            // Subtracting Integer.MIN_VALUE wraps around and flips
                                            // the top bit. Since the tag starts with that bit
                                            // clear, it becomes negative for non-interactive NPCs.
                                            flags -= -2147483648;
                                        }

                                        // Passes the fine position, the tile height sampled at a
                                        // position offset by the NPC's footprint, 60 plus that
                                        // same offset, the NPC itself, and the tag built above.
                                        StringMatcher.nameTable.addEntity(InterfaceRenderer.frameCounter * 1207919055, entity.retryCount * -1071095075, 1042197395 * entity.bufferOffset, StreamVisitor.getTileHeight(entity.retryCount * -1071095075 + (entity.timeoutA * 317865280 - 64), (317865280 * entity.timeoutA - 64) + entity.bufferOffset * 1042197395, InterfaceRenderer.frameCounter * 1207919055, -37269824), 60 + (317865280 * entity.timeoutA - 64), entity, 762366543 * entity.flagBits, flags, entity.isAuthenticated);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "ar.ay(" + ')');
        }
    }

    static {
        definitionCache = new ObjectCache(64);
    }

    /**
     * Opcode 2 has no payload, so the reader is not advanced. Any other opcode is ignored and
     * consumes no bytes.
     */
    void decodeOpcode(ByteReader bin, int op, byte grm) {
        try {
            switch (op) {
                case 2:
					if(grm <= 1) {
						throw new IllegalStateException();
					}
                    this.flagged = true;
                default:
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "ar.b(" + ')');
        }
    }

    public static void setCacheStore(GroupArchive store) {
        archiveStore = store;
    }

    public static void setIndexStore(GroupArchive store) {
        archiveStore = store;
    }

    /**
     * Has the same effect as decodeOpcode for opcode 2, without the byte argument.
     */
    void decodeFlag(ByteReader bin, int op) {
        if(op == 2) {
            this.flagged = true;
        }
    }

    public static ArchiveDefinition loadDefinition(int id) {
        ArchiveDefinition def = (ArchiveDefinition) definitionCache.get(id);
        if(null != def) {
            return def;
        } else {
            byte[] data = archiveStore.loadFile(15, id, 85927516);
            def = new ArchiveDefinition();
            if(null != data) {
                def.readAll(new ByteReader(data), (byte) 78);
            }

            definitionCache.put(def, id);
            return def;
        }
    }

    /**
     * Same effect as decodeFlag: opcode 2 sets flagged and everything else is ignored.
     */
    void decodeAltFlag(ByteReader bin, int op) {
        if(op == 2) {
            this.flagged = true;
        }
    }

    public static void setArchive(GroupArchive store) {
        archiveStore = store;
    }

    /**
     * Passes each opcode to decodeOpcode until a zero byte. This is readAll's loop without
     * wrapping errors.
     */
    void readOpcodes(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(116353188);
            if(0 == op) {
                return;
            }

            this.decodeOpcode(bin, op, (byte) 44);
        }
    }

    /**
     * Same zero-terminated loop as readOpcodes.
     */
    void readParams(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(-1103340331);
            if(0 == op) {
                return;
            }

            this.decodeOpcode(bin, op, (byte) 62);
        }
    }

    /**
     * Same zero-terminated loop as readOpcodes and readParams.
     */
    void readBlock(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(-176531576);
            if(0 == op) {
                return;
            }

            this.decodeOpcode(bin, op, (byte) 124);
        }
    }

    /**
     * Same cache-then-load steps as getDefinition, differing only in the positive byte passed to
     * readAll.
     */
    public static ArchiveDefinition getCachedDefinition(int id) {
        ArchiveDefinition def = (ArchiveDefinition) definitionCache.get(id);
        if(null != def) {
            return def;
        } else {
            byte[] data = archiveStore.loadFile(15, id, 85927516);
            def = new ArchiveDefinition();
            if(null != data) {
                def.readAll(new ByteReader(data), (byte) 127);
            }

            definitionCache.put(def, id);
            return def;
        }
    }

    /**
     * Reads unsigned opcode bytes until a zero and passes each non-zero one to decodeOpcode. Any
     * RuntimeException from reading or decoding is rethrown through wrapError, tagged with this
     * method.
     */
    void readAll(ByteReader bin, byte grm) {
        try {
            while(true) {
                int op = bin.readUnsignedByte(-1211114793);
                if(0 == op) {
					if(grm <= 0) {
						throw new IllegalStateException();
					}
                    return;
                }

                this.decodeOpcode(bin, op, (byte) 120);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "ar.x(" + ')');
        }
    }

    /**
     * Same opcode-2 handling as decodeFlag.
     */
    void decodeExtraFlag(ByteReader bin, int op) {
        if(op == 2) {
            this.flagged = true;
        }
    }

    /**
     * Same opcode-2 handling as decodeFlag and decodeExtraFlag.
     */
    void decodeMarker(ByteReader bin, int op) {
        if(op == 2) {
            this.flagged = true;
        }
    }

    /**
     * Lookups depend on flagged starting false for definitions whose file has no data.
     */
    ArchiveDefinition() {
        this.flagged = false;
    }
}
