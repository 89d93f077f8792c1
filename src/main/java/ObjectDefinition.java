/**
 * Holds one decoded object config record: model ids and scale, a hidden flag, color and texture
 * replacement pairs, and five attachment model slots. The static loaders look an id up in the
 * shared cache and, on a miss, load file id from group 3 of the config archive, decode its opcode
 * stream into a fresh instance, and cache that instance even when no data came back. One of the
 * init methods must run first, because the loaders, availability checks and build methods all read
 * the static archives it sets. The availability checks ask the model archive whether each
 * referenced model is present, and the build methods load those models, merge them and apply
 * recolors and retextures. The class also carries two static helpers: one draws a minimap marker
 * or edge arrow, and one maps a login response code to three message lines and a client state.
 */
public class ObjectDefinition extends AbstractRecord {
    /**
     * Shared by loadDefinition, getDefinition and fetchDefinition, so whichever loader runs first
     * for an id decodes it and the others get that same instance back.
     */
    public static ObjectCache cache;
    public static final int MAX_BUFFER_SIZE = 131;

    /**
     * Null until an init method runs; every loader reads group 3 from it.
     */
    static GroupArchive configArchive;
    /**
     * Stored as the read byte times 735612321 with int wraparound, not as the raw byte.
     */
    public int modelScale;
    /**
     * Starts false and only opcode 3 sets it; nothing in this class sets it back.
     */
    public boolean hidden;
    /**
     * Null unless opcode 2 was decoded. Null makes the build methods return null and the model
     * availability checks return true.
     */
    int[] modelIds;
    /**
     * Filled together with recolorTo by opcode 40 at one shared length, so index i of each forms
     * one pair.
     */
    short[] recolorFrom;
    short[] recolorTo;
    /**
     * Filled together with textureTo by opcode 41 at one shared length, paired by index like the
     * recolor arrays.
     */
    short[] textureFrom;
    short[] textureTo;
    /**
     * Five slots that start at -1, which every attachment loop treats as empty; opcode 60 plus n
     * writes slot n. Opcodes 65 to 69 index past the fifth slot and throw
     * ArrayIndexOutOfBoundsException, which decodeOpcode wraps.
     */
    int[] attachmentIds;
    static int nameCount;
    /**
     * Set together with configArchive by the init methods; all Model.load and hasFile calls in
     * this class go through it.
     */
    static GroupArchive modelArchive;

    /**
     * Stores both archives, then sets ConfigState.sortOrder to the file count of group 3 times
     * 95853041 with int wraparound. The other two init methods do the same and differ only in the
     * byte passed to getFileCountAt.
     */
    public static void initArchivesA(GroupArchive config, GroupArchive models) {
        configArchive = config;
        modelArchive = models;
        ConfigState.sortOrder = configArchive.getFileCountAt(3, (byte) 66) * 95853041;
    }

    /**
     * Same steps as initArchivesA, with a different byte passed to getFileCountAt.
     */
    public static void initArchivesB(GroupArchive config, GroupArchive models) {
        configArchive = config;
        modelArchive = models;
        ConfigState.sortOrder = configArchive.getFileCountAt(3, (byte) 83) * 95853041;
    }

    /**
     * Same steps as initArchivesA, with a different byte passed to getFileCountAt.
     */
    public static void initArchivesC(GroupArchive config, GroupArchive models) {
        configArchive = config;
        modelArchive = models;
        ConfigState.sortOrder = configArchive.getFileCountAt(3, (byte) 39) * 95853041;
    }

    /**
     * Scans all five slots without stopping early, skips -1 slots, and returns false if any filled
     * slot's model is not present. With all slots empty it returns true, so an object with no
     * attachments counts as ready.
     */
    public boolean isAttachmentsReady() {
        boolean ready = true;
        for (int i = 0; i < 5; i++) {
            // The && skips the archive query for empty slots, so -1 is never looked up as a model
            // id.
            if (-1 != this.attachmentIds[i] && !modelArchive.hasFile(this.attachmentIds[i], 0, (byte)1)) {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * On a cache miss a new instance is built and cached whether or not data was found. A missing
     * file therefore yields a default definition with null modelIds and empty attachment slots,
     * and later lookups of that id return it without touching the archive again.
     */
    public static ObjectDefinition loadDefinition(int id) {
        ObjectDefinition cached = (ObjectDefinition)cache.get(id);
        if (null != cached) return cached;
        byte[] data = configArchive.loadFile(3, id, 85927516);
        ObjectDefinition def = new ObjectDefinition();
        if (null != data) def.decodeAll(new ByteReader(data), (byte)22);
        cache.put(def, id);
        return def;
    }

    static {
        // Runs at class load, so cache is set before any loader can be called.
        cache = new ObjectCache(64);
    }

    /**
     * Reads one unsigned byte as an opcode, lets decodeOpcode consume that opcode's payload, and
     * repeats until an opcode of 0. The reader's position therefore has to line up with each
     * opcode's payload size, or later payload bytes get read as opcodes. Any RuntimeException is
     * rethrown through SpriteArchive.wrapError with this method's tag.
     */
    void decodeAll(ByteReader reader, byte b) {
        // The label lets the break on opcode 0 leave both loops at once. The outer loop never runs
        // a second time, because the inner loop ends only by that break or by a throw.
        label0:
        do
        {
            try {
                do {
                    int opcode = reader.readUnsignedByte(-1692734866);
                    if (0 == opcode) {
                        break label0;
                    }
                    // Passing 1 keeps decodeOpcode from throwing or returning on its per-step
                    // checks.
                    decodeOpcode(reader, opcode, (byte)1);
                } while (true);
            } catch (RuntimeException e) {
                throw SpriteArchive.wrapError(e, "aw.x(" + ')');
            }
        } while (true);
    }

    /**
     * @param buf The reader from which the data will be read.
     * @param opcode The opcode to decode.
     * @param doNotReturn Check value; anything other than 1 aborts decoding.
     */

    void decodeOpcode(ByteReader buf, int opcode, byte doNotReturn) {
        // Dispatch table: 1 reads the scale byte, 2 reads a count byte and that many unsigned
        // shorts as model ids, 3 sets hidden, 40 and 41 read a count byte and that many from/to
        // short pairs, 60 to 69 read one unsigned short into an attachment slot. Opcodes 4 to 39,
        // 42 to 59 and 70 and above read no payload and change nothing.
        try {
            if (opcode == 1) {
                if (doNotReturn != 1) throw new IllegalStateException();
                // For example a byte of 1 stores 735612321, and larger bytes wrap around in the
                // int multiply.
                this.modelScale = buf.readUnsignedByte(-1063500658) * 735612321;
            } else if (opcode == 2) {
                if (doNotReturn != 1) throw new IllegalStateException();
                // The count is one unsigned byte, so at most 255 models. A count of 0 gives an
                // empty but non-null array, so buildModel goes on to build a Model from zero parts
                // instead of returning null.
                int modelSize = buf.readUnsignedByte(-1459840066);
                this.modelIds = new int[modelSize];
                for (int i = 0; i < modelSize; i++) {
                    if (doNotReturn != 1) throw new IllegalStateException();
                    this.modelIds[i] = buf.readUnsignedShort((byte)76);
                }
            } else if (opcode == 3) {
                if (doNotReturn != 1) throw new IllegalStateException();
                this.hidden = true;
            } else if (40 == opcode) {
                if (1 != doNotReturn) return;
                // Each entry is read as a from short followed by a to short, not all froms and
                // then all tos. The cast to short turns unsigned values above 32767 into negative
                // numbers in the arrays.
                int colorCount = buf.readUnsignedByte(-342671773);
                this.recolorFrom = new short[colorCount];
                this.recolorTo = new short[colorCount];
                for (int i = 0; i < colorCount; i++) {
                    if (1 != doNotReturn) return;
                    this.recolorFrom[i] = (short)buf.readUnsignedShort((byte)76);
                    this.recolorTo[i] = (short)buf.readUnsignedShort((byte)76);
                }
            } else if (41 == opcode) {
                // Same interleaved from/to layout and short cast as opcode 40.
                int modColorCount = buf.readUnsignedByte(-120649155);
                this.textureFrom = new short[modColorCount];
                this.textureTo = new short[modColorCount];
                for (int i = 0; i < modColorCount; i++) {
                    if (doNotReturn != 1) throw new IllegalStateException();
                    this.textureFrom[i] = (short)buf.readUnsignedShort((byte)76);
                    this.textureTo[i] = (short)buf.readUnsignedShort((byte)76);
                }
            } else if (opcode >= 60) {
                if (doNotReturn != 1) throw new IllegalStateException();
                // Opcodes 60 to 69 store an attachment; 70 and above fall through with nothing
                // read.
                if (opcode < 70) {
                    if (doNotReturn != 1) throw new IllegalStateException();
                    // For example opcode 62 reads one unsigned short into slot 2.
                    this.attachmentIds[opcode - 60] = buf.readUnsignedShort((byte)76);
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.b(" + ')');
        }
    }

    /**
     * Same steps and same cache as loadDefinition; only the byte handed to decodeAll differs.
     */
    public static ObjectDefinition getDefinition(int id) {
        ObjectDefinition cached = (ObjectDefinition)cache.get(id);
        if (null != cached) return cached;
        byte[] data = configArchive.loadFile(3, id, 85927516);
        ObjectDefinition def = new ObjectDefinition();
        if (null != data) def.decodeAll(new ByteReader(data), (byte)123);
        cache.put(def, id);
        return def;

    }

    /**
     * Returns null when no model ids were decoded. Otherwise it loads each id from modelArchive
     * with no presence check, so callers use the model availability methods to know whether those
     * files are there. The argument must be below 16, or an IllegalStateException is thrown and
     * wrapped.
     */
    public Model buildModel(byte fuck) {
        try {
            if (null == this.modelIds) return null;

            Model[] models = new Model[this.modelIds.length];
            for (int i = 0; i < this.modelIds.length; i++) {
                if (fuck >= 16) throw new IllegalStateException();
                models[i] = Model.load(modelArchive, this.modelIds[i], 0);
            }

            Model model;
            // A single part is used as loaded rather than wrapped in a merged Model. Any recolor
            // or retexture below then acts on that loaded object.
            if (models.length == 1) {
                if (fuck >= 16) throw new IllegalStateException();
                model = models[0];
            } else {
                model = new Model(models, models.length);
            }

            // Pairs are applied in order, so if two pairs name the same source, the first mapping
            // runs before the second.
            if (this.recolorFrom != null) {
                if (fuck >= 16) throw new IllegalStateException();
                for (int i = 0; i < this.recolorFrom.length; i++) {
                    if (fuck >= 16) throw new IllegalStateException();
                    model.recolor(this.recolorFrom[i], this.recolorTo[i]);
                }
            }

            if (this.textureFrom != null) {
                if (fuck >= 16) throw new IllegalStateException();
                for (int i = 0; i < this.textureFrom.length; i++) {
                    if (fuck >= 16) throw new IllegalStateException();
                    model.retexture(this.textureFrom[i], this.textureTo[i]);
                }
            }

            return model;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.d(" + ')');
        }
    }

    /**
     * Same scan as isAttachmentsReady: true unless some filled slot's model is missing.
     */
    public boolean isAttachmentsLoaded() {
        boolean loaded = true;
        for (int i = 0; i < 5; i++) {
            if(-1 != this.attachmentIds[i] && !modelArchive.hasFile(this.attachmentIds[i], 0, (byte)1)) loaded = false;
        }
        return loaded;
    }

    /**
     * Packs filled slots to the front in slot order. For example slots {5, -1, 9, -1, -1} load
     * models 5 and 9 into positions 0 and 1 with count 2. Unlike buildModel it always constructs a
     * merged Model, even for a count of 0 or 1. The argument must be below 603207213 once any slot
     * is filled or any pair is applied.
     */
    public Model buildAttachedModel(int fuck) {
        try {
            Model[] models = new Model[5];
            int count = 0;

            for (int i = 0; i < 5; i++) {
                if (this.attachmentIds[i] != -1) {
                    if (fuck >= 603207213) throw new IllegalStateException();
                    models[count++] = Model.load(modelArchive, this.attachmentIds[i], 0);
                }
            }

            // The array always has five entries, and those from count onward are null; count is
            // passed with it.
            Model model = new Model(models, count);
            if (this.recolorFrom != null) {
                for (int i = 0; i < this.recolorFrom.length; i++) {
                    if (fuck >= 603207213) throw new IllegalStateException();
                    model.recolor(this.recolorFrom[i], this.recolorTo[i]);
                }
            }

            if (this.textureFrom != null) {
                for (int i = 0; i < this.textureFrom.length; i++) {
                    if (fuck >= 603207213) throw new IllegalStateException();
                    model.retexture(this.textureFrom[i], this.textureTo[i]);
                }
            }

            return model;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.m(" + ')');
        }
    }

    /**
     * Same cache lookup, group 3 load, decode and cache store as loadDefinition.
     */
    public static ObjectDefinition fetchDefinition(int id) {
        ObjectDefinition obj = (ObjectDefinition) cache.get(id);
        if (null != obj)
            return obj;

        byte[] buffer = configArchive.loadFile(3, id, 85927516);
        obj = new ObjectDefinition();
        if (null != buffer) {
            ByteReader stream = new ByteReader(buffer);
            obj.decodeAll(stream, (byte)22);
        }

        cache.put(obj, id);
        return obj;
    }

    /**
     * Sets the defaults that loaders keep for any field whose opcode never appears.
     */
    ObjectDefinition() {
        try {
            // This is -1 times the opcode 1 multiplier 735612321.
            this.modelScale = -735612321;
            // All five slots empty, so the attachment checks pass and the attachment builders load
            // nothing until opcodes 60 to 64 fill slots.
            this.attachmentIds = new int[]{-1, -1, -1, -1, -1};
            this.hidden = false;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.<init>(" + ')');
        }
    }

    /**
     * Same opcode table and payload sizes as decodeOpcode, but it takes no check argument and does
     * not wrap errors. decodeAll and decodeAllSimple both dispatch to decodeOpcode, not to this
     * method.
     */
    void decodeOpcodeSimple(ByteReader buf, int opcode) {
        int modelSize;
        if (opcode == 1) {
            this.modelScale = buf.readUnsignedByte(973117963) * 735612321;
        } else if (opcode == 2) {
            modelSize = buf.readUnsignedByte(47994871);
            this.modelIds = new int[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.modelIds[i] = buf.readUnsignedShort((byte)76);
            }
        } else if (opcode == 3) {
            this.hidden = true;
        } else if (40 == opcode) {
            modelSize = buf.readUnsignedByte(-479679596);
            this.recolorFrom = new short[modelSize];
            this.recolorTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.recolorFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.recolorTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (41 == opcode) {
            modelSize = buf.readUnsignedByte(-1418221230);
            this.textureFrom = new short[modelSize];
            this.textureTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.textureFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.textureTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.attachmentIds[opcode - 60] = buf.readUnsignedShort((byte)76);
        }
    }

    // Reads opcodes until the terminating 0 without wrapping errors.
    void decodeAllSimple(ByteReader reader) {
        // Returns at the first zero opcode, so no labeled break is needed. Each payload goes
        // through decodeOpcode with check 1, the same path decodeAll uses.
        while (true) {
            int opcode = reader.readUnsignedByte(793251418);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(reader, opcode, (byte)1);
        }
    }

    /**
     * Null modelIds means there is nothing to load, so it returns true; an empty array also
     * returns true. Otherwise it checks every id without stopping early and returns false if any
     * is missing.
     */
    public boolean modelsAvailable() {
        if (this.modelIds == null)
            return true;
        else {
            boolean ready = true;
            for (int i = 0; i < this.modelIds.length; i++) {
                if (!modelArchive.hasFile(this.modelIds[i], 0, (byte)1)) ready = false;
            }
            return ready;
        }
    }

    /**
     * Same result as isAttachmentsReady for the same slots.
     */
    public boolean areAttachmentsAvailable() {
        boolean ready = true;
        for (int i = 0; i < 5; i++){
            if(-1 != this.attachmentIds[i] && !modelArchive.hasFile(this.attachmentIds[i], 0, (byte)1)) ready = false;
        }
        return ready;
    }

    /**
     * Identical table to decodeOpcodeSimple: same opcodes, same payload reads, same scale
     * multiplier.
     */
    void decodeOpcodeAlt(ByteReader buf, int opcode) {
        int modelSize;
        if (opcode == 1) {
            this.modelScale = buf.readUnsignedByte(-507581050) * 735612321;
        } else if (opcode == 2) {
            modelSize = buf.readUnsignedByte(-308014678);
            this.modelIds = new int[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.modelIds[i] = buf.readUnsignedShort((byte)76);
            }
        } else if (opcode == 3) {
            this.hidden = true;
        } else if (40 == opcode) {
            modelSize = buf.readUnsignedByte(419283415);
            this.recolorFrom = new short[modelSize];
            this.recolorTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.recolorFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.recolorTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (41 == opcode) {
            modelSize = buf.readUnsignedByte(949196183);
            this.textureFrom = new short[modelSize];
            this.textureTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.textureFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.textureTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.attachmentIds[opcode - 60] = buf.readUnsignedShort((byte)76);
        }
    }

    /**
     * Same packing, merge and recolor/retexture steps as buildAttachedModel, without the argument
     * check or error wrapping.
     */
    public Model buildAttachedModelAlt() {
        Model[] models = new Model[5];
        int count = 0;
        for (int i = 0; i < 5; i++) {
            if (this.attachmentIds[i] != -1) {
                models[count++] = Model.load(modelArchive, this.attachmentIds[i], 0);
            }
        }
        Model model = new Model(models, count);
        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; i++) {
                model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }
        if (this.textureFrom != null) {
            for (int i = 0; i < this.textureFrom.length; i++) {
                model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
        }
        return model;
    }

    /**
     * Null modelIds returns true whatever the argument is. Otherwise the argument must be above
     * 128 as soon as the loop runs, so an empty array also skips the check and returns true.
     */
    public boolean isModelsLoadedFor(short fuck) {
        try {
            if (this.modelIds == null) {
                return true;
            } else {
                boolean ready = true;
                for (int i = 0; i < this.modelIds.length; i++) {
                    if (fuck <= 128) throw new IllegalStateException();
                    if (!modelArchive.hasFile(this.modelIds[i], 0, (byte)1)) {
                        if (fuck <= 128) throw new IllegalStateException();
                        ready = false;
                    }
                }
                return ready;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.l(" + ')');
        }
    }

    /**
     * Opcodes 1, 2, 3 and 41 read the same payloads as the other decoders, except that the scale
     * byte is multiplied by 261241139 instead of 735612321.
     */
    void decodeOpcodeOld(ByteReader buf, int opcode) {
        int modelSize;
        if (opcode == 1) {
            this.modelScale = buf.readUnsignedByte(-105787108) * 261241139;
        } else if (opcode == 2) {
            modelSize = buf.readUnsignedByte(1507077883);
            this.modelIds = new int[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.modelIds[i] = buf.readUnsignedShort((byte)76);
            }
        } else if (opcode == 3) {
            this.hidden = true;
        } else if (2057538346 == opcode) {
            modelSize = buf.readUnsignedByte(1577303299);
            this.recolorFrom = new short[modelSize];
            this.recolorTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.recolorFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.recolorTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (41 == opcode) {
            modelSize = buf.readUnsignedByte(1726413532);
            this.textureFrom = new short[modelSize];
            this.textureTo = new short[modelSize];
            for (int i = 0; i < modelSize; i++) {
                this.textureFrom[i] = (short)buf.readUnsignedShort((byte)76);
                this.textureTo[i] = (short)buf.readUnsignedShort((byte)76);
            }
        } else if (opcode >= 60 && opcode < 820930667) {
            this.attachmentIds[opcode - 60] = buf.readUnsignedShort((byte)76);
        }
    }

    /**
     * Same load, merge and recolor/retexture steps as buildModel, without the argument check or
     * error wrapping.
     */
    public Model buildBaseModel() {
        if (null == this.modelIds) return null;
        Model[] models = new Model[this.modelIds.length];

        for (int i = 0; i < this.modelIds.length; i++) {
            models[i] = Model.load(modelArchive, this.modelIds[i], 0);
        }

        Model model;
        if (models.length == 1) {
            model = models[0];
        } else {
            model = new Model(models, models.length);
        }

        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; i++){
                model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }

        if (this.textureFrom != null) {
            for (int i = 0; i < this.textureFrom.length; i++) {
                model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
        }
        return model;
    }

    /**
     * Same steps as buildBaseModel: null with no model ids, otherwise the single loaded model or a
     * merge of all of them.
     */
    public Model buildDefaultModel() {
        if (null == this.modelIds) return null;
        Model[] models = new Model[this.modelIds.length];

        for (int i = 0; i < this.modelIds.length; i++) {
            models[i] = Model.load(modelArchive, this.modelIds[i], 0);
        }

        Model model;
        if (models.length == 1) {
            model = models[0];
        } else {
            model = new Model(models, models.length);
        }

        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; i++){
                model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }

        if (this.textureFrom != null) {
            for (int i = 0; i < this.textureFrom.length; i++) {
                model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
        }
        return model;
    }

    /**
     * Same result as modelsAvailable.
     */
    public boolean isModelsLoaded() {
        if (this.modelIds == null) return true;

        boolean loaded = true;
        for (int i = 0; i < this.modelIds.length; i++) {
            if (!modelArchive.hasFile(this.modelIds[i], 0, (byte)1)) loaded = false;
        }
        return loaded;
    }

    /**
     * Same result as modelsAvailable.
     */
    public boolean areModelsReady() {
        if (this.modelIds == null) return true;

        boolean loaded = true;
        for (int i = 0; i < this.modelIds.length; i++) {
            if (!modelArchive.hasFile(this.modelIds[i], 0, (byte)1)) loaded = false;
        }
        return loaded;
    }

    /**
     * Same result as modelsAvailable.
     */
    public boolean hasAllModels() {
        if (this.modelIds == null) return true;

        boolean loaded = true;
        for (int i = 0; i < this.modelIds.length; i++) {
            if (!modelArchive.hasFile(this.modelIds[i], 0, (byte)1)) loaded = false;
        }
        return loaded;
    }

    /**
     * The check runs on the first loop pass before any slot is read, so every call throws unless
     * the argument is below -1189631976. Past that, the result matches isAttachmentsReady.
     */
    public boolean checkAttachments(int fuck) {
        try {
            boolean loaded = true;

            for (int i = 0; i < 5; i++) {
                if (fuck >= -1189631976) throw new IllegalStateException();
                if (-1 != this.attachmentIds[i]) {
                    if (fuck >= -1189631976) throw new IllegalStateException();
                    if (!modelArchive.hasFile(this.attachmentIds[i], 0, (byte)1)) {
                        if (fuck >= -1189631976) throw new IllegalStateException();
                        loaded = false;
                    }
                }
            }

            return loaded;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.n(" + ')');
        }
    }

    /**
     * Same result as isAttachmentsReady.
     */
    public boolean allAttachmentsLoaded() {
        boolean loaded = true;
        for (int i = 0; i < 5; i++) {
            if (-1 != this.attachmentIds[i] && !modelArchive.hasFile(this.attachmentIds[i], 0, (byte)1))
                loaded = false;
        }
        return loaded;
    }

    // Within the distance band an arrow is drawn at the minimap edge; otherwise the marker is drawn directly.
    final static void drawMinimapMarker(int x, int y, int dx, int dy, CacheBlock sprite, RangeTable mask, int check) {
        try {
            // For example dx 30 and dy 40 give 2500, which is 50 squared.
            int distanceSquared = dy * dy + dx * dx;
            // Only a marker outside the inner radius is subject to the check argument.
            if (distanceSquared > 4225 && check >= 1539949925) throw new IllegalStateException();
            // The band is strictly between 65 squared (4225) and 300 squared (90000). For example
            // dx 100, dy 0 gives 10000 and draws the edge arrow, while dx 300, dy 0 gives 90000
            // and fails the strict test, so the icon is drawn directly.
            if (distanceSquared > 4225 && distanceSquared < 90000) {
                // Both products wrap in int arithmetic, and the & 2047 mask keeps the table index
                // in 0 to 2047 even when the sum is negative.
                int angle = 1679730889 * client.minimapAngleOffset + client.cameraAngle * -1494353725 & 2047;
                int sin = WidgetRoot.sineTable[angle];
                int cos = WidgetRoot.cosineTable[angle];
                // Both table values are multiplied by 256 and divided by the zoom term plus 256,
                // so a zoom term of 0 leaves them unscaled.
                int scaledSin = 256 * sin / (67048233 * client.minimapZoom + 256);
                int scaledCos = 256 * cos / (67048233 * client.minimapZoom + 256);
                // Rotates the offset by the camera angle; the shift by 16 brings the product of
                // offset and table value back down.
                int rotatedX = dx * scaledCos + dy * scaledSin >> 16;
                int rotatedY = scaledCos * dy - dx * scaledSin >> 16;
                // atan2 takes x first, so theta is measured from the y axis. That is why the sine
                // gives the horizontal offset and the cosine the vertical one below.
                double theta = Math.atan2((double) rotatedX, (double) rotatedY);
                // The arrow sits on an ellipse 63 wide and 57 tall. For example theta 0 gives
                // offsetX 0 and offsetY 57, so the arrow is drawn at x+88, y+6.
                int offsetX = (int) (Math.sin(theta) * 63.0D);
                int offsetY = (int) (Math.cos(theta) * 57.0D);
                ResourceHolder.mapEdge.drawRotated(x + 94 + offsetX + 4 - 10, y + 83 - offsetY - 20, 20, 20, 15, 15, theta, 256);
            } else {
                // Used both inside the 65 radius and at or beyond 300.
                MinimapDrawer.drawIcon(x, y, dx, dy, sprite, mask, -1772610948);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.dm(" + ')');
        }
    }

    /**
     * Each listed code puts its three LoginMessages lines through TextCodec.setCredentials and
     * then reaches setState(10). Codes 56 and 57 set state 11 and return instead. A check argument
     * of 1784619931 makes some branches throw, which is then wrapped, and others return before
     * setting anything.
     */
    static void dispatchAction(int responseCode, int check) {
        try {
            if (-3 == responseCode) {
                // Code -3 has no check test, so it runs whatever the check argument is.
                TextCodec.setCredentials(LoginMessages.codeMinus3Line1, LoginMessages.codeMinus3Line2, LoginMessages.codeMinus3Line3, (byte) 70);
            } else if (-2 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.codeMinus2Line1, LoginMessages.codeMinus2Line2, LoginMessages.codeMinus2Line3, (byte) 91);
            } else if (-1 == responseCode) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.codeMinus1Line1, LoginMessages.codeMinus1Line2, LoginMessages.codeMinus1Line3, (byte) 102);
            } else if (3 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                // Code 3 shows no message lines; it opens login box 3 and then falls through to
                // state 10.
                Layout.loginState = 2022760099;
            } else if (responseCode == 4) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code4Line1, LoginMessages.code4Line2, LoginMessages.code4Line3, (byte) 29);
            } else if (responseCode == 5) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code5Line1, LoginMessages.code5Line2, LoginMessages.code5Line3, (byte) 120);
            } else if (6 == responseCode) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code6Line1, LoginMessages.code6Line2, LoginMessages.code6Line3, (byte) 92);
            } else if (responseCode == 7) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code7Line1, LoginMessages.code7Line2, LoginMessages.code7Line3, (byte) 63);
            } else if (responseCode == 8) {
                TextCodec.setCredentials(LoginMessages.code8Line1, LoginMessages.code8Line2, LoginMessages.code8Line3, (byte) 99);
            } else if (responseCode == 9) {
                TextCodec.setCredentials(LoginMessages.code9Line1, LoginMessages.code9Line2, LoginMessages.code9Line3, (byte) 48);
            } else if (10 == responseCode) {
                TextCodec.setCredentials(LoginMessages.code10Line1, LoginMessages.code10Line2, LoginMessages.code10Line3, (byte) 18);
            } else if (11 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code11Line1, LoginMessages.code11Line2, LoginMessages.code11Line3, (byte) 84);
            } else if (responseCode == 12) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code12Line1, LoginMessages.code12Line2, LoginMessages.code12Line3, (byte) 43);
            } else if (responseCode == 13) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code13Line1, LoginMessages.code13Line2, LoginMessages.code13Line3, (byte) 38);
            } else if (14 == responseCode) {
                TextCodec.setCredentials(LoginMessages.code14Line1, LoginMessages.code14Line2, LoginMessages.code14Line3, (byte) 58);
            } else if (responseCode == 16) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code16Line1, LoginMessages.code16Line2, LoginMessages.code16Line3, (byte) 55);
            } else if (17 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code17Line1, LoginMessages.code17Line2, LoginMessages.code17Line3, (byte) 111);
            } else if (responseCode == 18) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code18Line1, LoginMessages.code18Line2, LoginMessages.code18Line3, (byte) 7);
            } else if (19 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code19Line1, LoginMessages.code19Line2, LoginMessages.code19Line3, (byte) 89);
            } else if (responseCode == 20) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code20Line1, LoginMessages.code20Line2, LoginMessages.code20Line3, (byte) 36);
            } else if (responseCode == 22) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code22Line1, LoginMessages.code22Line2, LoginMessages.code22Line3, (byte) 53);
            } else if (23 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code23Line1, LoginMessages.code23Line2, LoginMessages.code23Line3, (byte) 21);
            } else if (responseCode == 24) {
                TextCodec.setCredentials(LoginMessages.code24Line1, LoginMessages.code24Line2, LoginMessages.code24Line3, (byte) 3);
            } else if (25 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code25Line1, LoginMessages.code25Line2, LoginMessages.code25Line3, (byte) 21);
            } else if (responseCode == 26) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code26Line1, LoginMessages.code26Line2, LoginMessages.code26Line3, (byte) 95);
            } else if (27 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code27Line1, LoginMessages.code27Line2, LoginMessages.code27Line3, (byte) 80);
            } else if (responseCode == 31) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code31Line1, LoginMessages.code31Line2, LoginMessages.code31Line3, (byte) 107);
            } else if (responseCode == 32) {
                TextCodec.setCredentials(LoginMessages.code32Line1, LoginMessages.code32Line2, LoginMessages.code32Line3, (byte) 106);
            } else if (37 == responseCode) {
                TextCodec.setCredentials(LoginMessages.code37Line1, LoginMessages.code37Line2, LoginMessages.code37Line3, (byte) 4);
            } else if (38 == responseCode) {
                TextCodec.setCredentials(LoginMessages.code38Line1, LoginMessages.code38Line2, LoginMessages.code38Line3, (byte) 73);
            } else if (55 == responseCode) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code55Line1, LoginMessages.code55Line2, LoginMessages.code55Line3, (byte) 68);
            } else if (56 == responseCode) {
                if (check == 1784619931) throw new IllegalStateException();
                TextCodec.setCredentials(LoginMessages.code56Line1, LoginMessages.code56Line2, LoginMessages.code56Line3, (byte) 52);
                // State 11 replaces the usual 10, and the return skips the shared setState(10) at
                // the end.
                ClientStateCache.setState(11, -508186653);
                return;
            } else if (responseCode == 57) {
                if (check == 1784619931) return;
                TextCodec.setCredentials(LoginMessages.code57Line1, LoginMessages.code57Line2, LoginMessages.code57Line3, (byte) 34);
                ClientStateCache.setState(11, -508186653);
                return;
            } else {
                // Codes with no branch of their own, such as 15 or 21, get the default lines and
                // then state 10.
                TextCodec.setCredentials(LoginMessages.codeDefaultLine1, LoginMessages.codeDefaultLine2, LoginMessages.codeDefaultLine3, (byte) 29);
            }

            // Reached by every branch that neither returns early nor throws, code 3 included.
            ClientStateCache.setState(10, -508186653);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "aw.v(" + ')');
        }
    }

}
