/**
 * Abstract Widget base that holds the state of an actor and a connection, plus static helpers that
 * talk to the client. The constructor seeds many int fields with fixed constants and allocates
 * fixed-size arrays. Several of these fields are multiplied by a constant whenever they are read,
 * so the seeded numbers are in that stored form. The entryIds, entryValues and entryExpiry arrays
 * form a four-slot table that the queueEntry methods fill by expiry time. The static helpers write
 * packet 205 to client.outBuffer, test client.opcodes, refresh the root interface through LocType
 * and GameStateManager, swap the definition archive and clear ItemEntry.stream.
 */
public abstract class PacketQueue extends Widget {

	int readIndex;

	int writeIndex;

	int packetLength;

	String currentName;

	int timeoutA;

	int timeoutB;

	int timeoutC;

	byte[] tagBuffer;

	int delayA;

	int delayB;

	int delayC;

	int delayD;

	int delayE;

	int bufferSizeA;

	public static final int BUFFER_SIZE = 1024;

	boolean isConnected;

	boolean isClosed;

	int retryCount;

	int maxRetries;

	/**
	 * Each of the five resetCounters methods does the same thing: it zeroes readPosition and
	 * writePosition and touches nothing else.
	 */
	final void resetCounters1() {
		readPosition = 0;
		writePosition = 0;
	}
	
	/**
	 * Sends packet 205 carrying the given string and value.
	 */
	static final void sendMessage(String message, int value, int extra) {
		try {
			client.outBuffer.writeOpcode(205, 530376941);
			// The byte written after the opcode is measureStringLength(message) plus one, followed
			// by the string and then value written with writeByteA; the fields must go out in this
			// order.
			client.outBuffer.writeByte(AmbienceManager.measureStringLength(message, -2053994307) + 1, (byte) -26);
			client.outBuffer.writeString(message, (byte) 40);
			client.outBuffer.writeByteA(value, 908366882);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("ai.dv(").append(')').toString());
		}
	}

	/**
	 * isActive, isReady, hasPending and isFull all return false here; they are not final, so a
	 * subclass can override them.
	 */
	boolean isActive(int slot) {
		return false;
	}
	
	boolean isAuthenticated;
	
	/**
	 * Any field not assigned here keeps its Java default of 0, null or false.
	 */
	PacketQueue() {
		isAuthenticated = false;
		timeoutA = -151739555;
		timeoutB = 949064691;
		timeoutC = -123146717;
		timeoutD = -1974644045;
		delayA = -1701280733;
		delayB = -1236950309;
		delayC = -787296827;
		delayD = 1116095147;
		delayE = -1969234717;
		currentName = null;
		isClosed = false;
		cursor = -910455284;
		sendCounter = 0;
		commandCount = 0;
		// The three entry arrays run in parallel and must have length 4, because every queueEntry
		// loop indexes slots 0 to 3.
		entryIds = new int[4];
		entryValues = new int[4];
		entryExpiry = new int[4];
		pingTimer = -20043896;
		heartbeatTimer = -1627611671;
		hasPendingFlush = false;
		sequenceA = 1580902259;
		sequenceB = -717657453;
		compressionMode = 0;
		errorCount = 0;
		writeIndex = -355537303;
		recvCounter = 0;
		sizeLimit = 0;
		ackCount = 0;
		nackCount = 0;
		idleTimer = 1637278765;
		readIndex = 0;
		markIndex = 0;
		loginState = 0;
		keepAliveTimer = -976413368;
		pendingBytes = 0;
		uptimeTicks = 561638624;
		readPosition = 0;
		// readStack, writeStack and tagBuffer each get 10 elements.
		readStack = new int[10];
		writeStack = new int[10];
		tagBuffer = new byte[10];
		crcState = 0;
		writePosition = 0;
	}

	boolean isReady() {
		return false;
	}

	final void resetCounters2(short mode) {
		readPosition = 0;
		writePosition = 0;
	}

	boolean hasPending() {
		return false;
	}

	final void resetCounters3() {
		readPosition = 0;
		writePosition = 0;
	}

	/**
	 * Checks whether the opcode at the given index, ignoring a 2000 offset, is 1007.
	 */
	static final boolean isSpecialOpcode(int index, byte variant) {
		try {
			// A negative index returns false without reading client.opcodes. An index past the
			// array end throws, and the catch wraps that exception.
			if (index < 0) {
				if (variant != 1) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				int opcode = client.opcodes[index];
				// Values of 2000 or more are reduced by 2000 before comparison, so 3007 and 1007
				// both return true, while 2500 becomes 500 and returns false.
				if (opcode >= 2000) {
					if (variant != 1) {
						throw new IllegalStateException();
					}
					opcode -= 2000;
				}

				if (opcode == 1007) {
					if (variant != 1) {
						throw new IllegalStateException();
					}
					return true;
				} else {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("ai.bh(").append(')').toString());
		}
	}

	boolean isFull() {
		return false;
	}

	final void resetCounters4() {
		readPosition = 0;
		writePosition = 0;
	}
	
	int readPosition;
	
	/**
	 * Stores the entry in the first slot that has expired by {@code now}; it expires 70 ticks later.
	 */
	final void queueEntry1(int entryId, int entryValue, int now) {
		// This takes the first slot whose expiry is at or before now. For example, with now = 100
		// and expiries {150, 90, 0, 0}, slot 1 is used and gets expiry 170. If all four slots
		// expire after now, the entry is dropped without notice.
		for (int index = 0; index < 4; index++) {
			if (this.entryExpiry[index] <= now) {
				this.entryIds[index] = entryId;
				this.entryValues[index] = entryValue;
				this.entryExpiry[index] = 70 + now;
				return;
			}
		}
	}
	
	/**
	 * Same slot search and 70-tick expiry as queueEntry1.
	 */
	final void queueEntry2(int entryId, int entryValue, int now) {
		for (int index = 0; index < 4; index++) {
			if (this.entryExpiry[index] <= now) {
				this.entryIds[index] = entryId;
				this.entryValues[index] = entryValue;
				this.entryExpiry[index] = 70 + now;
				return;
			}
		}
	}

	final void queueEntry3(int entryId, int entryValue, int now) {
		for (int index = 0; index < 4; index++) {
			if (this.entryExpiry[index] <= now) {
				this.entryIds[index] = entryId;
				this.entryValues[index] = entryValue;
				this.entryExpiry[index] = 70 + now;
				return;
			}
		}
	}

	final void queueEntry4(int entryId, int entryValue, int now) {
		for (int index = 0; index < 4; index++) {
			if (this.entryExpiry[index] <= now) {
				this.entryIds[index] = entryId;
				this.entryValues[index] = entryValue;
				this.entryExpiry[index] = 70 + now;
				return;
			}
		}
	}

	final void resetCounters5() {
		readPosition = 0;
		writePosition = 0;
	}
	
	static final void dispatchEvent(boolean force, int tag) {
		try {
			int index = 117067229 * client.rootInterface;
			int sessionCount = 599022613 * DefinitionCache.sessionCounter;
			int stageCount = 2051271317 * BuildStage.stageCounter;
			// If the definitions for the root interface index are not loaded yet, the method
			// returns without updating sprites.
			if (!LocType.loadDefinitions(index)) {
				if (tag == -568444345) {
					throw new IllegalStateException();
				}
				return;
			}

			// The root interface's definition is passed along with -1, the session and stage
			// counts, and force.
			GameStateManager.updateSprites(LocType.definitions[index], -1, sessionCount, stageCount, force, 684420715);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("ai.cc(").append(')').toString());
		}
	}

	final void queueEntry5(int entryId, int entryValue, int now, int guard) {
		try {
			for (int index = 0; index < 4; index++) {
				// The guard check runs on the first loop pass, so any guard at or below the
				// threshold throws before any slot is examined or written.
				if (guard <= -1078840120) {
					throw new IllegalStateException();
				}
				if (this.entryExpiry[index] <= now) {
					if (guard <= -1078840120) {
						throw new IllegalStateException();
					}
					this.entryIds[index] = entryId;
					this.entryValues[index] = entryValue;
					this.entryExpiry[index] = 70 + now;
					return;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("ai.ao(").append(')').toString());
		}
	}

	int commandCount;

	public static final int MAX_DEPTH_PLACEHOLDER_UNUSED = 11;

	/**
	 * Sets the archive that definitions are loaded from.
	 */
	public static void setResourceProvider(GroupArchive provider, int tag) {
		// Replaces the archive that DefinitionCache.loadDefinition reads from; tag is not used.
		StringKeyComparator.keyOrderB = provider;
	}

	int sendCounter;

	/**
	 * Flushes the shared stream.
	 */
	public static void flushBuffers(int count) {
		try {
			// Any RuntimeException from clear is wrapped by SpriteArchive.wrapError; count is not
			// used.
			ItemEntry.stream.clear();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("ai.t(").append(')').toString());
		}
	}

	int[] entryIds;

	int[] entryValues;

	int headOffset;

	int pingTimer;

	int flushTimer;

	int timeoutD;

	int heartbeatTimer;

	boolean hasPendingFlush;

	int sequenceA;

	int sequenceB;

	int pendingCount;

	int errorCount;

	int recvCounter;

	int sizeLimit;

	int ackCount;

	int nackCount;

	int idleTimer;

	int markIndex;

	int lastOpcode;

	int frameCount;

	int queueLength;

	static int[][] lookupTable;

	int tickOffset;

	int crcState;

	int stateFlags;

	int loginState;

	int compressionMode;

	int[] entryExpiry;

	int keepAliveTimer;

	int reserveCount;

	int pendingBytes;

	int uptimeTicks;

	int[] readStack;

	int[] writeStack;

	int writePosition;

	int bufferOffset;

	static int globalTick;

	int cursor;

	int flagBits;

	static int[][] LOOKUP_TABLE;
	int size;
	int orientation;
	int defaultHeight;
	int graphicHeight;
	String overheadText;
	boolean overheadHidden;
	boolean overheadSuppressed;
	int overheadColor;
	int overheadEffect;
	int overheadCycles;
	int healthBarCycle;
	int health;
	int maxHealth;
	int checksumValue;
	int bitBuffer;
	int escapeCount;
	int markLimit;
	/** The sequence the actor plays (writeIndex) once its delay (ackCount) is over, or null. */
	final EntityDefinition playedSequence() {
		return writeIndex * 2010283559 != -1 && ackCount * 1757625499 == 0 ? EntityDefinition.getById(writeIndex * 2010283559) : null;
	}

	/** The actor's stand, walk or turn sequence (sequenceB), or null. */
	final EntityDefinition movementSequence() {
		return sequenceB * -1112032155 != -1 ? EntityDefinition.getById(sequenceB * -1112032155) : null;
	}

	/**
	 * The actor's body with its spot animation (idleTimer), posed at its frame (readIndex), joined
	 * on graphicHeight above the actor's feet; the body alone while it has none, the animation has
	 * not started yet or its model is still loading.
	 *
	 * @param body the actor's posed model
	 */
	final RenderModel withSpotAnimation(RenderModel body) {
		int frame = readIndex * -2118125135;
		// The actor has no spot animation when idleTimer reads as -1, and it has not started yet
		// while the frame is negative.
		if (idleTimer * -659884965 == -1 || frame < 0) {
			return body;
		}
		RenderModel graphic = ClientHelpers.loadDefinition(idleTimer * -659884965, (byte) 87).getModelFrame(frame, 0);
		if (graphic == null) {
			return body;
		}
		// The translation is applied to the frame model returned by getModelFrame before that
		// model is merged with the body.
		graphic.translate(0, -graphicHeight * 1505072049, 0);
		// A new two-part RenderModel combines the two models; body is passed in as given.
		return new RenderModel(new RenderModel[] {body, graphic}, 2);
	}

	/** Whether the actor can be drawn yet: it knows what it looks like. guard is a dummy. */
	abstract boolean isVisible(int guard);
}
