class Npc extends PacketQueue {
	LocDefinition2 definition;
	int worldX;
	int worldY;
	int size;
	int rotation;
	boolean renderFlag;
	int lastUpdateCycle;
	int orientation;
	int targetOrientation;
	int turnSpeed;
	int idleAnimation;
	int walkAnimation;
	int walkBackAnimation;
	int walkLeftAnimation;
	int walkRightAnimation;
	int turnLeftAnimation;
	int turnRightAnimation;
	int interactingIndex;
	int graphicId;
	int graphicHeight;
	int graphicStartCycle;
	int graphicFrame;
	int graphicFrameCycle;
	int animation;
	int animationFrame;
	int animationFrameCycle;
	int animationDelay;
	int animationLoops;
	int animationPathStart;
	int pathLength;
	int hitCycle;
	int health;
	int maxHealth;
	Object overheadText;
	int overheadTextCycle;
	int faceAngle;
	int localX;
	int localY;
	int stateIndex;
	boolean stateFlag;
	int[] pathX;
	int[] pathY;
	int fineX;
	int fineY;
	int overheadTimer;
	GameStateLoader info;
	boolean isReady(int arg0) {
		throw new UnsupportedOperationException("J9");
	}
	void queueStep(int arg0, byte arg1, int arg2) {
		throw new UnsupportedOperationException("J9");
	}
	void moveTo(int arg0, int arg1, boolean arg2, int arg3) {
		throw new UnsupportedOperationException("J9");
	}
	static ModelTransformer getSequence(int arg0, int arg1) {
		throw new UnsupportedOperationException("J9");
	}
	void addHit(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("J9");
	}
	static void drawHintArea(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, short arg8) {
		throw new UnsupportedOperationException("J19");
	}
	Npc() {
	}

	/** An NPC can be drawn once it has its definition. guard is a dummy. */
	@Override
	boolean isVisible(int guard) {
		return definition != null;
	}
}
