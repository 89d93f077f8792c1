class Player extends PacketQueue {
	String name;
	int index;
	int plane;
	boolean moving;
	int attachStart;
	int attachEnd;
	RenderModel attachedModel;
	int attachedX;
	int attachedY;
	int attachedHeight;
	int attachedMinX;
	int attachedMaxX;
	int attachedMinY;
	int attachedMaxY;
	int localX;
	int localY;
	int skillLevel;
	/** The texts before the name, between it and the level, and after the level in the menu; the appearance block gives none. */
	String[] nameAffixes = {"", "", ""};
	int combatLevel;
	int teamId;
	boolean hidden;
	int skullIcon;
	int prayerIcon;
	boolean hasPendingMove;
	int faceDirection;
	int interactingIndex;
	int pendingX;
	int pendingY;
	boolean chatAutomated;
	int chatColor;
	int chatEffect;
	int chatTimer;
	int combatCycle;
	PlayerAppearance appearance;
	boolean chatFiltered;
	int graphicId;
	int graphicCycle;
	int graphicFrame;
	int graphicFrameCycle;
	int forceMoveStartX;
	int forceMoveStartY;
	int forceMoveEndX;
	int forceMoveEndY;
	int forceMoveStartCycle;
	int forceMoveEndCycle;
	int forceMoveDirection;
	int stepCounter;
	String[] actions;
	byte[] pathMoveTypes;
	int headIcon;
	String displayName;
	boolean chatVisible;
	int hitSplatEnd;
	int healthCurrent;
	int healthMax;
	int hitDelay;
	int moveDelay;
	int queuedHitDelay;
	Object ownerName;
	boolean chatBlocked;
	boolean filterPassed;
	int waypointStart;
	int waypointX;
	int waypointTime;
	int moveReady;
	int moveDone;
	int pathStartX;
	int pathStartY;
	int pathEndX;
	int pathEndY;
	int stepX;
	int stepY;
	int stepTime;
	boolean usesLocalPath;
	int tileX;
	int tileY;
	int[] pathXs;
	int[] pathYs;
	int pathIndex;
	int team;
	int cycleCount;
	int animation;
	/**
	 * Whether a name is on the ignore list (client.ignores, which the ignore-list packet fills),
	 * matched without regard to case.
	 *
	 * @param name the player's name
	 * @param guard a dummy
	 */
	static boolean isIgnored(String name, byte guard) {
		for (int index = 0; index < client.ignoreCount * 2013913585; index++) {
			if (name.equalsIgnoreCase(client.ignores[index].name)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Puts the player on the scene tile (x, y) at once, its path dropped: its fine position is the
	 * centre of its footprint there. guard is a dummy.
	 */
	void teleport(int x, int y, short guard) {
		readPosition = 0;
		readStack[0] = x;
		writeStack[0] = y;
		retryCount = (x * 128 + getSize((byte) 0) * 64) * -720992907;
		bufferOffset = (y * 128 + getSize((byte) 0) * 64) * 345516699;
	}

	/**
	 * Puts a step to the scene tile (x, y) at the head of the path (readStack[0], writeStack[0]), the steps
	 * before it moved down one; the path keeps at most 9 steps to take, the oldest dropped first.
	 *
	 * @param x the tile x
	 * @param y the tile y
	 * @param type how the step is taken (its movement type, kept in tagBuffer)
	 * @param guard a dummy
	 */
	void move(int x, int y, int type, int guard) {
		if (readPosition * -131441475 < 9) {
			readPosition += -617644395;
		}
		for (int step = readPosition * -131441475; step > 0; step--) {
			readStack[step] = readStack[step - 1];
			writeStack[step] = writeStack[step - 1];
			tagBuffer[step] = tagBuffer[step - 1];
		}
		readStack[0] = x;
		writeStack[0] = y;
		tagBuffer[0] = (byte) type;
	}
	/**
	 * Reads the appearance block of a player update: gender (1 is female), skull and prayer
	 * icons (-1 for none), the 12 body and equipment slots, the 5 colour choices, the stand and
	 * walk sequence ids (2 bytes each, 65535 for none), then name, combat level and skill level. A slot whose first byte is 0 is empty, and that byte alone
	 * is sent; otherwise the byte is the high half of a short holding 256 plus an identity-kit id
	 * or 512 plus an item id, as PlayerAppearance keeps them. Reading starts at the first byte,
	 * so a block kept in EntitySyncDecoder.entityBuffers can be read again when the player comes
	 * back into view.
	 *
	 * @param buffer the appearance bytes
	 * @param guard a dummy
	 */
	void decodeAppearance(ByteReader buffer, int guard) {
		buffer.position = 0;
		boolean female = buffer.readUnsignedByte(-1692734866) == 1;
		skullIcon = buffer.readByte(3115) * -284915745;
		prayerIcon = buffer.readByte(3115) * 2028042659;
		int[] slots = new int[12];
		for (int slot = 0; slot < 12; slot++) {
			int high = buffer.readUnsignedByte(-1692734866);
			if (high != 0) {
				slots[slot] = (high << 8) + buffer.readUnsignedByte(-1692734866);
			}
		}
		int[] colors = new int[5];
		for (int part = 0; part < 5; part++) {
			colors[part] = buffer.readUnsignedByte(-1692734866);
		}
		int stand = buffer.readUnsignedShort(76);
		timeoutB = (stand == 65535 ? -1 : stand) * -949064691;
		int walk = buffer.readUnsignedShort(76);
		delayA = (walk == 65535 ? -1 : walk) * 1701280733;
		name = buffer.readString(0);
		combatLevel = buffer.readUnsignedByte(-1692734866) * -543206437;
		skillLevel = buffer.readUnsignedShort(76) * -540910329;
		if (appearance == null) {
			appearance = new PlayerAppearance();
		}
		appearance.setState(slots, colors, female, -1, 0);
	}
	/**
	 * Returns the model the scene draws for this player: its look posed with the frame of the
	 * sequence it plays (writeIndex) and of its stand, walk or turn sequence (sequenceB), and its
	 * spot animation joined on (withSpotAnimation), or null while it has none or its parts are
	 * still loading; the body's height becomes defaultHeight, over which its overhead text,
	 * health bar and hitsplats go. key is a dummy.
	 */
	protected final RenderModel findChild(short key) {
		if (appearance == null) {
			return null;
		}
		RenderModel model = appearance.resolveModelChecked(playedSequence(), recvCounter * -1527240681, movementSequence(), compressionMode * -2003544579, -821067021);
		if (model == null) {
			return null;
		}
		defaultHeight = model.getHeight() * -906825199;
		return withSpotAnimation(model);
	}
	/**
	 * Shows a hitsplat over the player for 70 cycles, in the first of its four slots that is free.
	 *
	 * @param damage the number shown
	 * @param type the hitmark sprite (Platform.hitMarks)
	 * @param now the current cycle
	 * @param guard a dummy
	 */
	void addHitsplat(int damage, int type, int now, int guard) {
		queueEntry1(type, damage, now);
	}
	/**
	 * Sizes an interface component inside its container: each size mode takes the raw size
	 * (spanX/spanY) as pixels (0), as pixels short of the container (1), or as a share of the
	 * container in 1/16384 units (2).
	 *
	 * @param widget the component
	 * @param parentWidth the container's width
	 * @param parentHeight the container's height
	 * @param force the layout pass's force flag, as its callers pass it
	 * @param guard a dummy
	 */
	static void layoutWidget(LocType widget, int parentWidth, int parentHeight, boolean force, int guard) {
		int rawWidth = widget.spanX * 1739727059;
		int rawHeight = widget.spanY * 683235289;
		int width;
		if (widget.resizeX * -385661285 == 1) {
			width = parentWidth - rawWidth;
		} else if (widget.resizeX * -385661285 == 2) {
			width = rawWidth * parentWidth >> 14;
		} else {
			width = rawWidth;
		}
		int height;
		if (widget.resizeY * 507766753 == 1) {
			height = parentHeight - rawHeight;
		} else if (widget.resizeY * 507766753 == 2) {
			height = rawHeight * parentHeight >> 14;
		} else {
			height = rawHeight;
		}
		widget.width = width * -485193185;
		widget.height = height * -1204669467;
	}
	/**
	 * Handles this tick's click on the world list that SideTab.drawSideBar draws. The left arrow
	 * beside a column heading sorts the list by that column with direction 0, the right arrow
	 * with direction 1 (LoginScreenHandler.moveToFront). A click on a world the list can be joined
	 * on (Layout.hoveredWorld) makes it the world the next login uses (ClientSession
	 * .readClientSettings) and closes the list, as the Cancel button does; the shell then draws
	 * the title screen whole again. guard is a dummy.
	 */
	static void handleScreen(GameShell shell, byte guard) {
		int button = MouseInput.clickButton * 539472283;
		// As on the login box, a middle click counts as a left one unless the buttons are kept
		// apart.
		if (button == 4 && !InputState.separateButtons) {
			button = 1;
		}

		if (button != 1) {
			return;
		}

		int x = MouseInput.clickX * -1617077177 - Layout.xOffset * -1268078983;
		int y = MouseInput.clickY * -2127917129;
		// The four headings start at x 280, 110 apart, each with two 15-pixel arrows at y 4.
		if (y >= 4 && y < 19) {
			for (int column = 0; column < 4; ++column) {
				int arrowX = 280 + column * 110;
				if (x >= arrowX && x < arrowX + 30) {
					LoginScreenHandler.moveToFront(column, x < arrowX + 15 ? 0 : 1, 0);
					return;
				}
			}
		}

		int world = Layout.hoveredWorld * -1170385015;
		if (world != -1) {
			ClientSession.readClientSettings(IndexEntry.entries[world], -1018059717);
		} else if (x < 708 || x >= 758 || y < 4 || y >= 20) {
			return;
		}

		Layout.worldSelectOpen = false;
		Layout.hoveredWorld = 1325379911;
		shell.fullRedraw = true;
	}
	/** Returns the tiles the player covers on each side (the actor's size). guard is a dummy. */
	int getSize(byte guard) {
		return size * 4966645;
	}
	/**
	 * Makes a player of one tile with room for the 10 steps of its path, with no sequence
	 * running, no facing or interaction target and no skull or prayer icon.
	 */
	Player() {
		size = 1928635229;
		faceDirection = 1580902259;
		interactingIndex = -1627611671;
		skullIcon = 284915745;
		prayerIcon = -2028042659;
	}

	/** A player can be drawn once its appearance has come. guard is a dummy. */
	@Override
	boolean isVisible(int guard) {
		return appearance != null;
	}
}
