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
	void loadBuffer(PacketBuffer arg0, int arg1) {
		throw new UnsupportedOperationException("J5");
	}
	void setPosition(int arg0, int arg1, short arg2) {
		throw new UnsupportedOperationException("J5");
	}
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
	void setAppearance(ByteReader arg0, int arg1) {
		throw new UnsupportedOperationException("J1");
	}
	void addHitSplat(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J1");
	}
	static boolean matchesFriend(String arg0, byte arg1) {
		throw new UnsupportedOperationException("J1");
	}
	void applyMove(int arg0, int arg1, byte arg2, int arg3) {
		throw new UnsupportedOperationException("J1");
	}
	static void layoutWidget(LocType arg0, int arg1, int arg2, boolean arg3, int arg4) {
		throw new UnsupportedOperationException("J18");
	}
	static void handleScreen(LoginContext arg0, byte arg1) {
		throw new UnsupportedOperationException("J5");
	}
	boolean isActive(int arg0) {
		throw new UnsupportedOperationException("J14");
	}
	int getSize(byte arg0) {
		throw new UnsupportedOperationException("J10");
	}
	void addPathStep(int arg0, int arg1, byte arg2, int arg3) {
		throw new UnsupportedOperationException("J10");
	}
	Model getChatModel(short arg0) {
		throw new UnsupportedOperationException("J12");
	}
	Player() {
	}
}
