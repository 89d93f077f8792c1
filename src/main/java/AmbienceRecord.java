/**
 * A loc (location) type, config group 6: the walls, objects and ground decorations a map places,
 * with their models, footprint, collision, menu actions and area sound. Its data is a list of
 * opcodes ended by 0:
 * <ul>
 * <li>1: the models, a count byte and for each a model id (short) and the shape it serves (byte;
 * 255 for any shape);</li>
 * <li>2: the name (string);</li>
 * <li>3: the footprint, sizeX and sizeY (bytes);</li>
 * <li>4: the clip type (byte: 0 walks through, 1 blocks the tile, 2 blocks as its shape) and
 * whether it blocks projectiles (byte);</li>
 * <li>5: the interact type (byte);</li>
 * <li>6: the animation (short, 65535 none);</li>
 * <li>7: the wall decoration offset (byte);</li>
 * <li>8: flags (byte): 1 casts no shadow, 2 occludes, 4 shown in low detail, 8 the flag that
 * adds 256 to the scene flags;</li>
 * <li>9 to 13: menu actions 0 to 4 (strings);</li>
 * <li>14: recolours, a count byte and pairs of packed HSL colours (shorts);</li>
 * <li>15: the area sound: its id (short), range in tiles (byte), minimum and maximum delay
 * (shorts), and a count byte of random sound ids (shorts);</li>
 * <li>16: the ambient light and contrast added to the model lighting (signed bytes);</li>
 * <li>17: the transforms: a varbit id and a varp id (shorts, 65535 none) and a count byte of
 * loc ids (shorts, 65535 none), picked by the variable's value;</li>
 * <li>18: the minimap's map-scene sprite (byte);</li>
 * <li>19: the minimap's map-function icon (byte).</li>
 * </ul>
 */
class AmbienceRecord extends AbstractRecord {
	/**
	 * The area sound: its id (read × -361315399), range in tiles (read × 612435328, which gives
	 * it in 128ths of a tile), delays (read × -2052639863 and × 1062170319) and random sound ids.
	 */
	int ambientSoundId = 1178578295;
	int ambientRange;
	int ambientMinDelay;
	int ambientMaxDelay;
	int[] ambientSoundIds;
	static ObjectCache primaryCache = new ObjectCache(30);
	static ObjectCache secondaryCache = new ObjectCache(30);
	static ObjectCache tertiaryCache = new ObjectCache(30);
	static ObjectCache quaternaryCache = new ObjectCache(30);
	/** Loc ids picked by the transform variable's value, or null. */
	int[] transforms;
	/**
	 * Stays the text "null" until opcode 2 gives a name.
	 */
	String name = "null";
	/**
	 * Five slots for opcodes 9 to 13; a slot left null means no action there, and finish counts it
	 * as not clickable.
	 */
	String[] actions = new String[5];
	/** The loc id; read × 1997585747. */
	int id;
	static ObjectCache cache = new ObjectCache(64);
	/** The config archive (group 6) and the models archive. */
	static GroupArchive archive;
	static GroupArchive modelArchive;
	boolean defaultFlag;
	int state;
	boolean ready;
	/** The footprint in tiles; read × 1472189129 and × -1649802513. */
	int sizeX = 890431353;
	int sizeY = 251882511;
	/** Whether and how it can be clicked (0: not; -1 until finish settles it); read × 515901123. */
	int interactType = -2032163307;
	/** The animation, or -1; read × 454746003. */
	int animationId = 1528031589;
	/** 0 walks through, 1 blocks the tile, 2 blocks by shape; read × 423290879. */
	int clipType = -385208322;
	/** The minimap's map-scene sprite, or -1; read × 526753447. */
	int overlayId = 1315297001;
	/** The minimap's map-function icon (SpriteLoader.mapFunctions), or -1. */
	int mapFunction = -1;
	/** Whether it blocks projectiles as well as walking. */
	boolean solid = true;
	/** 1 adds 256 to the scene flags; read × -459740627. */
	int extraFlag;
	boolean alwaysShown;
	/**
	 * Defaults to true; only opcode 8 with flag bit 1 set turns shadows off.
	 */
	boolean castsShadow = true;
	boolean occludes;
	/** How far wall decorations stand off the wall; read × 694654273. */
	int decorOffset = 1182772240;
	/** The models, and the shape each serves (-1 for any). */
	int[] modelIds;
	int[] modelShapes;
	/**
	 * recolorFrom[i] is swapped for recolorTo[i] on the built model; opcode 14 gives both arrays
	 * the same length.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * Signed offsets: ambient is added to the base 64, and contrast, times 5, to the base 768 that
	 * buildModel passes to light; 0 keeps the base lighting.
	 */
	int ambient;
	int contrast;
	/**
	 * -1 means no varbit; transform then tries transformVarp, and when both are -1 the loc never
	 * transforms.
	 */
	int transformVarbit = -1;
	int transformVarp = -1;

	/**
	 * Reads the loc's opcodes.
	 *
	 * @param buffer the definition's data
	 * @param guard a dummy
	 */
	void decode(ByteReader buffer, int guard) {
		// Each pass reads one opcode byte and its payload; an opcode not listed here reads no
		// payload, so the byte after it is taken as the next opcode.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				// The count is one unsigned byte, so there are at most 255 models; a count of 0
				// leaves empty arrays rather than null, and buildModel then finds no part and
				// returns null.
				int count = buffer.readUnsignedByte(0);
				modelIds = new int[count];
				modelShapes = new int[count];
				for (int index = 0; index < count; index++) {
					modelIds[index] = buffer.readUnsignedShort(0);
					int shape = buffer.readUnsignedByte(0);
					// 255 is stored as -1, the any-shape marker that buildModel matches on its
					// first pass.
					modelShapes[index] = shape == 255 ? -1 : shape;
				}
			} else if (opcode == 2) {
				name = buffer.readString(0);
			} else if (opcode == 3) {
				sizeX = buffer.readUnsignedByte(0) * 890431353;
				sizeY = buffer.readUnsignedByte(0) * 251882511;
			} else if (opcode == 4) {
				clipType = buffer.readUnsignedByte(0) * -192604161;
				// Only a byte of exactly 1 sets solid; 0 or any other value clears it.
				solid = buffer.readUnsignedByte(0) == 1;
			} else if (opcode == 5) {
				interactType = buffer.readUnsignedByte(0) * 2032163307;
			} else if (opcode == 6) {
				int animation = buffer.readUnsignedShort(0);
				// 65535, the top unsigned short, becomes -1 before the value is stored.
				animationId = (animation == 65535 ? -1 : animation) * -1528031589;
			} else if (opcode == 7) {
				decorOffset = buffer.readUnsignedByte(0) * -1805124927;
			} else if (opcode == 8) {
				// One byte of flag bits; for example 5 (bits 1 and 4) turns shadows off and sets
				// alwaysShown, leaving occludes and the extra flag clear.
				int flags = buffer.readUnsignedByte(0);
				castsShadow = (flags & 1) == 0;
				occludes = (flags & 2) != 0;
				alwaysShown = (flags & 4) != 0;
				extraFlag = ((flags & 8) != 0 ? 1 : 0) * -819661403;
			} else if (opcode >= 9 && opcode <= 13) {
				// Opcode 9 fills actions[0] and opcode 13 fills actions[4]; a repeated opcode
				// overwrites its slot.
				actions[opcode - 9] = buffer.readString(0);
			} else if (opcode == 14) {
				int count = buffer.readUnsignedByte(0);
				recolorFrom = new short[count];
				recolorTo = new short[count];
				for (int index = 0; index < count; index++) {
					// Values of 32768 and up wrap to negative shorts; the 16 bits themselves are
					// kept unchanged.
					recolorFrom[index] = (short) buffer.readUnsignedShort(0);
					recolorTo[index] = (short) buffer.readUnsignedShort(0);
				}
			} else if (opcode == 15) {
				ambientSoundId = buffer.readUnsignedShort(0) * -1178578295;
				ambientRange = buffer.readUnsignedByte(0) * -822740573;
				ambientMinDelay = buffer.readUnsignedShort(0) * -1954336071;
				ambientMaxDelay = buffer.readUnsignedShort(0) * -782968785;
				// With a count of 0, ambientSoundIds stays null, so isAmbient then rests on the
				// single sound id alone.
				int count = buffer.readUnsignedByte(0);
				if (count > 0) {
					ambientSoundIds = new int[count];
					for (int index = 0; index < count; index++) {
						ambientSoundIds[index] = buffer.readUnsignedShort(0);
					}
				}
			} else if (opcode == 16) {
				// Signed bytes, so each ranges from -128 to 127; buildModel then passes ambient
				// light from -64 to 191 and contrast from 128 to 1403 (768 plus 5 times the byte).
				ambient = buffer.readByte(0);
				contrast = buffer.readByte(0);
			} else if (opcode == 18) {
				overlayId = buffer.readUnsignedByte(0) * -1315297001;
			} else if (opcode == 19) {
				// Stored as read, 0 to 255; it stays -1 when opcode 19 is absent.
				mapFunction = buffer.readUnsignedByte(0);
			} else if (opcode == 17) {
				transformVarbit = buffer.readUnsignedShort(0);
				transformVarp = buffer.readUnsignedShort(0);
				// 65535 in either id means that variable is not used; transform checks the varbit
				// first, so a set varbit wins over a set varp.
				transformVarbit = transformVarbit == 65535 ? -1 : transformVarbit;
				transformVarp = transformVarp == 65535 ? -1 : transformVarp;
				// The table length is one unsigned byte, so there are at most 255 targets, indexed
				// by the variable's value; 65535 entries become -1, which picks no loc.
				transforms = new int[buffer.readUnsignedByte(0)];
				for (int index = 0; index < transforms.length; index++) {
					int loc = buffer.readUnsignedShort(0);
					transforms[index] = loc == 65535 ? -1 : loc;
				}
			}
		}
	}


	/**
	 * Settles what the data left open: a loc with a menu action can be clicked. guard is a dummy.
	 */
	void finish(byte guard) {
		// Only a loc still at the -1 marker is settled here; a type given by opcode 5 is kept even
		// when it disagrees with the actions.
		if (interactType * 515901123 == -1) {
			boolean clickable = false;
			for (String action : actions) {
				// Any non-null slot, even an empty string, makes the loc clickable; for example,
				// with only actions[3] set the interact type becomes 1.
				clickable |= action != null;
			}
			interactType = (clickable ? 1 : 0) * 2032163307;
		}
	}

	/** Whether the loc has an area sound. guard is a dummy. */
	boolean isAmbient(int guard) {
		// True when opcode 15 set a single sound id, or when it read a random-sound list with a
		// count above 0.
		return ambientSoundId * -361315399 != -1 || ambientSoundIds != null;
	}

	/**
	 * Whether every model of the loc is in the models archive, asking for the missing ones.
	 * guard is a dummy.
	 */
	boolean isLoaded(int guard) {
		// Every model is asked for, even after one is found missing, because &= does not stop
		// early and keeps calling isFileReady; a loc with no models counts as loaded.
		boolean loaded = true;
		for (int index = 0; modelIds != null && index < modelIds.length; index++) {
			loaded &= modelArchive.isFileReady(modelIds[index], 0);
		}
		return loaded;
	}

	/**
	 * Builds the loc's lit model for one placement, or null when it has none for the shape.
	 *
	 * @param shape the placement's shape (0 to 3 walls, 4 to 8 wall decorations, 9 diagonal
	 *        wall, 10 and 11 objects, 12 to 21 roofs, 22 ground decoration)
	 * @param rotation quarter turns (0 to 3) clockwise seen from above
	 * @param heights the ground heights of the plane, [x][y]
	 * @param x the placement's fine x
	 * @param height the ground height under it
	 * @param y the placement's fine y
	 * @param guard a dummy
	 */
	Widget createModel(int shape, int rotation, int[][] heights, int x, int height, int y, int guard) {
		return buildModel(shape, rotation);
	}

	/**
	 * The lit model for the shape, turned by rotation quarter turns; null when the loc has no
	 * model for the shape or a model is not in yet.
	 */
	RenderModel buildModel(int shape, int rotation) {
		if (modelIds == null) {
			return null;
		}
		// count is how many parts have been gathered; the second pass runs only when the first
		// gathered none.
		int count = 0;
		Model[] parts = new Model[modelIds.length];
		// Pass 0 takes models tagged with the exact shape or with -1; pass 1 looks for shape 10
		// when shape is 11, and otherwise searches for -2, which no model carries, so it finds
		// nothing.
		for (int pass = 0; pass < 2 && count == 0; pass++) {
			// Diagonal objects (shape 11) take the object models when they have none of their own.
			int wanted = pass == 0 ? shape : shape == 11 ? 10 : -2;
			for (int index = 0; index < modelIds.length; index++) {
				if (modelShapes[index] == wanted || modelShapes[index] == -1 && pass == 0) {
					Model part = Model.load(modelArchive, modelIds[index], 0);
					// One missing model fails the whole build with null rather than giving a
					// partial model; isLoaded can request the files beforehand.
					if (part == null) {
						return null;
					}
					// parts has one slot per model id, which is enough because each id is taken at
					// most once across both passes.
					parts[count++] = part;
				}
			}
		}
		if (count == 0) {
			return null;
		}
		Model model = count == 1 ? parts[0] : new Model(parts, count);
		for (int index = 0; recolorFrom != null && index < recolorFrom.length; index++) {
			model.recolor(recolorFrom[index], recolorTo[index]);
		}
		// The light comes from the same side whichever way the loc is turned: the model is lit
		// with the light turned back by the loc's turns, then turned.
		int turns = rotation & 3;
		// Example: with turns 1 the last three arguments are 50, -10, -50 and a quarter turn
		// follows; with turns 0 they are -50, -10, -50 and no turn follows.
		RenderModel lit = model.light(64 + ambient, 768 + contrast * 5, turns == 0 || turns == 3 ? -50 : 50, -10, turns < 2 ? -50 : 50);
		if (turns == 1) {
			lit.rotateQuarter();
		} else if (turns == 2) {
			lit.rotateHalf();
		} else if (turns == 3) {
			lit.rotateQuarterBack();
		}
		return lit;
	}

	/**
	 * Returns the loc this one stands for under the current value of its transform variable, or
	 * null when the value picks none. guard is a dummy.
	 */
	AmbienceRecord transform(int guard) {
		// value stays -1 when neither variable is set, and the range check below turns that into
		// null.
		int value = -1;
		if (transformVarbit != -1) {
			value = Priority.lookupFlags(transformVarbit, 0);
		} else if (transformVarp != -1) {
			value = BitPacking.packedData[transformVarp];
		}
		// A value below 0, past the table's end or on a -1 entry picks no loc; for example, a
		// table of 3 entries with a value of 3 gives null.
		if (value < 0 || value >= transforms.length || transforms[value] == -1) {
			return null;
		}
		// The chosen id is looked up as a separate loc definition through
		// LoaderUtil.getAmbienceRecord.
		return LoaderUtil.getAmbienceRecord(transforms[value], (byte) 0);
	}

	/**
	 * The model of an animated loc at one frame of its sequence.
	 *
	 * @param shape the placement's shape
	 * @param rotation quarter turns
	 * @param heights the plane's ground heights
	 * @param x the placement's fine x
	 * @param height the ground height under it
	 * @param y the placement's fine y
	 * @param sequence the animation, or null for the still model
	 * @param frame the frame index in the sequence
	 * @param guard a dummy
	 */
	RenderModel getModel(int shape, int rotation, int[][] heights, int x, int height, int y, EntityDefinition sequence, int frame, short guard) {
		// The sequence works on the model already lit and turned, and it is given rotation as
		// well.
		RenderModel model = buildModel(shape, rotation);
		if (model == null || sequence == null) {
			return model;
		}
		return sequence.applyRotationChecked(model, frame, rotation);
	}

	AmbienceRecord() {
	}
}
