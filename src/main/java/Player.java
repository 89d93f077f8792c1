class Player extends PacketQueue {
	String name;
	int[] pathX;
	int[] pathY;
	int index;
	int face;
	int type;
	int[] directions;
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
	String[] nameAffixes;
	int combatLevel;
	int teamId;
	int fineX;
	int fineY;
	boolean hidden;
	int skullIcon;
	int prayerIcon;
	boolean hasPendingMove;
	int targetOrientation;
	int currentOrientation;
	int facingEntity;
	int pendingTileX;
	int pendingTileY;
	int faceDirection;
	int orientation;
	int interactingIndex;
	int pendingX;
	int pendingY;
	String overheadText;
	boolean chatAutomated;
	int chatColor;
	int chatEffect;
	int chatTimer;
	int combatCycle;
	int health;
	int maxHealth;
	int pathLength;
	PlayerAppearance appearance;
	boolean chatFiltered;
	int graphicId;
	int graphicHeight;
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
	int sceneX;
	int sceneY;
	int team;
	int sequenceId;
	int sequenceFrame;
	int sequenceFrameCycle;
	int sequenceDelay;
	int sequenceLoopCount;
	int sequencePathLength;
	int overheadTimer;
	int cycleCount;
	int animation;
	static boolean isIgnored(String arg0, byte arg1) {
		throw new UnsupportedOperationException("J8");
	}
	void teleport(int arg0, int arg1, short arg2) {
		throw new UnsupportedOperationException("J8");
	}
	void move(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
	void decodeAppearance(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J8");
	}
	void addHitsplat(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J8");
	}
	static void layoutWidget(LocType arg0, int arg1, int arg2, boolean arg3, int arg4) {
		throw new UnsupportedOperationException("J12");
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
	boolean isActive(int arg0) {
		throw new UnsupportedOperationException("J14");
	}
	/** Returns the tiles the player covers on each side (the actor's size). guard is a dummy. */
	int getSize(byte guard) {
		return size * 4966645;
	}
	void addPathStep(int arg0, int arg1, byte arg2, int arg3) {
		throw new UnsupportedOperationException("J10");
	}
	Model getChatModel(short arg0) {
		throw new UnsupportedOperationException("J12");
	}
	/** Makes a player of one tile with room for the 10 steps of its path. */
	Player() {
		pathX = new int[10];
		pathY = new int[10];
		size = 1928635229;
	}
}
