/**
 * An item's definition (config group 10, SequenceBuffer.loadDefinition): its name and actions, how
 * it stacks, its inventory model and the angles an inventory slot draws it at, its worn and
 * chathead models, its count variants, and the note, bought and placeholder templates that make it
 * a variant of another item.
 *
 * The file is a list of opcodes, each followed by its value, ended by 0 (decode):
 * 1 inventory model, 2 name, 4 zoom, 5 pitch, 6 yaw, 7 and 8 x and y offset (signed), 9 roll,
 * 11 stackable, 16 members only, 23 and 24 male and female worn model, 25 and 26 male and female
 * chathead model, 30-34 ground actions, 35-39 inventory actions, 40 recolours (a byte count, then
 * pairs of colours), 65 tradable, 97 and 98 noted item and note template, 100-109 count variants
 * (item and the quantity from which it shows), 113 ambient and 114 contrast (signed bytes),
 * 115 team, 139 and 140 bought item and template, 148 and 149 placeholder item and template.
 * Numbers are unsigned shorts unless said otherwise.
 */
class ItemEntry extends AbstractRecord {
	/**
	 * Stays "null" when the file has no opcode 2.
	 */
	String name = "null";
	/**
	 * Five slots, filled by opcodes 30 to 34; null means no action.
	 */
	String[] groundActions = new String[5];
	/** The definitions by id (SequenceBuffer.loadDefinition); recordCache is the same cache. */
	static ObjectCache cache = new ObjectCache(64);
	/**
	 * Both names point to one cache object, so clearing either clears both.
	 */
	static ObjectCache recordCache = cache;
	/** The lit models of createModel, by item id. */
	static ObjectCache groupCache = new ObjectCache(50);
	/**
	 * The inventory sprites of KeyInput.getItemSprite; cleared when the brightness changes
	 * (PacketQueue.flushBuffers). entryCache is the same cache.
	 */
	static ObjectCache stream = new ObjectCache(100);
	/**
	 * The same cache object as stream, not a second cache.
	 */
	static ObjectCache entryCache = stream;
	int ambient;
	int contrast;
	boolean membersOnly;
	int id;
	/**
	 * The six template and link fields start at -1, meaning none, in the same stored form decode
	 * writes.
	 */
	int noteTemplate = -1 * -88162201;
	int noteLink = -1 * 34010915;
	int boughtTemplate = -1 * -1446253001;
	int boughtLink = -1 * 494095647;
	int placeholderTemplate = -1 * 272232687;
	int placeholderLink = -1 * -1861740733;
	boolean tradable;
	String[] inventoryActions = new String[5];
	int team;
	/** How an inventory slot draws the model: pitch, yaw, roll, zoom and offsets. */
	int rotationX;
	int rotationY;
	int rotationZ;
	/**
	 * The zoom used when the file has no opcode 4.
	 */
	int zoom = 2000 * -508924051;
	int offsetX;
	int offsetY;
	/** 1 when any number of the item shares one slot. */
	int stackable;
	/** The inventory model. */
	int model;
	/** The models worn by male and female players, and their chathead models; -1 none. */
	int maleModel = -1;
	int femaleModel = -1;
	int maleHeadModel = -1;
	int femaleHeadModel = -1;
	short[] recolorFrom;
	short[] recolorTo;
	/** The items shown for larger stacks, and the quantity from which each shows. */
	int[] countObj;
	int[] countCo;

	/**
	 * The item's inventory model for a stack of quantity (the count variant's), recoloured and
	 * not lit; null while its file is not loaded.
	 *
	 * @param quantity the stack's size
	 * @param guard a dummy
	 */
	Model getModel(int quantity, int guard) {
		// The variant is asked again with quantity 1, so it returns its own model and never moves
		// on to a further variant.
		ItemEntry variant = countVariant(quantity, guard);
		if (variant != this) {
			return variant.getModel(1, guard);
		}
		// Each call loads and recolours the model anew; nothing here keeps the result.
		Model model = Model.load(IndexOrder.keyOrderA, this.model, 0);
		if (model != null) {
			recolor(model);
		}
		return model;
	}

	/**
	 * The definition shown for a stack of quantity: the last count variant whose quantity it
	 * reaches, or this one.
	 *
	 * @param quantity the stack's size
	 * @param guard a dummy
	 */
	ItemEntry countVariant(int quantity, int guard) {
		// A quantity of 1 or less never uses a variant, even when the item has some.
		if (countObj != null && quantity > 1) {
			int variant = -1;
			for (int index = 0; index < 10; index++) {
				// A threshold of 0 marks an unused slot and is skipped; the last slot that matches
				// wins, not the largest threshold. With thresholds {10, 100}, 150 picks
				// countObj[1] and 50 picks countObj[0].
				if (quantity >= countCo[index] && countCo[index] != 0) {
					variant = countObj[index];
				}
			}
			if (variant != -1) {
				return SequenceBuffer.loadDefinition(variant, (short) 2917);
			}
		}
		return this;
	}

	/** Applies the recolours to a model of this item. */
	private void recolor(Model model) {
		if (recolorFrom != null) {
			for (int index = 0; index < recolorFrom.length; index++) {
				// recolorTo always has the same length as recolorFrom, because decode and copyLook
				// set the two together.
				model.recolor(recolorFrom[index], recolorTo[index]);
			}
		}
	}

	/**
	 * Whether the model a player of that sex wears is loaded (true when the item has none).
	 *
	 * @param female the player's sex
	 * @param guard a dummy
	 */
	boolean isModelReady(boolean female, byte guard) {
		int worn = female ? femaleModel : maleModel;
		// The file is checked in group 0 of keyOrderA, the same place loadRecolored loads it from.
		return worn == -1 || IndexOrder.keyOrderA.isFileReady(worn, 0);
	}

	/**
	 * Whether the chathead model of a player of that sex is loaded (true when the item has none).
	 *
	 * @param female the player's sex
	 * @param guard a dummy
	 */
	boolean isSecondaryModelReady(boolean female, int guard) {
		int head = female ? femaleHeadModel : maleHeadModel;
		return head == -1 || IndexOrder.keyOrderA.isFileReady(head, 0);
	}

	/**
	 * The recoloured model a player of that sex wears, not lit; null when the item has none.
	 *
	 * @param female the player's sex
	 * @param guard a dummy
	 */
	Model getModel(boolean female, int guard) {
		return loadRecolored(female ? femaleModel : maleModel);
	}

	/**
	 * The recoloured chathead model of a player of that sex, not lit; null when the item has none.
	 *
	 * @param female the player's sex
	 * @param guard a dummy
	 */
	Model getSecondaryModel(boolean female, int guard) {
		return loadRecolored(female ? femaleHeadModel : maleHeadModel);
	}

	/** Loads model file id (-1 none) and applies the recolours. */
	private Model loadRecolored(int id) {
		if (id == -1) {
			return null;
		}
		Model model = Model.load(IndexOrder.keyOrderA, id, 0);
		if (model != null) {
			recolor(model);
		}
		return model;
	}

	/**
	 * Reads the definition's opcodes until 0.
	 *
	 * @param buffer the definition's file
	 * @param guard a dummy
	 */
	void decode(ByteReader buffer, int guard) {
		// An opcode not listed here reads no value, so the byte after it is read as the next
		// opcode.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				model = buffer.readUnsignedShort(0);
			} else if (opcode == 2) {
				name = buffer.readString(0);
			} else if (opcode == 4) {
				zoom = buffer.readUnsignedShort(0) * -508924051;
			} else if (opcode == 5) {
				rotationX = buffer.readUnsignedShort(0) * -943415357;
			} else if (opcode == 6) {
				rotationY = buffer.readUnsignedShort(0) * 1058251991;
			} else if (opcode == 7) {
				offsetX = buffer.readShort(0) * 768497179;
			} else if (opcode == 8) {
				offsetY = buffer.readShort(0) * -578837155;
			} else if (opcode == 9) {
				rotationZ = buffer.readUnsignedShort(0);
			} else if (opcode == 11) {
				// Opcode 11 carries no value; it only marks the item stackable.
				stackable = 1 * -596568665;
			} else if (opcode == 16) {
				membersOnly = true;
			} else if (opcode == 23) {
				maleModel = buffer.readUnsignedShort(0);
			} else if (opcode == 24) {
				femaleModel = buffer.readUnsignedShort(0);
			} else if (opcode == 25) {
				maleHeadModel = buffer.readUnsignedShort(0);
			} else if (opcode == 26) {
				femaleHeadModel = buffer.readUnsignedShort(0);
			} else if (opcode >= 30 && opcode < 35) {
				groundActions[opcode - 30] = buffer.readString(0);
			} else if (opcode >= 35 && opcode < 40) {
				inventoryActions[opcode - 35] = buffer.readString(0);
			} else if (opcode == 40) {
				// A count of 0 gives empty arrays, not null, so recolor loops zero times.
				int count = buffer.readUnsignedByte(0);
				recolorFrom = new short[count];
				recolorTo = new short[count];
				for (int index = 0; index < count; index++) {
					recolorFrom[index] = (short) buffer.readUnsignedShort(0);
					recolorTo[index] = (short) buffer.readUnsignedShort(0);
				}
			} else if (opcode == 65) {
				tradable = true;
			} else if (opcode == 97) {
				noteLink = buffer.readUnsignedShort(0) * 34010915;
			} else if (opcode == 98) {
				noteTemplate = buffer.readUnsignedShort(0) * -88162201;
			} else if (opcode >= 100 && opcode < 110) {
				// Both arrays are made on the first count opcode; slots never written keep
				// threshold 0, which countVariant skips.
				if (countObj == null) {
					countObj = new int[10];
					countCo = new int[10];
				}
				countObj[opcode - 100] = buffer.readUnsignedShort(0);
				// Opcode 103 fills slot 3 with its item and then its threshold.
				countCo[opcode - 100] = buffer.readUnsignedShort(0);
			} else if (opcode == 113) {
				ambient = buffer.readByte(0) * 925933143;
			} else if (opcode == 114) {
				// The contrast byte is scaled by 5 before it is stored.
				contrast = buffer.readByte(0) * 5 * -230404847;
			} else if (opcode == 115) {
				team = buffer.readUnsignedByte(0);
			} else if (opcode == 139) {
				boughtLink = buffer.readUnsignedShort(0) * 494095647;
			} else if (opcode == 140) {
				boughtTemplate = buffer.readUnsignedShort(0) * -1446253001;
			} else if (opcode == 148) {
				placeholderLink = buffer.readUnsignedShort(0) * -1861740733;
			} else if (opcode == 149) {
				placeholderTemplate = buffer.readUnsignedShort(0) * 272232687;
			}
		}
	}

	/**
	 * Drops the actions named "hidden" (Camera.hiddenOption), which the menus leave out.
	 *
	 * @param guard a dummy
	 */
	void postDecode(byte guard) {
		for (int index = 0; index < 5; index++) {
			// equalsIgnoreCase gives false for a null argument, so empty slots are left as they
			// are.
			if (Camera.hiddenOption.equalsIgnoreCase(groundActions[index])) {
				groundActions[index] = null;
			}
			if (Camera.hiddenOption.equalsIgnoreCase(inventoryActions[index])) {
				inventoryActions[index] = null;
			}
		}
	}

	/** Takes the template's look: its model, the angles and zoom it is drawn at and its recolours. */
	private void copyLook(ItemEntry template) {
		// The recolour arrays are shared with the template by reference, not copied.
		model = template.model;
		zoom = template.zoom;
		rotationX = template.rotationX;
		rotationY = template.rotationY;
		rotationZ = template.rotationZ;
		offsetX = template.offsetX;
		offsetY = template.offsetY;
		recolorFrom = template.recolorFrom;
		recolorTo = template.recolorTo;
	}

	/**
	 * Makes this the bank note of an item: it looks like the note template, is named after the
	 * item, and stacks.
	 *
	 * @param template the note's look
	 * @param item the item noted
	 * @param guard a dummy
	 */
	void applyNote(ItemEntry template, ItemEntry item, byte guard) {
		copyLook(template);
		name = item.name;
		membersOnly = item.membersOnly;
		tradable = item.tradable;
		// A note always stacks, whatever the noted item does.
		stackable = 1 * -596568665;
	}

	/**
	 * Makes this the bought copy of an item: the item's look, name, worn models and actions, from
	 * the template's trade rules.
	 *
	 * @param template the bought copy's rules
	 * @param item the item bought
	 * @param guard a dummy
	 */
	void applyBought(ItemEntry template, ItemEntry item, int guard) {
		// The look comes from the item, not the template; the template gives only tradable.
		copyLook(item);
		name = item.name;
		membersOnly = item.membersOnly;
		stackable = item.stackable;
		maleModel = item.maleModel;
		femaleModel = item.femaleModel;
		maleHeadModel = item.maleHeadModel;
		femaleHeadModel = item.femaleHeadModel;
		team = item.team;
		// The action arrays are the item's own arrays, shared rather than copied.
		groundActions = item.groundActions;
		inventoryActions = item.inventoryActions;
		tradable = template.tradable;
	}

	/**
	 * Makes this the placeholder of an item, which keeps its slot: the template's look, the
	 * item's name, and no actions; it does not stack or trade.
	 *
	 * @param template the placeholder's look
	 * @param item the item it keeps the slot of
	 * @param guard a dummy
	 */
	void applyPlaceholder(ItemEntry template, ItemEntry item, int guard) {
		copyLook(template);
		name = item.name;
		membersOnly = item.membersOnly;
		// A placeholder never stacks or trades, even when its item does.
		stackable = 0;
		tradable = false;
		// Fresh empty arrays, so the placeholder offers no actions, unlike a bought copy, which
		// shares its item's arrays.
		groundActions = new String[5];
		inventoryActions = new String[5];
	}

	/**
	 * The lit model of a stack of quantity (the count variant's), as the ground and interfaces
	 * draw it; null while its file is not loaded.
	 *
	 * @param quantity the stack's size
	 * @param guard a dummy
	 */
	RenderModel createModel(int quantity, int guard) {
		ItemEntry variant = countVariant(quantity, guard);
		if (variant != this) {
			// A variant is drawn with its own cached model, under the variant's id.
			return variant.createModel(1, guard);
		}
		// The cache key is the item's id, so each definition is lit once and reused.
		int key = id * 1335572439;
		RenderModel lit = (RenderModel) groupCache.get(key);
		if (lit == null) {
			Model source = getModel(1, guard);
			if (source == null) {
				// A model that is not loaded yet is not cached, so the next call tries again.
				return null;
			}
			// Adds the item's ambient and contrast to bases of 64 and 768; the last three values
			// are passed as they are.
			lit = source.light(64 + ambient * -698536601, 768 + contrast * 1426605041, -50, -10, -50);
			// Only the lit result is cached; getModel still loads a fresh model each time.
			groupCache.put(lit, key);
		}
		return lit;
	}

	ItemEntry() {
	}
}
