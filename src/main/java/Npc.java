class Npc extends PacketQueue {
	LocDefinition2 definition;
	int lastUpdateCycle;
	/**
	 * Queues one step from the newest waypoint in a direction 0 to 7, as the movement bits give
	 * it: the tiles around it row by row from y - 1 to y + 1, x - 1 to x + 1 in each row, the
	 * tile itself left out.
	 *
	 * @param direction the direction, 0 to 7
	 * @param moveType the waypoint's flag: 1 for a walk step, 2 for a run step (walked at twice
	 *        the speed)
	 * @param guard a dummy
	 */
	void queueStep(int direction, byte moveType, int guard) {
		int x = readStack[0];
		int y = writeStack[0];
		if (direction == 0 || direction == 3 || direction == 5) {
			x--;
		} else if (direction == 2 || direction == 4 || direction == 7) {
			x++;
		}
		if (direction < 3) {
			y--;
		} else if (direction > 4) {
			y++;
		}
		addWaypoint(x, y, moveType);
	}
	/**
	 * Puts the NPC on a tile: a teleport drops its path and stands it in the middle of the tile at
	 * once, otherwise the tile is queued as a walk step.
	 *
	 * @param x the tile's x on the map
	 * @param y the tile's y on the map
	 * @param teleport whether it jumps there
	 * @param guard a dummy
	 */
	void moveTo(int x, int y, boolean teleport, int guard) {
		if (!teleport) {
			addWaypoint(x, y, (byte) 1);
			return;
		}
		resetCounters2((short) 0);
		readStack[0] = x;
		writeStack[0] = y;
		retryCount = -2092778880 * readStack[0] + timeoutA * 839401024;
		bufferOffset = -1799907904 * timeoutA + 1276464512 * writeStack[0];
	}
	/**
	 * Pushes a waypoint onto the path (index 0 is the newest; GameStateLoader.stepPathEntity walks
	 * to the oldest, at readPosition - 1). The path holds at most 9 queued waypoints; the oldest
	 * falls off beyond that.
	 */
	private void addWaypoint(int x, int y, byte moveType) {
		int count = readPosition * -131441475;
		if (count < 9) {
			count++;
		}
		for (int index = count; index > 0; index--) {
			readStack[index] = readStack[index - 1];
			writeStack[index] = writeStack[index - 1];
			tagBuffer[index] = tagBuffer[index - 1];
		}
		readStack[0] = x;
		writeStack[0] = y;
		tagBuffer[0] = moveType;
		readPosition = count * -617644395;
	}
	/**
	 * Returns the sequence (animation) definition with the given id (EntityDefinition.getById).
	 *
	 * @param id the sequence's id
	 * @param guard a dummy
	 */
	static EntityDefinition getSequence(int id, int guard) {
		return EntityDefinition.getById(id);
	}
	/**
	 * Shows a hitsplat over the NPC for 70 cycles, in the first of its four slots that is free.
	 *
	 * @param damage the number shown
	 * @param type the hitmark sprite (Platform.hitMarks)
	 * @param now the current cycle
	 * @param guard a dummy
	 */
	void addHit(int damage, int type, int now, int guard) {
		queueEntry1(type, damage, now);
	}
	Npc() {
	}

	/**
	 * Returns the model the scene draws for this NPC: its definition's model with the frame of
	 * the sequence it plays (writeIndex) and of its stand, walk or turn sequence (sequenceB), and
	 * its spot animation joined on (withSpotAnimation), or null while its model files are still
	 * loading; the body's height becomes defaultHeight, over which its overhead text, health bar
	 * and hitsplats go. key is a dummy.
	 */
	protected final RenderModel findChild(short key) {
		if (definition == null) {
			return null;
		}
		RenderModel model = definition.buildRenderModel(playedSequence(), recvCounter * -1527240681, movementSequence(), compressionMode * -2003544579, 0);
		if (model == null) {
			return null;
		}
		defaultHeight = model.getHeight() * -906825199;
		return withSpotAnimation(model);
	}

	/** An NPC can be drawn once it has its definition. guard is a dummy. */
	@Override
	boolean isVisible(int guard) {
		return definition != null;
	}
}
