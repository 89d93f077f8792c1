/**
 * Decodes a definition record from an opcode byte stream and turns its model ids into models for
 * drawing. A static loader such as readDefinition checks definitionCache first. On a miss it reads
 * entry definitionId of group 9 from definitionStore, decodes it through decodeFrom and
 * decodeOpcode, and caches the result, so setStores or a sibling must run before any lookup.
 * buildRenderModel merges, recolors, retextures and lights the models from modelStore, caches the
 * lit result in modelCache, then applies animation frames and scaling. When impostorIds is set,
 * the builders first switch to the definition chosen by a varbit or varp value, and the class also
 * carries static helpers for type-name lookup, count formatting, redraw flags and cache or
 * client-state resets.
 */
public class LocDefinition2 extends AbstractRecord {

	/**
	 * Archive that the static loaders read raw definition bytes from; it stays null until
	 * setStores or one of its siblings assigns it.
	 */
	static GroupArchive definitionStore;

	/**
	 * Five menu action slots filled by opcodes 30 to 34; a slot stays null when absent or when its
	 * text matched Camera.hiddenOption.
	 */
	public String[] actions;

	/**
	 * Decoded definitions keyed by the plain definition id, so every loader returns the same
	 * instance for an id until a flush.
	 */
	static ObjectCache definitionCache = new ObjectCache(64);

	/**
	 * Lit base models from buildRenderModel, keyed by 306019021 times the stored id in both get
	 * and put, so the two keys must stay computed the same way.
	 */
	static ObjectCache modelCache = new ObjectCache(50);

	public boolean castShadow;

	public boolean blocksPath;

	public int id;

	/**
	 * Model file ids from opcode 1 that buildRenderModel loads, merges and lights.
	 */
	int[] modelIds;

	/**
	 * Model file ids from opcode 60 used by buildModelData, buildBaseModel and buildBaseModelAlt;
	 * null means those builders return null.
	 */
	int[] altModelIds;

	public int sizeX;

	public int sizeY;

	/**
	 * Archive holding the model files, checked with hasFile before any Model.load so a build never
	 * starts with parts missing.
	 */
	static GroupArchive modelStore;

	public String name;

	public int width;

	public int height;

	public int offsetD;

	/**
	 * Paired with recolorTo index by index; opcode 40 allocates both arrays with the same count,
	 * which the recolor loops rely on.
	 */
	short[] recolorFrom;

	/**
	 * Candidate definition ids from opcode 106, indexed by the varbit or varp value, where -1
	 * means no definition for that value.
	 */
	public int[] impostorIds;

	/**
	 * Paired with retextureTo index by index; opcode 41 allocates both with one count.
	 */
	short[] retextureFrom;

	short[] retextureTo;

	public int offsetA;

	public int soundId;

	public static final int ALPHA_DEFAULT = 57;

	/**
	 * Read by opcode 97 and used as the x and z scale of the render model, with 128 meaning no
	 * change.
	 */
	int ambient;

	/**
	 * Read by opcode 98 and used as the y scale of the render model, with 128 meaning no change.
	 */
	int contrast;

	short[] recolorTo;

	/**
	 * Signed byte from opcode 100, added to the 64 passed as the first lighting argument in
	 * buildRenderModel.
	 */
	int offsetX;

	/**
	 * Signed byte from opcode 101, added to the 850 passed as the second lighting argument in
	 * buildRenderModel.
	 */
	int offsetZ;

	public int lightAmbient;

	public int lightDiffuse;

	static AudioMixer animationCache;

	/**
	 * Varbit index from opcode 106; when set, it takes priority over varpIndex in every impostor
	 * lookup.
	 */
	int varbitIndex;

	/**
	 * Varp index from opcode 106, consulted only when no varbit index is set.
	 */
	int varpIndex;

	public boolean interactive;

	public int offsetC;

	public boolean fixedRotation;

	public int offsetB;

	public int mapIconId;

	static int globalSerial;

	public static final int DEFAULT_ROTATION = 28;

	public boolean showOnMinimap;

	static final int MAX_ID = 1003;

	/**
	 * Reads opcodes until a zero byte and hands each one to decodeOpcode. The loaders pass values
	 * such as -1972626245, which are below -1714751351, so the zero opcode breaks out of the loop
	 * instead of throwing. Any failure is rethrown through SpriteArchive.wrapError.
	 */
	void decodeFrom(ByteReader buf, int pass) {
		try {
			for (; ; ) {
				int opcode = buf.readUnsignedByte(1951140655);
				if (0 == opcode) {
					if (pass >= -1714751351) {
						throw new IllegalStateException();
					} else {
						break;
					}
				}
				this.decodeOpcode(buf, opcode, -1273789577);
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.b(" + ')');
		}
	}

	/**
	 * Must run before any loader or model builder, since those dereference both static stores.
	 */
	public static void setStores(GroupArchive definitions, GroupArchive models) {
		definitionStore = definitions;
		modelStore = models;
	}

	public static void initStores(GroupArchive definitions, GroupArchive models) {
		definitionStore = definitions;
		modelStore = models;
	}

	/**
	 * Sets the values a definition keeps when its data is missing or an opcode is absent: name is
	 * the text "null", five empty action slots, shadows, interaction and minimap display on, path
	 * blocking and fixed rotation off.
	 */
	LocDefinition2() {
		try {
			this.name = "null";
			this.width = -2047752895;
			this.sizeX = 629815571;
			this.sizeY = 1413605935;
			this.height = 1178836059;
			this.offsetA = -1466695005;
			this.offsetB = 822305889;
			this.offsetC = -2071109553;
			this.offsetD = 712155549;
			this.actions = new String[5];
			this.castShadow = true;
			this.mapIconId = -668273095;
			this.ambient = -30027392;
			this.contrast = 1436746880;
			this.blocksPath = false;
			this.offsetX = 0;
			this.offsetZ = 0;
			this.lightAmbient = -1403362907;
			this.lightDiffuse = -1123206816;
			this.varbitIndex = 818525637;
			this.varpIndex = 338469753;
			this.interactive = true;
			this.showOnMinimap = true;
			this.fixedRotation = false;
			this.soundId = -1296221162;
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.<init>(" + ')');
		}
	}

	/**
	 * When impostorIds is set, the whole build is delegated to the definition the variable state
	 * selects, and the result is null if there is none. Otherwise the lit base comes from
	 * modelCache or is built once. The frames are then applied, and the result is scaled unless
	 * both scale factors are 128. A null return means model files are not yet available, so the
	 * caller can try again later.
	 */
	public final RenderModel buildRenderModel(EntityDefinition primary, int primaryFrame, EntityDefinition secondary, int secondaryFrame, int pass) {
		try {
			if (this.impostorIds != null) {
				if (pass == 1001330592) {
					throw new IllegalStateException();
				}
				LocDefinition2 impostor = this.getImpostor(-130990663);
				if (null == impostor) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					return null;
				}
				return impostor.buildRenderModel(primary, primaryFrame, secondary, secondaryFrame, -634316577);
			}
			RenderModel base = (RenderModel) modelCache.get(306019021 * this.id);
			if (null == base) {
				if (pass == 1001330592) {
					throw new IllegalStateException();
				}
				boolean missing = false;
				// Every file is checked before any is loaded, so a partial set never produces a
				// merged model or a cache entry.
				for (int idx = 0; idx < this.modelIds.length; ++idx) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					if (!modelStore.hasFile(this.modelIds[idx], 0, (byte) 1)) {
						if (pass == 1001330592) {
							throw new IllegalStateException();
						}
						missing = true;
					}
				}
				if (missing) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					return null;
				}
				Model[] parts = new Model[this.modelIds.length];
				for (int idx = 0; idx < this.modelIds.length; ++idx) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					parts[idx] = Model.load(modelStore, this.modelIds[idx], 0);
				}
				Model merged;
				// A single part is used as it is; two or more are combined into one model.
				if (1 == parts.length) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}
				if (this.recolorFrom != null) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					for (int idx = 0; idx < this.recolorFrom.length; ++idx) {
						if (pass == 1001330592) {
							throw new IllegalStateException();
						}
						merged.recolor(this.recolorFrom[idx], this.recolorTo[idx]);
					}
				}
				if (this.retextureFrom != null) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					for (int idx = 0; idx < this.retextureFrom.length; ++idx) {
						if (pass == 1001330592) {
							throw new IllegalStateException();
						}
						merged.retexture(this.retextureFrom[idx], this.retextureTo[idx]);
					}
				}
				// Lighting runs once per definition, since the lit model is cached and reused for
				// every later call and frame.
				base = merged.light(64 + 1865851683 * this.offsetX, 850 + -1723543539 * this.offsetZ, -30, -50, -30);
				modelCache.put(base, 306019021 * this.id);
			}
			RenderModel result;
			// Both animations given: layered blend of the two frames; only one: that animation
			// with its own frame; neither: the result is base.copy(true) rather than the cached
			// instance itself.
			layered: {
				if (primary != null) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					if (secondary != null) {
						if (pass == 1001330592) {
							throw new IllegalStateException();
						}
						result = primary.applyLayered(base, primaryFrame, secondary, secondaryFrame, (byte) 1);
						break layered;
					}
				}
				if (null != primary) {
					result = primary.apply(base, primaryFrame, 151516842);
				} else if (null != secondary) {
					if (pass == 1001330592) {
						throw new IllegalStateException();
					}
					result = secondary.apply(base, secondaryFrame, 1075134814);
				} else {
					result = base.copy(true);
				}
			}
			// 128 is the unscaled size
			if (128 == 1102127115 * this.ambient) {
				if (pass == 1001330592) {
					throw new IllegalStateException();
				}
				if (-930338759 * this.contrast == 128) {
					return result;
				}
			}
			// The x and z axes both use ambient and y uses contrast, so with ambient 256 and
			// contrast 128 the model doubles in width and depth and keeps its height.
			result.scale(1102127115 * this.ambient, -930338759 * this.contrast, 1102127115 * this.ambient);
			return result;
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause, "ah.d(" + ')');
		}
	}

	/**
	 * Builds an unlit, unanimated model from altModelIds, switching first to the impostor when
	 * impostorIds is set. It returns null when no impostor is selected, when altModelIds is
	 * absent, or when any listed file is not yet in modelStore. Nothing is cached, so every call
	 * loads and merges again.
	 */
	public final Model buildModelData(byte pass) {
		try {
			if (null != this.impostorIds) {
				LocDefinition2 impostor = this.getImpostor(716067483);
				if (null == impostor) {
					if (pass >= 36) {
						throw new IllegalStateException();
					}
					return null;
				}
				return impostor.buildModelData((byte) -14);
			}
			if (null == this.altModelIds) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				return null;
			}
			boolean missing = false;
			for (int idx = 0; idx < this.altModelIds.length; ++idx) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				if (!modelStore.hasFile(this.altModelIds[idx], 0, (byte) 1)) {
					if (pass >= 36) {
						throw new IllegalStateException();
					}
					missing = true;
				}
			}
			if (missing) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				return null;
			}
			Model[] parts = new Model[this.altModelIds.length];
			for (int idx = 0; idx < this.altModelIds.length; ++idx) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				parts[idx] = Model.load(modelStore, this.altModelIds[idx], 0);
			}
			Model merged;
			if (1 == parts.length) {
				merged = parts[0];
			} else {
				merged = new Model(parts, parts.length);
			}
			if (this.recolorFrom != null) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				for (int idx = 0; idx < this.recolorFrom.length; ++idx) {
					if (pass >= 36) {
						throw new IllegalStateException();
					}
					merged.recolor(this.recolorFrom[idx], this.recolorTo[idx]);
				}
			}
			if (this.retextureFrom != null) {
				if (pass >= 36) {
					throw new IllegalStateException();
				}
				for (int idx = 0; idx < this.retextureFrom.length; ++idx) {
					if (pass >= 36) {
						throw new IllegalStateException();
					}
					merged.retexture(this.retextureFrom[idx], this.retextureTo[idx]);
				}
			}
			return merged;
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause, "ah.n(" + ')');
		}
	}

	// Picks the impostor selected by the current varbit or varp value
	public final LocDefinition2 getImpostor(int pass) {
		try {
			int state = -1;
			if (-1 != 1734606579 * this.varbitIndex) {
				if (pass == 16711680) {
					throw new IllegalStateException();
				} else {
					state = Priority.lookupFlags(this.varbitIndex * 1734606579, -1220919536);
				}
			} else if (-1 != this.varpIndex * -118576841) {
				if (pass == 16711680) {
					throw new IllegalStateException();
				} else {
					state = BitPacking.packedData[this.varpIndex * -118576841];
				}
			}
			if (state >= 0) {
				if (pass == 16711680) {
					throw new IllegalStateException();
				}
				if (state < this.impostorIds.length) {
					if (pass == 16711680) {
						throw new IllegalStateException();
					}
					if (this.impostorIds[state] != -1) {
						return AssetLoader.getDefinition(this.impostorIds[state], 2006758301);
					}
					if (pass == 16711680) {
						throw new IllegalStateException();
					}
				}
			}
			return null;
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.m(" + ')');
		}
	}

	/**
	 * True when there are no impostors, or when the current variable value selects an impostorIds
	 * entry other than -1; false for an unset, out-of-range or -1 selection.
	 */
	public boolean isLoaded(int pass) {
		try {
			if (null == this.impostorIds) {
				return true;
			} else {
				int state = -1;
				if (-1 != this.varbitIndex * 1734606579) {
					if (pass == 130143832) {
						throw new IllegalStateException();
					} else {
						state = Priority.lookupFlags(this.varbitIndex * 1734606579, -1155624095);
					}
				} else if (-1 != this.varpIndex * -118576841) {
					if (pass == 130143832) {
						throw new IllegalStateException();
					} else {
						state = BitPacking.packedData[-118576841 * this.varpIndex];
					}
				}
				if (state >= 0 && state < this.impostorIds.length) {
					if (pass == 130143832) {
						throw new IllegalStateException();
					}
					if (-1 != this.impostorIds[state]) {
						return true;
					}
					if (pass == 130143832) {
						throw new IllegalStateException();
					}
				}
				return false;
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.g(" + ')');
		}
	}

	public static void bindStores(GroupArchive definitions, GroupArchive models) {
		definitionStore = definitions;
		modelStore = models;
	}

	public static void attachStores(GroupArchive definitions, GroupArchive models) {
		definitionStore = definitions;
		modelStore = models;
	}

	/**
	 * Called by every loader after decoding, including when the data was missing; its body is
	 * empty.
	 */
	void postLoad(int pass) {
		try {
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.x(" + ')');
		}
	}

	/**
	 * Sets client.redrawFlags at the index taken from type.stateH; it throws unless pass is 5 when
	 * the cycles match.
	 */
	static void markVisibleBy(LocType type, byte pass) {
		try {
			// The root is flagged only when the type's cycle matches the client's current redraw
			// cycle, so types from other cycles leave redrawFlags untouched.
			if (92517887 * client.cycle == type.stateI * -1448518731) {
				if (pass != 5) {
					throw new IllegalStateException();
				}
				client.redrawFlags[type.stateH * -111592163] = true;
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.da(" + ')');
		}
	}

	/**
	 * On a cache miss the new definition is cached even when loadFile gives null. A missing entry
	 * therefore stays a default-valued definition until the cache is flushed.
	 */
	public static LocDefinition2 readDefinition(int definitionId) {
		LocDefinition2 definition = (LocDefinition2) definitionCache.get(definitionId);
		if (null != definition) {
			return definition;
		} else {
			byte[] data = definitionStore.loadFile(9, definitionId, 85927516);
			definition = new LocDefinition2();
			// id is stored multiplied by 2134049285, and every read of id applies its own
			// multiplier, so this value is not the plain definition id.
			definition.id = 2134049285 * definitionId;
			if (null != data) {
				definition.decodeFrom(new ByteReader(data), -1972626245);
			}
			definition.postLoad(-1029534939);
			definitionCache.put(definition, definitionId);
			return definition;
		}
	}

	public static LocDefinition2 fetchDefinition(int definitionId) {
		LocDefinition2 definition = (LocDefinition2) definitionCache.get(definitionId);
		if (null != definition) {
			return definition;
		} else {
			byte[] data = definitionStore.loadFile(9, definitionId, 85927516);
			definition = new LocDefinition2();
			definition.id = definitionId * 2134049285;
			if (null != data) {
				definition.decodeFrom(new ByteReader(data), -1912432054);
			}
			definition.postLoad(-642508881);
			definitionCache.put(definition, definitionId);
			return definition;
		}
	}

	/**
	 * Same result as buildModelData without its pass checks; the impostor path still goes through
	 * buildModelData.
	 */
	public final Model buildBaseModel() {
		if (null != this.impostorIds) {
			LocDefinition2 impostor = this.getImpostor(664432553);
			return null == impostor ? null : impostor.buildModelData((byte) -42);
		} else if (null == this.altModelIds) {
			return null;
		} else {
			boolean missing = false;
			for (int idx = 0; idx < this.altModelIds.length; ++idx) {
				if (!modelStore.hasFile(this.altModelIds[idx], 0, (byte) 1)) {
					missing = true;
				}
			}
			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.altModelIds.length];
				for (int idx = 0; idx < this.altModelIds.length; ++idx) {
					parts[idx] = Model.load(modelStore, this.altModelIds[idx], 0);
				}
				Model merged;
				if (1 == parts.length) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}
				if (this.recolorFrom != null) {
					for (int idx = 0; idx < this.recolorFrom.length; ++idx) {
						merged.recolor(this.recolorFrom[idx], this.recolorTo[idx]);
					}
				}
				if (this.retextureFrom != null) {
					for (int idx = 0; idx < this.retextureFrom.length; ++idx) {
						merged.retexture(this.retextureFrom[idx], this.retextureTo[idx]);
					}
				}
				return merged;
			}
		}
	}

	void onInit() {
	}

	void onRelease() {
	}

	/**
	 * Feeds each opcode to decodeOpcode and stops at the first zero byte. It has no pass check, so
	 * the zero opcode always ends the loop.
	 */
	void readOpcodes(ByteReader buf) {
		for (; ; ) {
			int opcode = buf.readUnsignedByte(-424152795);
			if (0 == opcode) {
				return;
			}
			this.decodeOpcode(buf, opcode, -1402596899);
		}
	}

	void readExtraOpcodes(ByteReader buf) {
		for (; ; ) {
			int opcode = buf.readUnsignedByte(-1000563401);
			if (0 == opcode) {
				return;
			}
			this.decodeOpcode(buf, opcode, -292544795);
		}
	}

	public final Model buildBaseModelAlt() {
		if (null != this.impostorIds) {
			LocDefinition2 impostor = this.getImpostor(701116196);
			return null == impostor ? null : impostor.buildModelData((byte) 29);
		} else if (null == this.altModelIds) {
			return null;
		} else {
			boolean missing = false;
			for (int idx = 0; idx < this.altModelIds.length; ++idx) {
				if (!modelStore.hasFile(this.altModelIds[idx], 0, (byte) 1)) {
					missing = true;
				}
			}
			if (missing) {
				return null;
			} else {
				Model[] parts = new Model[this.altModelIds.length];
				for (int idx = 0; idx < this.altModelIds.length; ++idx) {
					parts[idx] = Model.load(modelStore, this.altModelIds[idx], 0);
				}
				Model merged;
				if (1 == parts.length) {
					merged = parts[0];
				} else {
					merged = new Model(parts, parts.length);
				}
				if (this.recolorFrom != null) {
					for (int idx = 0; idx < this.recolorFrom.length; ++idx) {
						merged.recolor(this.recolorFrom[idx], this.recolorTo[idx]);
					}
				}
				if (this.retextureFrom != null) {
					for (int idx = 0; idx < this.retextureFrom.length; ++idx) {
						merged.retexture(this.retextureFrom[idx], this.retextureTo[idx]);
					}
				}
				return merged;
			}
		}
	}

	/**
	 * Values up to 999999998 are printed in full, and 999999999 or more give "*". The printing
	 * path throws unless pass is negative, so 12 with pass -1 gives "12".
	 */
	final static String formatCount(int value, byte pass) {
		try {
			if (value < 999999999) {
				if (pass >= 0) {
					throw new IllegalStateException();
				}
				return Integer.toString(value);
			} else {
				return "*";
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.cn(" + ')');
		}
	}

	/**
	 * Reads impostorIds.length only after state >= 0 has passed. With no varbit or varp set, state
	 * stays -1 and the result is null before the array is touched.
	 */
	public final LocDefinition2 getImpostorNow() {
		int state = -1;
		if (-1 != 1734606579 * this.varbitIndex) {
			state = Priority.lookupFlags(this.varbitIndex * 1734606579, 979386481);
		} else if (-1 != this.varpIndex * -118576841) {
			state = BitPacking.packedData[this.varpIndex * -118576841];
		}
		return state >= 0 && state < this.impostorIds.length && this.impostorIds[state] != -1 ? AssetLoader.getDefinition(this.impostorIds[state], -128240939) : null;
	}

	/**
	 * Maps JVM descriptor letters and "void" to primitive classes, for example "J" to long and "Z"
	 * to boolean. Any other name goes to Class.forName, which throws ClassNotFoundException if it
	 * is unknown. Except for "Z" and "D", each branch throws unless pass is 0.
	 */
	static Class classForName(String name, byte pass) throws ClassNotFoundException {
		try {
			if (name.equals("B")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Byte.TYPE;
			} else if (name.equals("I")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Integer.TYPE;
			} else if (name.equals("S")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Short.TYPE;
			} else if (name.equals("J")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Long.TYPE;
			} else if (name.equals("Z")) {
				return Boolean.TYPE;
			} else if (name.equals("F")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Float.TYPE;
			} else if (name.equals("D")) {
				return Double.TYPE;
			} else if (name.equals("C")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Character.TYPE;
			} else if (name.equals("void")) {
				if (pass != 0) {
					throw new IllegalStateException();
				}
				return Void.TYPE;
			} else {
				return Class.forName(name);
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.b(" + ')');
		}
	}

	/**
	 * Same test as isLoaded: true without impostors, else true only when the current variable
	 * value selects an entry other than -1.
	 */
	public boolean hasAnyModel() {
		if (null == this.impostorIds) {
			return true;
		} else {
			int state = -1;
			if (-1 != this.varbitIndex * 1734606579) {
				state = Priority.lookupFlags(this.varbitIndex * 1734606579, -906388669);
			} else if (-1 != this.varpIndex * -118576841) {
				state = BitPacking.packedData[-118576841 * this.varpIndex];
			}
			return state >= 0 && state < this.impostorIds.length && -1 != this.impostorIds[state] ? true : false;
		}
	}

	public boolean hasActiveModel() {
		if (null == this.impostorIds) {
			return true;
		} else {
			int state = -1;
			if (-1 != this.varbitIndex * 1734606579) {
				state = Priority.lookupFlags(this.varbitIndex * 1734606579, -1334812349);
			} else if (-1 != this.varpIndex * -118576841) {
				state = BitPacking.packedData[-118576841 * this.varpIndex];
			}
			return state >= 0 && state < this.impostorIds.length && -1 != this.impostorIds[state] ? true : false;
		}
	}

	/**
	 * Clears both caches, so later lookups decode definitions again and models are rebuilt and
	 * relit on next use.
	 */
	public static void flushCaches() {
		definitionCache.clear();
		modelCache.clear();
	}

	public static void flushAll() {
		definitionCache.clear();
		modelCache.clear();
	}

	public static void clearAll() {
		definitionCache.clear();
		modelCache.clear();
	}

	/**
	 * Clears ObjectDefinition2's caches, not this class's definitionCache or modelCache.
	 */
	public static void clearObjectCaches(int pass) {
		try {
			ObjectDefinition2.objectCache.clear();
			ObjectDefinition2.modelCache.clear();
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.l(" + ')');
		}
	}

	public static LocDefinition2 loadDefinition(int definitionId) {
		LocDefinition2 definition = (LocDefinition2) definitionCache.get(definitionId);
		if (null != definition) {
			return definition;
		} else {
			byte[] data = definitionStore.loadFile(9, definitionId, 85927516);
			definition = new LocDefinition2();
			definition.id = 2134049285 * definitionId;
			if (null != data) {
				definition.decodeFrom(new ByteReader(data), -1952019460);
			}
			definition.postLoad(-1188976179);
			definitionCache.put(definition, definitionId);
			return definition;
		}
	}

	/**
	 * Clears ClientState.instance while holding that instance's lock; pass must be above 9 when an
	 * instance exists.
	 */
	public static void resetCurrent(byte pass) {
		try {
			if (null != ClientState.instance) {
				if (pass <= 9) {
					throw new IllegalStateException();
				}
				synchronized (ClientState.instance) {
					ClientState.instance = null;
				}
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.x(" + ')');
		}
	}

	/**
	 * Unrecognised opcodes read no bytes, so each opcode must be handled here to keep the stream
	 * aligned. Opcodes 14 and 17 both set offsetA, and whichever comes last wins. Flag opcodes
	 * such as 93, 99, 107, 109 and 111 carry no data and only flip a boolean from its constructor
	 * default.
	 */
	void decodeOpcode(ByteReader buf, int opcode, int pass) {
		try {
			if (opcode == 1) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				int count = buf.readUnsignedByte(1783927821);
				this.modelIds = new int[count];
				for (int idx = 0; idx < count; idx++) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.modelIds[idx] = buf.readUnsignedShort((byte) 76);
				}
			} else if (2 == opcode) {
				this.name = buf.readString((byte) 0);
			} else if (opcode == 12) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.width = buf.readUnsignedByte(799586660) * -2047752895;
			} else if (13 == opcode) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.sizeX = buf.readUnsignedShort((byte) 76) * -629815571;
			} else if (opcode == 14) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.offsetA = buf.readUnsignedShort((byte) 76) * 1466695005;
			} else if (opcode == 15) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.sizeY = buf.readUnsignedShort((byte) 76) * -1413605935;
			} else if (16 == opcode) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.height = buf.readUnsignedShort((byte) 76) * -1178836059;
			} else if (17 == opcode) {
				if (pass >= 65535) {
					throw new IllegalStateException();
				}
				this.offsetA = buf.readUnsignedShort((byte) 76) * 1466695005;
				this.offsetB = buf.readUnsignedShort((byte) 76) * -822305889;
				this.offsetC = buf.readUnsignedShort((byte) 76) * 2071109553;
				this.offsetD = buf.readUnsignedShort((byte) 76) * -712155549;
			} else {
				if (opcode >= 30) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					if (opcode < 35) {
						// Opcodes 30 to 34 map to action slots 0 to 4, for example opcode 32 fills
						// actions[2].
						this.actions[opcode - 30] = buf.readString((byte) 0);
						if (this.actions[opcode - 30].equalsIgnoreCase(Camera.hiddenOption)) {
							if (pass >= 65535) {
								throw new IllegalStateException();
							}
							this.actions[opcode - 30] = null;
						}
						return;
					}
				}
				if (40 == opcode) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					int count = buf.readUnsignedByte(38459274);
					this.recolorFrom = new short[count];
					this.recolorTo = new short[count];
					for (int idx = 0; idx < count; idx++) {
						if (pass >= 65535) {
							throw new IllegalStateException();
						}
						this.recolorFrom[idx] = (short) buf.readUnsignedShort((byte) 76);
						this.recolorTo[idx] = (short) buf.readUnsignedShort((byte) 76);
					}
				} else if (41 == opcode) {
					int count = buf.readUnsignedByte(7859565);
					this.retextureFrom = new short[count];
					this.retextureTo = new short[count];
					for (int idx = 0; idx < count; idx++) {
						if (pass >= 65535) {
							throw new IllegalStateException();
						}
						this.retextureFrom[idx] = (short) buf.readUnsignedShort((byte) 76);
						this.retextureTo[idx] = (short) buf.readUnsignedShort((byte) 76);
					}
				} else if (60 == opcode) {
					int count = buf.readUnsignedByte(-917921744);
					this.altModelIds = new int[count];
					for (int idx = 0; idx < count; idx++) {
						if (pass >= 65535) {
							return;
						}
						this.altModelIds[idx] = buf.readUnsignedShort((byte) 76);
					}
				} else if (opcode == 93) {
					if (pass >= 65535) {
						return;
					}
					this.castShadow = false;
				} else if (95 == opcode) {
					this.mapIconId = buf.readUnsignedShort((byte) 76) * 668273095;
				} else if (opcode == 97) {
					if (pass >= 65535) {
						return;
					}
					this.ambient = buf.readUnsignedShort((byte) 76) * 1811704739;
				} else if (opcode == 98) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.contrast = buf.readUnsignedShort((byte) 76) * -760527351;
				} else if (99 == opcode) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.blocksPath = true;
				} else if (100 == opcode) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.offsetX = buf.readByte((short) 3115) * 1385276555;
				} else if (101 == opcode) {
					if (pass >= 65535) {
						return;
					}
					this.offsetZ = buf.readByte((short) 3115) * 1599864517;
				} else if (opcode == 102) {
					if (pass >= 65535) {
						return;
					}
					this.lightAmbient = buf.readUnsignedShort((byte) 76) * 1403362907;
				} else if (opcode == 103) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.lightDiffuse = buf.readUnsignedShort((byte) 76) * 1441294795;
				} else if (opcode == 106) {
					if (pass >= 65535) {
						return;
					}
					// 65535 marks an unset variable or a missing impostor
					this.varbitIndex = buf.readUnsignedShort((byte) 76) * -818525637;
					// Resetting to the constructor value makes the unset case read back as -1 in
					// getImpostor and the other variable checks.
					if (this.varbitIndex * 1734606579 == 65535) {
						if (pass >= 65535) {
							throw new IllegalStateException();
						}
						this.varbitIndex = 818525637;
					}
					this.varpIndex = buf.readUnsignedShort((byte) 76) * -338469753;
					if (65535 == this.varpIndex * -118576841) {
						if (pass >= 65535) {
							throw new IllegalStateException();
						}
						this.varpIndex = 338469753;
					}
					int count = buf.readUnsignedByte(-1354908025);
					// The entry count byte is one less than the number of entries, so a count of 2
					// reads three ids, filling indexes 0 to 2.
					this.impostorIds = new int[1 + count];
					for (int idx = 0; idx <= count; idx++) {
						if (pass >= 65535) {
							throw new IllegalStateException();
						}
						this.impostorIds[idx] = buf.readUnsignedShort((byte) 76);
						if (this.impostorIds[idx] == 65535) {
							if (pass >= 65535) {
								throw new IllegalStateException();
							}
							this.impostorIds[idx] = -1;
						}
					}
				} else if (107 == opcode) {
					this.interactive = false;
				} else if (opcode == 109) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.showOnMinimap = false;
				} else if (opcode == 111) {
					if (pass >= 65535) {
						throw new IllegalStateException();
					}
					this.fixedRotation = true;
				} else if (112 == opcode) {
					// Read as an unsigned byte, unlike the short-valued opcodes around it.
					this.soundId = buf.readUnsignedByte(1918686071) * -1904359867;
				}
			}
		} catch (RuntimeException cause) {
			throw SpriteArchive.wrapError(cause,
					"ah.l(" + ')');
		}
	}

	/**
	 * Same lookup as getImpostorNow; the result is null unless the current variable value selects
	 * an entry other than -1.
	 */
	public final LocDefinition2 getImpostorFallback() {
		int state = -1;
		if (-1 != 1734606579 * this.varbitIndex) {
			state = Priority.lookupFlags(this.varbitIndex * 1734606579, -2113884355);
		} else if (-1 != this.varpIndex * -118576841) {
			state = BitPacking.packedData[this.varpIndex * -118576841];
		}
		return state >= 0 && state < this.impostorIds.length && this.impostorIds[state] != -1 ? AssetLoader.getDefinition(this.impostorIds[state], -25239) : null;
	}
	/**
	 * The NPC definition with this id, as AssetLoader.getDefinition loads it (a player's
	 * appearance shows one when the player is made to look like an NPC).
	 *
	 * @param id the NPC definition's id
	 * @param guard a dummy
	 */
	static LocDefinition2 get(int id, int guard) {
		return AssetLoader.getDefinition(id, -25239);
	}
}
