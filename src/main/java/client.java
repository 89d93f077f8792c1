/**
 * Runs the applet: init stores the page's parameters in statics, opens the cache folder and calls
 * startShell, and the overridden tick and draw then do each cycle's work by game state. Region
 * loading (state 25) polls loadRegionGroups every tick and calls buildRegion only once all groups
 * are in; buildRegion itself returns early until every loc's models are ready, then switches to
 * 30. In state 30 tickGame reads packets, runs interface input, camera and sound updates, then
 * writes outBuffer to the connection. Nearly all state is static and shared, with many ints kept
 * multiplied by one constant and read back through another.
 */
public final class client extends GameShell {
	/**
	 * Outgoing packets for the cycle; tickGame sends bytes 0 up to position to
	 * AssetLoader.connection and sets position to 0 only after that write succeeds.
	 */
	static PacketBuffer outBuffer = new PacketBuffer(5000);
	static LinkedNodeList groupEntries = new LinkedNodeList();
	/** The area-sound volume, 0 to 127 (read × 1776476947); 127 until the settings change it. */
	static int ambientVolume = 1064644197;
	static int npcCount;
	static int[] npcIndices = new int[32768];
	static Npc[] npcs = new Npc[32768];
	static int[][] tileLastDrawn = new int[104][104];
	/**
	 * Indexed by the tags in EntitySyncDecoder.entityTags; tickGame skips the slots that are null.
	 */
	static Player[] players = new Player[2048];
	static int removedNpcCount;
	static int npcUpdateCount;
	static PacketBuffer inBuffer = new PacketBuffer(5000);
	static int[] removedNpcIndices = new int[32768];
	static int cycle;
	static int[] npcUpdateIndices = new int[32768];
	static int packetSize;
	/** The facing (0 to 2047, 0 south, 512 west) of each step direction 0 to 7 the movement bits give. */
	static int[] directionOrientations = {256, 0, 1792, 512, 1536, 768, 1024, 1280};
	/**
	 * Stored encoded: tickGame writes -87497813 while the menu is closed, and drawGame reads it ×
	 * 10157827, taking one less as the index of the top entry.
	 */
	static int menuOptionCount;
	/** The right-click menu's entries, 500 at most (MenuActions.addEntry); the last is its top. */
	static int[] menuOpcodes = new int[500];
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuParam0 = new int[500];
	static int[] menuParam1 = new int[500];
	static int[] menuParam2 = new int[500];
	static Object pendingComponent;
	/**
	 * While true, tickGame leaves the entries as they are and drawGame draws the open menu instead
	 * of the top entry.
	 */
	static boolean menuOpen;
	static boolean dragStarted;
	static int mouseButtonMode;
	static int dragStartX;
	static int dragStartY;
	static int packetOpcode;
	static int idleNetCycles;
	static int thirdLastOpcode;
	static int secondLastOpcode;
	static int lastOpcode;
	static NodeHashTable openInterfaces = new NodeHashTable(8);
	static LocType activeWidget;
	static int cameraMoveToX;
	/** The interface group open as the root of the screen (read × 117067229), -1 for none. */
	static int rootInterface = 1597607307;
	static boolean[] redrawFlags = new boolean[100];
	/** The exchange offers by slot (an unsigned byte in the offers packet). */
	static TradeOffer[] tradeOffers = new TradeOffer[256];
	static int offerUpdateCycle;
	/** The game cycles run (read × -1887165913); the interface's change stamps are taken from it. */
	static int cycleCount;
	static int nameFormat;
	static int clanUpdateCycle;
	static int tradingPostUpdateCycle;
	static int minimapFlagX;
	static int minimapFlagY;
	/** The clan channel joined (its name and its owner), or null. */
	static String clanChatName;
	static String clanChatOwner;
	static int friendCount;
	/** The friends list and the ignore list, up to 400 names each (as their packets fill them). */
	static Friend[] friends = new Friend[400];
	/** The friends' logins and logouts the friends list packet told of (FriendLogin). */
	static LinkedNodeList friendLogins = new LinkedNodeList();
	static int friendListState;
	static int friendUpdateCycle;
	static int currentWorld;
	static int weight;
	static int statsUpdateCycle;
	static int playerStatus;
	/**
	 * One list per plane and tile of the 4-plane, 104 by 104 scene that buildRegion creates.
	 */
	static LinkedNodeList[][][] groundItems = new LinkedNodeList[4][104][104];
	static LinkedNodeList pendingSpawns = new LinkedNodeList();
	/** The ids of the last 100 private and clan messages shown, so that a repeat is dropped. */
	static long[] recentMessageIds = new long[100];
	static int chatBlockMode;
	static int recentMessageIndex;
	static int minimapState;
	/** The skills' experience, current (boosted) levels and levels, from the stat packet. */
	static int[] experience = new int[25];
	static int[] currentLevels = new int[25];
	static int[] levels = new int[25];
	static long gcSampleTime;
	static long gcLastCollectionTime;
	static NodeHashTable widgetFlags = new NodeHashTable(512);
	static int ignoreCount;
	static IgnoredPlayer[] ignores = new IgnoredPlayer[400];
	static boolean jinglePlaying;
	static int currentSong;
	/** The music volume, 0 to 255 (read × -178482881); 255 until the settings change it. */
	static int musicVolume = -912727999;
	/**
	 * One entry per shake axis, in shakeEnabled's order; moveCamera adds 1 to shakeCycle for each
	 * enabled axis every cycle.
	 */
	static int[] shakeAmplitude = new int[5];
	static int[] shakeCycle = new int[5];
	static int hintArrowType;
	static int hintArrowNpc;
	static int hintArrowOffsetX;
	static int hintArrowOffsetY;
	static int hintArrowX;
	static int hintArrowY;
	static int hintArrowHeight;
	static int hintArrowPlayer;
	static int runEnergy;
	static int publicChatMode;
	static int tradeChatMode;
	/** The options on other players that the server set, and whether each sorts below the rest. */
	static String[] playerOptions = new String[8];
	static boolean[] playerOptionsPriority = new boolean[8];
	static int logoutTimer;
	static boolean interactionLocked;
	static LocType activeBaseWidget;
	static int activeWidgetX;
	static int activeWidgetY;
	static boolean activeWidgetMoved;
	static int entryCount;
	static int[] entryOffsets;
	static int[] entryRevisions;
	static int[] entryFlags;
	static int[] entrySessionIds;
	static int[] entryLabels;
	static int[] entryCommands;
	static int[] entryArguments;
	static int[] entryParameters;
	static int[] entryIdentifiers;
	static int[] entryOptions;
	static int[] entryTargets;
	static int rootInterfaceId;
	static boolean interfaceChanged;
	/** The projectiles in flight (EntityUpdater). */
	static LinkedNodeList projectiles = new LinkedNodeList();
	static int areaSoundVolume = 1064644197;
	/** The layer of each loc shape: 0 walls (0 to 3, 9), 1 wall decorations (4 to 8), 2 objects and roofs (10 to 21), 3 ground decorations (22). */
	static int[] typeToLayer = {0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	static int localPlayerIndex;
	static boolean lowDetail;
	static int unloadedCount;
	static int loginState;
	static boolean connectionFlag;
	static int loginTimer;
	static ByteReader loginBuffer = new ByteReader(5000);
	/**
	 * Read × 737163399; tick and draw each decode it once per call, and ClientStateCache.setState
	 * changes it (to 30 after buildRegion, to 40 on a lost connection).
	 */
	static int gameState;
	static boolean resizable;
	static boolean detailFlag;
	/** The session token sent in the login block; empty when the page gives none. */
	static String loginToken = "";
	static int loginRetries;
	static int reconnectDelay;
	static int accountType;
	static boolean memberFlag;
	static int loginFlags;
	static int idleCycles;
	static int pendingCycles;
	static int chatCount;
	static int privateChatCount;
	static int itemSelectionState;
	static String selectedItemName;
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	static int playerPriorityMode;
	/** The menu opcodes of player options 1 to 8 (MenuActions.playerOptionPackets sends them). */
	static int[] playerOptionIds = {44, 45, 46, 47, 48, 49, 50, 51};
	static boolean worldFlag1;
	static int worldFlags;
	static int chatUpdateTick;
	static String settings;
	/** The looks the character design interface shows and changes (ClientStateCache.handleScriptOp). */
	static PlayerAppearance appearance;
	static int loadingStep;
	static int loadingCount;
	static int loadingTotal;
	static int loadingRetries;
	static int loadingPercent;
	/**
	 * Compared, read × -994446941 (destinationY × 1038522409), with the local player's tile;
	 * tickGame sets it to 0 once they match.
	 */
	static int destinationX;
	static int destinationY;
	static int sceneMarkerCount;
	static boolean sceneMarkerShown;
	static int sceneMarkerIndex;
	/** The spot animations playing in the scene (AnimationPlayer). */
	static LinkedRing graphicObjects = new LinkedRing();
	/** The walk-flag grid of each of the 4 planes; loading stage 0 fills it. */
	static CollisionMap[] collisionMaps = new CollisionMap[4];
	static int pingCycle;
	/**
	 * Set by tickGame when the buffered write throws, then cleared and acted on later in the same
	 * call.
	 */
	static boolean connectionLost;
	static int mapDrawMode;
	static int minimapRotation;
	static int screenX;
	static int screenY;
	static int overheadCount;
	/** How many overhead texts a frame shows at most (read × -1465265263): 50. */
	static int overheadLimit = 1464672274;
	static int[] overheadHalfWidths = new int[50];
	static int[] overheadHeights = new int[50];
	static int[] overheadXs = new int[50];
	static int[] overheadYs = new int[50];
	static int[] overheadColors = new int[50];
	static int[] overheadEffects = new int[50];
	static int[] overheadCycles = new int[50];
	static String[] overheadTexts = new String[50];
	static LocType draggedWidget;
	/** The screen rectangles of the interface components drawn last frame, 100 slots. */
	static int[] rectXs = new int[100];
	/**
	 * drawGame sets it to 0 at the start of every frame.
	 */
	static int rectCount;
	static int[] rectYs = new int[100];
	static int[] rectWidths = new int[100];
	static int[] rectHeights = new int[100];
	static int designSpriteA;
	static int designSpriteB;
	static boolean draggingWidget;
	static int dragOffsetX;
	static int dragOffsetY;
	static int dragAreaX;
	static LocType dragArea;
	static int dragAreaY;
	static int fps;
	static boolean lowMemory;
	static int viewportOriginX;
	static int viewportOriginY;
	static int viewportCycle;
	static int viewportX;
	static int viewportY;
	static int viewportWidth;
	static int viewportHeight;
	/**
	 * While false, moveCamera only advances the shake cycles and returns.
	 */
	static boolean cinematicCamera;
	/**
	 * Read × -2037977229 and written × -812593733 by turnCamera, which keeps it within 128 to 383.
	 */
	static int cameraPitch;
	static int cameraPitchFloor;
	/** Camera shake per axis (x, height, y, yaw, pitch). */
	static boolean[] shakeEnabled = new boolean[5];
	static int cameraAngleOffset;
	/**
	 * Read × -1494353725 and written × -1462863893 by turnCamera, which wraps it to 0 to 2047.
	 */
	static int cameraAngle;
	static int cameraHeightOffset;
	static int[] shakeJitter = new int[5];
	static double[] shakeSpeed = new double[5];
	static int viewportZoom;
	static int textEffectsDisabled;
	/**
	 * The colours of overhead text colour codes 0 to 5 (ColorState.drawEntities): yellow, the
	 * default that any other code keeps, then the pure colours the animated codes go through: red,
	 * green, cyan, purple and white.
	 */
	static int[] overheadPalette = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	static int elapsedCycles;
	/** The last click in the world: its canvas position, 1 for a walk or 2 for an action (0 none), and the cycles since. */
	static int crossX;
	static int crossY;
	static int crossState;
	static int crossCycle;
	static boolean showLoading;
	static boolean[] rectDrawn = new boolean[100];
	/**
	 * drawGame sets it to true before every frame.
	 */
	static boolean redrawAll;
	static boolean[] rectDirty = new boolean[100];
	static int redrawCounter;
	static int draggedSlot;
	static int dragDuration;
	static int highlightedSlot;
	static LocType maskedWidget;
	static int tooltipTimer;
	static int tooltipDelay;
	static int minimapAngleOffset;
	static int minimapZoom;
	static boolean displayFps;
	static int loopCycle;
	/** The text public chat must hold to show, "" (this very literal) for none. */
	static String chatFilter = "";
	static boolean instanced;
	/**
	 * Four planes of 13 by 13 ints.
	 */
	static int[][][] instanceTemplateChunks = new int[4][13][13];
	static boolean restrictInteraction;
	static int clientTick;
	static int chatFilterMode;
	static int loadStage;
	static boolean members;
	static MouseSampler mouseSampler;
	static int soundCount;
	/** The queued sound effects, 50 slots. */
	static int[] soundDelays = new int[50];
	static int[] soundIds = new int[50];
	static SoundEffect[] soundEffects = new SoundEffect[50];
	static int[] soundLoops = new int[50];
	static int[] soundLocations = new int[50];
	/** The sound-effect volume, 0 to 127 (read × 351869595); 127 until the settings change it. */
	static int soundVolume = 929140205;
	static int environment;
	static String partnerId;
	static boolean planeRestricted;
	static int focusedX;
	static boolean numberedOptions;
	static SettingLevel optionPriority;
	static int queueEnabled;
	static int queuedCount;
	static int[] queuedIds;
	static int[] queuedActions;
	static int[] queuedArgs;
	static Object[] queuedEntries;
	static int[] queuedFlags;
	static int loginStage;
	static int selectionFlags;
	static boolean selectionActive;
	static int selectedChild;
	static int charset;
	static int mapIconCount;
	static int[] mapIconX;
	static int[] mapIconY;
	static CacheBlock[] mapIconSprites;
	static int hintArrowNpcIndex;
	static int hintArrowPlayerIndex;
	static int[] opcodes;
	/**
	 * Set first thing in init; launchUrl dereferences it, so a call before init throws
	 * NullPointerException.
	 */
	static client instance;
	static FileStore archiveLoader;
	static int pendingObjects;
	static int regionCount;
	static int[] regionWidths;
	static int[] regionXs;
	static int[] regionYs;
	static int[] regionHeights;
	static boolean[] regionDirty;
	/** The turning points of the route last found (BlockLoader.findPath), as scene tiles. */
	static int[] pathXs = new int[25];
	static int[] pathYs = new int[25];
	static int[] soundRepeats;
	static Object[] soundData;
	static int[] soundPositions;
	static boolean clampEnabled;
	static LocType pendingSprite;
	/** The route target BlockLoader.findPath is given (VarbitManager.getTempPoint fills it in). */
	static ClientSession tempPoint = new CommandHandler();
	/** The scrollbar's colours (Widget2.drawScrollbar): track 0x201a14, knob 0x6b5d4b, its edges 0x8f7f68 and 0x2e261d. */
	static int scrollbarTrackColor = -907871756;
	static int scrollbarKnobColor = -65194555;
	static int scrollbarLightColor = 1249397768;
	static int scrollbarDarkColor = 1990397421;
	static int canvasX;
	static int canvasY;
	static LocType clickedWidgetParent;
	static LocType clickedWidget;
	static boolean clickedWidgetDrawn;
	static int clickedWidgetX;
	static int clickedWidgetY;
	static boolean viewportMouseDisabled;
	static LinkedNodeList scriptEvents = new LinkedNodeList();
	static LocType dragTargetWidget;
	static boolean clickedParentDrawn;
	static int clickedParentX;
	static int clickedParentY;
	static int mouseWheelRotation;
	static NodeDeque releaseEvents = new NodeDeque();
	static NodeDeque timerEvents = new NodeDeque();
	/**
	 * The variables, inventories and stats changed (counts read × -1679948901, 2005041909 and
	 * -272135195), the last 32 of each at their count modulo 32, for the components listening.
	 */
	static int varChangeCount;
	static int[] changedVars = new int[32];
	static int invChangeCount;
	static int[] changedInvs = new int[32];
	static int statChangeCount;
	static int[] changedStats = new int[32];
	/** The keys waiting this cycle (count read × -959427021), for the components listening. */
	static int keyCount;
	static int[] keyCodes = new int[128];
	static int[] keyChars = new int[128];
	static int titleWidth;
	static int cycleDelta;
	static int shadowMode;
	static int fogMode;
	static int skyMode;
	static int waterMode;
	static int snowMode;
	static int lightColour;
	static SettingLevel groundStyle;
	static int minimapId;
	static SettingLevel chatStyle;
	/**
	 * Asks the page to show url (its showDocument) where the desktop could not open it: in a new
	 * browser window for a link that leaves the game (mode 0 on Windows, 1 on macOS, 2 elsewhere),
	 * in the page's own window for mode 3. jsFunction names the page script that opened such
	 * windows from JavaScript; the page's showDocument does that work itself. A malformed url is
	 * reported and not shown. guard is a dummy.
	 */
	static void launchUrl(String url, int mode, String jsFunction, int guard) {
		try {
			// Only mode 3 picks "_top"; modes 0, 1, 2 and any other value all open in "_blank",
			// and jsFunction is never read.
			instance.getAppletContext().showDocument(new java.net.URL(url), mode == 3 ? "_top" : "_blank");
		} catch (java.net.MalformedURLException e) {
			// Only MalformedURLException is caught; any other exception thrown here reaches the
			// caller.
			ErrorLogger.report(url, e, (byte) 0);
		}
	}
	/**
	 * Returns the container the client is drawn in: the applet itself, which the page holds.
	 * guard is a dummy.
	 */
	java.awt.Container getTopContainer(int guard) {
		return this;
	}

	/**
	 * Reads the page's parameters and starts the shell with the 765 by 503 canvas. worldid is the
	 * world's number (client.currentWorld), worldhost the game server's host (CacheLink.host),
	 * worldport and worldport2 the two ports the login tries in turn (BufferedFileAccess.sequence,
	 * ChunkedStreamReader.sharedCount, the first also IntArrayCacheEntry.counter), and worldlist
	 * the world-list URL (BlockLoader.label). environment, when given, is the environment the
	 * worlds run in (client.environment: 0 live, the default, 2 for testing; it picks the worlds'
	 * ports, see ClientSession.readClientSettings). rsamodulus, when given, is the game server's RSA
	 * modulus in hex (ClientLogic.rsaModulus), in place of the built-in one. cachedir is the
	 * folder of the disk cache (CacheStorage) and of the random file (SessionFiles), by default
	 * .client_cache in the user's home, where the preferences file is read from too. The
	 * update server is reached at the game server's host and port (see SceneCache.connect).
	 */
	@Override
	public void init() {
		instance = this;
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric worldid,
		// worldport or worldport2, which ends init before the shell starts.
		currentWorld = Integer.parseInt(getParameter("worldid")) * -340834413;
		CacheLink.host = getParameter("worldhost");
		// The one worldport value goes into two fields, each kept under its own multiplier.
		int port = Integer.parseInt(getParameter("worldport"));
		BufferedFileAccess.sequence = port * 1533747307;
		IntArrayCacheEntry.counter = port * 148582583;
		ChunkedStreamReader.sharedCount = Integer.parseInt(getParameter("worldport2")) * -768363143;
		BlockLoader.label = getParameter("worldlist");
		String environmentSetting = getParameter("environment");
		// Without the parameter, environment keeps the value it already holds.
		if (environmentSetting != null) {
			environment = Integer.parseInt(environmentSetting) * -1187323161;
		}
		String modulus = getParameter("rsamodulus");
		if (modulus != null) {
			// Parsed as base 16; a string with non-hex characters throws NumberFormatException out
			// of init.
			ClientLogic.rsaModulus = new java.math.BigInteger(modulus, 16);
		}
		// Created only when absent, so an existing queue is kept.
		if (PlayerSyncHandler.playerOps == null) {
			PlayerSyncHandler.playerOps = new AsyncRequestQueue();
		}
		String cacheFolder = getParameter("cachedir");
		// An empty cachedir counts as missing, as does an absent one.
		if (cacheFolder == null || cacheFolder.isEmpty()) {
			cacheFolder = new java.io.File(System.getProperty("user.home"), ".client_cache").getPath();
		}
		// Both stores open before the preferences are read, and startShell comes last, after every
		// static above is set.
		CacheStorage.open(new java.io.File(cacheFolder));
		SessionFiles.open(new java.io.File(cacheFolder));
		SettingLevel.cachedGroup = SpriteLoader.readPreferences();
		startShell(765, 503);
	}

	/**
	 * One client cycle. It first runs the update-server cycle (SceneCache.process). While loading
	 * (game state 0, then 5 once the title screen shows) it runs the loading stage that is due. While
	 * logging in (20) or reconnecting (40) it runs the login; while the region loads (25) it asks
	 * for the region's map groups and builds the scene once they are in; in the world (30) it runs
	 * the game cycle. On the title screen (5, 10, 11 and 20) it handles the login box's input.
	 */
	@Override
	void tick() {
		// The ticks counted so far (read × 92517887); the login box's caret blinks by it.
		cycle += 488131071;
		// Sits ahead of the state checks, so the update server is served in every game state.
		SceneCache.process();
		// The music player: the fade-out step, then the loading of a waiting song.
		TransformUtil.resetLoadState(0);
		GameStateManager.loadPendingSong();
		// Decoded once: a state that the calls below change, such as the login moving on to 25, is
		// only acted on in the next tick.
		int state = gameState * 737163399;
		if (state == 0 || state == 5) {
			GameStateLoader.advanceLoadState(0);
		}
		// State 45 runs the login step as well.
		if (state == 20 || state == 40 || state == 45) {
			ClientLogic.updateLoginState((byte) 0);
		}
		// State 20 gets both the login step above and the title-screen input in the same tick.
		if (state == 5 || state == 10 || state == 11 || state == 20) {
			// The title screen takes the mouse and keys: the mute button, the login box and the
			// world list.
			LoginScreenHandler.handleLoginInput(this, -713893447);
		}
		// && keeps buildRegion from running until loadRegionGroups reports every group in;
		// buildRegion may still return early, leaving state 25 for the next try.
		if (state == 25 && loadRegionGroups()) {
			buildRegion();
		}
		if (state == 30) {
			tickGame();
		}
	}

	/**
	 * One cycle in the world (game state 30): reads the server's waiting packets, runs the
	 * interface's input pass and the scripts it queued (Layout.runEvents), moves the camera
	 * by the arrow keys and after the local player, plays the queued sound effects and the area
	 * sounds near the player, and sends what the cycle queued, with the keep-alive every 50 cycles
	 * (ClientUtils.flushOutput).
	 */
	static void tickGame() {
		// Advances by one step each game cycle, before any packet is read.
		cycleCount += -187093609;
		// At most 100 packets per cycle, stopping sooner once handlePendingPackets returns false;
		// the loop body is empty and all the work is in the condition.
		for (int count = 0; count < 100 && Bzip2Decoder.handlePendingPackets(-400000000); count++) {
		}
		// The menu starts each cycle with Cancel alone; the input pass adds what is under the mouse
		// (CommandHandler.buildTileMenu, HoverHandler), then a click opens or runs it (AudioMixer.handleInput).
		if (!menuOpen) {
			// Slot 0 is Cancel with opcode 1006 and an empty target; an open menu keeps its
			// entries unchanged.
			menuActions[0] = GameStrings.cancelLabel;
			menuTargets[0] = "";
			menuOpcodes[0] = 1006;
			menuOptionCount = -87497813;
		}
		// The interface input pass: hover, clicks and drags on the root interface's components. It
		// finds the hover target (BlockLoader.configStore) and the tooltip component again each cycle.
		BlockLoader.configStore = null;
		EntityDefinition.tooltipWidget = null;
		// Skipped while no root interface is open (-1); the input pass spans the fixed 765 by 503
		// area.
		if (rootInterface * 117067229 != -1) {
			Layout.bufferKeys();
			ScriptInterpreter.drawGroup(rootInterface * 117067229, 0, 0, 765, 503, 0, 0, 0);
			Layout.runEvents();
		}
		DragState.processDrag();
		AudioMixer.handleInput(0);
		ChatInput.processKeys();
		// The key turn, the player focus and the server camera write different fields, so
		// moveCamera does not undo the other two.
		turnCamera();
		placeCamera();
		moveCamera();
		// The actors' overhead texts count down and go when their time is up.
		SceneHelper.decrementTimers((short) 400);
		LocDefinition.updateAllNpcs(0);
		LocationSpawner.processPendingSpawns();
		// The players in view (the local one among them) take their path's steps, as the NPCs do.
		for (int index = 0; index < EntitySyncDecoder.pendingIndex * -278384711; index++) {
			Player other = players[EntitySyncDecoder.entityTags[index]];
			if (other != null) {
				EntityUpdater.updateActor(other, other.getSize((byte) 0), (byte) 96);
			}
		}
		GameStateManager.updateSounds((byte) -2);
		Player player = IntArrayCacheEntry.hostInstance;
		if (player != null) {
			// The player's coordinates are fine units, 128 per tile: >> 7 turns 1600 into tile 12.
			AmbienceManager.updateNearbyAmbience(InterfaceRenderer.frameCounter * 1207919055, player.retryCount * -1071095075, player.bufferOffset * 1042197395, 1);
			// The walk's flag (destinationX, 0 for none) goes once the player stands on its tile.
			if (destinationX * -994446941 == player.retryCount * -1071095075 >> 7 && destinationY * 1038522409 == player.bufferOffset * 1042197395 >> 7) {
				destinationX = 0;
			}
		}
		// The oldest reflection check the server sent (Sprite.loadReflection) is answered, its
		// size in the byte after the opcode.
		if (MemberLoader.cache.peekFirst() != null) {
			outBuffer.writeOpcode(153, 0);
			outBuffer.writeByte(0, (byte) 0);
			CommandHandler.writeReflectedValues(outBuffer, (byte) 1);
		}
		ClientUtils.flushOutput(false, -1696658474);
		// Nothing is sent without a connection or with an empty buffer; on failure position stays,
		// so the bytes are kept.
		if (AssetLoader.connection != null && outBuffer.position * 780546663 > 0) {
			try {
				AssetLoader.connection.writeBuffered(outBuffer.data, 0, outBuffer.position * 780546663, -1686137617);
				outBuffer.position = 0;
			} catch (java.io.IOException e) {
				// Handled below in this same call.
				connectionLost = true;
			}
		}
		// The logout button's countdown (logoutTimer, read × 992801379, 250 cycles): while it
		// runs, a lost connection logs out rather than reconnects.
		if (logoutTimer * 992801379 > 0) {
			// Counts down by one decoded step each cycle while above 0.
			logoutTimer -= 1896423243;
		}
		// A write that failed drops the connection as a failed read does (Bzip2Decoder).
		if (connectionLost) {
			connectionLost = false;
			// A running countdown clears the scene; otherwise state 40 keeps the old connection in
			// ConfigLoader2.savedConnection, and nulling AssetLoader.connection stops the write
			// above on later cycles.
			if (logoutTimer * 992801379 > 0) {
				SceneBuilder2.clearScene((byte) 1);
			} else {
				ClientStateCache.setState(40, -508186653);
				ConfigLoader2.savedConnection = AssetLoader.connection;
				AssetLoader.connection = null;
			}
		}
	}

	/**
	 * Turns the camera while an arrow key is held (KeyboardHandler's codes 96 left, 97 right, 98
	 * up, 99 down): 24 of the 2048 yaw units a cycle (client.cameraAngle), and 4 pitch units
	 * (client.cameraPitch) within the range of 128 to 383 that the view map covers
	 * (Scene.setViewport's bands). The viewport places the camera from them (SceneView.setCamera).
	 */
	static void turnCamera() {
		int yaw = cameraAngle * -1494353725;
		// Math.max lifts a stored pitch below 128, such as an unset 0, into range before any key
		// applies.
		int pitch = Math.max(128, cameraPitch * -2037977229);
		if (KeyInput.pressedKeys[96]) {
			// Holding both 96 and 97 adds and subtracts 24, so the yaw stays where it was.
			yaw += 24;
		}
		if (KeyInput.pressedKeys[97]) {
			yaw -= 24;
		}
		if (KeyInput.pressedKeys[98]) {
			// Clamped: 381 + 4 stops at 383, and 130 - 4 stops at 128.
			pitch = Math.min(383, pitch + 4);
		}
		if (KeyInput.pressedKeys[99]) {
			pitch = Math.max(128, pitch - 4);
		}
		// & 2047 wraps the yaw: 2040 + 24 = 2064 becomes 16, and 0 - 24 becomes 2024.
		cameraAngle = (yaw & 2047) * -1462863893;
		cameraPitch = pitch * -812593733;
	}

	/**
	 * Advances the waves of the camera shakes (packet 241), and moves the camera the server placed
	 * (cinematicCamera; packets 250 and 140, until 104 resets it) a step toward its spot and turns it
	 * a step toward the spot it looks at: each step is the sent speed plus the sent acceleration's
	 * thousandths of what is left, and an acceleration of 100 or more lands at once.
	 */
	static void moveCamera() {
		// Placed before the return, so shakes advance whether or not the server camera is on.
		for (int axis = 0; axis < 5; axis++) {
			if (shakeEnabled[axis]) {
				shakeCycle[axis]++;
			}
		}
		if (!cinematicCamera) {
			return;
		}
		int plane = InterfaceRenderer.frameCounter * 1207919055;
		// Tile to fine units at the tile's centre: tile 10 becomes 10 * 128 + 64 = 1344.
		int x = cameraMoveToX * -493823483 * 128 + 64;
		int y = CameraPosition.cameraMoveToY * -1763128399 * 128 + 64;
		// The sent height is subtracted from the ground height under the target spot.
		int height = StreamVisitor.getTileHeight(x, y, plane, 0) - ErrorReporter.cameraMoveToHeight * -607002629;
		int speed = ClientFiles.cameraMoveToSpeed * -1326930315;
		int acceleration = ScriptEvent.cameraMoveToAcceleration * 1997997777;
		// Each axis eases on its own with the same speed and acceleration, so the axes can land on
		// different cycles.
		CameraState.cameraX = cameraStep(CameraState.cameraX * -726855291, x, speed, acceleration) * -1095090355;
		OverlayDrawer.cameraY = cameraStep(OverlayDrawer.cameraY * -888153895, y, speed, acceleration) * 2110728041;
		TextTags.cameraZ = cameraStep(TextTags.cameraZ * 2127445275, height, speed, acceleration) * 959370515;
		int lookX = SocialPanel.cameraLookX * -709059712 + 64;
		int lookY = CameraTarget.cameraLookY * -1784361856 + 64;
		int lookHeight = StreamVisitor.getTileHeight(lookX, lookY, plane, 0) - CameraFocus.cameraLookHeight * -832556591;
		int deltaX = lookX - CameraState.cameraX * -726855291;
		int deltaY = lookY - OverlayDrawer.cameraY * -888153895;
		int deltaHeight = lookHeight - TextTags.cameraZ * 2127445275;
		// 325.949 is 2048 / 2 PI, turning radians into the 2048-unit circle; a negative angle
		// wraps to near 2047 by the mask and then clamps to 383.
		int pitch = Math.max(128, Math.min(383, (int) (Math.atan2(deltaHeight, Math.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.949) & 0x7ff));
		// The mask wraps negatives here too: -512 becomes 1536.
		int yaw = (int) (Math.atan2(deltaX, deltaY) * -325.949) & 0x7ff;
		int lookSpeed = Skills.cameraLookSpeed * 1556296171;
		int lookAcceleration = CameraMotion.cameraLookAcceleration * 912495831;
		CameraPitchHolder.cameraPitch = cameraStep(CameraPitchHolder.cameraPitch * 1261027703, pitch, lookSpeed, lookAcceleration) * 1116039239;
		int oldYaw = ItemUseState.cameraYaw * 1133733241;
		// The yaw turns the short way round.
		int turn = (yaw - oldYaw + 1024 & 0x7ff) - 1024;
		// The stepped yaw can pass 2047: from 2000 toward 100, turn is (100 - 2000 + 1024 & 2047)
		// - 1024 = 148, the target 2148, masked back to 100.
		ItemUseState.cameraYaw = (cameraStep(oldYaw, oldYaw + turn, lookSpeed, lookAcceleration) & 0x7ff) * -612436791;
	}

	/**
	 * One step of the server's camera from a value toward a target: the speed plus acceleration
	 * thousandths of the distance; the target itself when that reaches it or acceleration is 100
	 * or more.
	 */
	static int cameraStep(int from, int to, int speed, int acceleration) {
		int distance = Math.abs(to - from);
		// From 0 toward 1000 with speed 10 and acceleration 50: step 10 + 50 = 60, then 10 + 940 *
		// 50 / 1000 = 57, giving 60 and then 117; the division truncates.
		int step = speed + distance * acceleration / 1000;
		// Returning the target once step reaches distance keeps the value from passing it.
		if (acceleration >= 100 || step >= distance) {
			return to;
		}
		return to > from ? from + step : from - step;
	}

	/**
	 * Points the camera's focus (SceneData.focusX, SceneView.focusY) at the local player, whom the
	 * viewport's camera (SceneView.setCamera) looks at.
	 */
	static void placeCamera() {
		Player player = IntArrayCacheEntry.hostInstance;
		if (player != null) {
			// Re-encodes the player's coordinates under the focus fields' multipliers; with no
			// player the previous focus stays.
			SceneData.focusX = player.retryCount * -1071095075 * -307117569;
			SceneView.focusY = player.bufferOffset * 1042197395 * -1821043841;
		}
	}

	/**
	 * Builds the scene from the region groups that loadRegionGroups fetched, once every loc they
	 * place has its models: the terrain of each region (SceneBuilder2.decodeTile, with generated
	 * heights where a region has no terrain group), then its locs (placed with SceneBuilder2's
	 * placeObject, into the collision map of the plane they stand on, one lower under a bridge),
	 * then the floors, lighting and occluders (SceneBuilder2.applyShadingAlt). Then the world
	 * shows: game state 30.
	 */
	static void buildRegion() {
		// Scene origin in world tiles, which regionOffsetX and regionOffsetY subtract.
		int baseX = AssetLoader.baseX * 241426479;
		int baseY = SettingLevel.pendingTotal * -1969721939;
		// One region whose locs are not ready aborts the whole build before anything changes; the
		// state stays 25 and tick retries.
		for (int index = 0; index < SpriteLoader.landscapeData.length; index++) {
			if (SpriteLoader.landscapeData[index] != null && !SceneBuilder2.checkLocationsRange(SpriteLoader.landscapeData[index], regionOffsetX(index, baseX), regionOffsetY(index, baseY))) {
				return;
			}
		}
		// A new scene of 4 planes of 104 by 104 tiles, over SceneBuilder2.heightMap, becomes
		// StringMatcher.nameTable.
		Scene scene = new Scene(4, 104, 104, SceneBuilder2.heightMap);
		StringMatcher.nameTable = scene;
		for (int plane = 0; plane < 4; plane++) {
			// All four maps must already exist; each is reset before any region writes into it.
			collisionMaps[plane].reset(914836480);
		}
		SceneBuilder2.unloadScene();
		for (int index = 0; index < CacheIndex.terrainData.length; index++) {
			int offsetX = regionOffsetX(index, baseX);
			int offsetY = regionOffsetY(index, baseY);
			byte[] terrain = CacheIndex.terrainData[index];
			// A region with no terrain group gets smoothRegion over its 64 by 64 tiles, and the
			// decode loop is skipped for it.
			if (terrain == null) {
				SceneBuilder2.smoothRegion(offsetX, offsetY, 64, 64);
				continue;
			}
			ByteReader buffer = new ByteReader(terrain);
			// One buffer is read tile by tile in plane, x, y order, and every tile, even one
			// outside the scene, is passed to decodeTile.
			for (int plane = 0; plane < 4; plane++) {
				for (int x = 0; x < 64; x++) {
					for (int y = 0; y < 64; y++) {
						// A tile with terrain can be walked on (bit 24, set by reset, clears), as the
						// chunk loader (SceneBuilder2.loadTileSprites) does for cells 1 to 102.
						if (x + offsetX > 0 && x + offsetX < 103 && y + offsetY > 0 && y + offsetY < 103) {
							collisionMaps[plane].flags[x + offsetX][y + offsetY] &= 0xfeffffff;
						}
						SceneBuilder2.decodeTile(buffer, plane, x + offsetX, y + offsetY, baseX, baseY, 0);
					}
				}
			}
		}
		// Locs go in only after every region's terrain is decoded.
		for (int index = 0; index < SpriteLoader.landscapeData.length; index++) {
			if (SpriteLoader.landscapeData[index] != null) {
				placeLocs(SpriteLoader.landscapeData[index], regionOffsetX(index, baseX), regionOffsetY(index, baseY), scene);
			}
		}
		// Setting state 30 is the last step; any early return above leaves the state at 25.
		SceneBuilder2.applyShadingAlt(scene, collisionMaps);
		ClientStateCache.setState(30, -508186653);
	}

	/** The scene x of the west edge of the region listed at index, for the scene based at baseX. */
	static int regionOffsetX(int index, int baseX) {
		// Region ids hold the region x above bit 8 and y in the low 8 bits: id (50 << 8) | 50 with
		// baseX 3168 gives 3200 - 3168 = 32.
		return (LocSpawn.regionIds[index] >> 8) * 64 - baseX;
	}

	/** The scene y of the south edge of the region listed at index, for the scene based at baseY. */
	static int regionOffsetY(int index, int baseY) {
		// Only the low 8 bits of the id count for y.
		return (LocSpawn.regionIds[index] & 0xff) * 64 - baseY;
	}

	/**
	 * Places a region's locs, read as SceneBuilder2.checkLocationsRange reads them: for each loc
	 * id (smart deltas, ended by 0) its positions (smart deltas plus 1, ended by 0: plane in bits
	 * 12 and 13, local x in 6 to 11, local y in 0 to 5), each with a byte of shape (bits 2 to 7)
	 * and rotation (bits 0 and 1). Locs on the scene's edge tiles are left out.
	 *
	 * @param data the region's loc group
	 * @param offsetX the scene x of the region's west edge
	 * @param offsetY the scene y of the region's south edge
	 * @param scene the scene they go into
	 */
	static void placeLocs(byte[] data, int offsetX, int offsetY, Scene scene) {
		ByteReader buffer = new ByteReader(data);
		// Starting at -1 lets a first delta of 1 give id 0.
		int id = -1;
		for (int idStep = buffer.readSmart(0); idStep != 0; idStep = buffer.readSmart(0)) {
			id += idStep;
			int position = 0;
			for (int positionStep = buffer.readSmart(0); positionStep != 0; positionStep = buffer.readSmart(0)) {
				// Steps are stored plus 1 because 0 ends the list; position 4163 gives plane 1, x
				// 1 and y 3 before the offsets are added.
				position += positionStep - 1;
				// Read before the bounds check, so a skipped edge loc still consumes its byte and
				// the stream stays aligned.
				int attributes = buffer.readUnsignedByte(0);
				int plane = position >> 12 & 3;
				int x = (position >> 6 & 63) + offsetX;
				int y = (position & 63) + offsetY;
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					// Value 2 in plane 1's settings sends collision one plane down; a plane-0 loc
					// there gets -1 and is placed with a null collision map.
					int collisionPlane = (SceneBuilder2.tileSettings[1][x][y] & 2) == 2 ? plane - 1 : plane;
					CollisionMap collision = collisionPlane >= 0 ? collisionMaps[collisionPlane] : null;
					SceneBuilder2.placeObject(plane, x, y, id, attributes & 3, attributes >> 2, scene, collision);
				}
			}
		}
	}

	/**
	 * While the region loads (game state 25): asks the maps archive for the terrain group and the
	 * loc group (with its XTEA keys, PacketQueue.LOOKUP_TABLE) of each region that
	 * EntitySyncDecoder.loadMapRegions listed, and keeps each as it comes in
	 * (CacheIndex.terrainData, SpriteLoader.landscapeData). A region whose group the cache lacks
	 * (id -1) is passed over. Returns whether every group has come in.
	 */
	static boolean loadRegionGroups() {
		boolean complete = true;
		// Only missing slots are requested, so repeated calls across ticks fill both arrays
		// gradually; the four arrays share the index.
		for (int index = 0; index < CacheIndex.terrainData.length; index++) {
			int terrainGroup = EventDispatcher.terrainGroupIds[index];
			if (terrainGroup != -1 && CacheIndex.terrainData[index] == null) {
				// null means the group has not arrived yet; complete turns false and the slot is
				// asked for again on the next call.
				CacheIndex.terrainData[index] = CanvasConfig.cachedFont.loadFileWithKeys(terrainGroup, 0, null, (byte) 1);
				complete &= CacheIndex.terrainData[index] != null;
			}
			int locGroup = RangeTable.tempBuffer[index];
			if (locGroup != -1 && SpriteLoader.landscapeData[index] == null) {
				// Loc groups are opened with the region's XTEA keys, terrain groups with none.
				SpriteLoader.landscapeData[index] = CanvasConfig.cachedFont.loadFileWithKeys(locGroup, 0, PacketQueue.LOOKUP_TABLE[index], (byte) 1);
				complete &= SpriteLoader.landscapeData[index] != null;
			}
		}
		// A region whose two group ids are both -1 never holds this false.
		return complete;
	}

	/**
	 * Draws the canvas. In game state 0 that is the loading bar, with the percent and text the
	 * loading stages set in LoadingScreen; in 5, 10, 11 and 20 the title screen; in 30 the world.
	 */
	@Override
	void draw(boolean fullRedraw) {
		int state = gameState * 737163399;
		// States 25 and 45 match no branch and draw nothing.
		if (state == 0) {
			Drawing.drawProgressBar(LoadingScreen.statusStamp * -1759973059, LoadingScreen.statusText, null, fullRedraw, 0);
		} else if (state == 5 || state == 10 || state == 11 || state == 20) {
			// In the fonts p12_full, p11_full and b12_full.
			WidgetRenderer.drawLoginScreen(ScriptInterpreter.tileClipper, LoadingScreen.font11, EntitySyncDecoder.boldFont, fullRedraw, 0);
		} else if (state == 30 || state == 40) {
			drawGame();
		}
	}

	/**
	 * Draws the world (game state 30): the root interface the server opened, whose viewport
	 * component draws the scene, into the canvas-sized frame, which then goes to the canvas.
	 */
	static void drawGame() {
		// The same frame sprite is reused and cleared to black, colour 0, on each call.
		Sprite frame = TileSprite.sharedLoader;
		frame.syncPixels();
		Draw.fillRect(0, 0, Draw.width, Draw.height, 0);
		int root = rootInterface * 117067229;
		// Restarts so only this frame's component rectangles are recorded.
		rectCount = 0;
		// The frame is drawn whole each time, so every component is drawn, laid out first.
		redrawAll = true;
		if (root != -1) {
			PacketQueue.dispatchEvent(false, 0);
			// The root spans the frame from (0, 0) at Draw's current width and height.
			ImageRenderer.openInterface(root, 0, 0, Draw.width, Draw.height, 0, 0, -1, 0);
		}
		// The open menu, or else the top entry (the one a left click runs) at the top left.
		int last = menuOptionCount * 10157827 - 1;
		// last is 0 when Cancel is the only entry, so nothing is drawn then.
		if (menuOpen) {
			InterfaceRenderer.drawChatPanel(0);
		} else if (last > 0) {
			// The target is joined with Camera.rowSeparator only when it is not empty; the text is
			// white, 0xFFFFFF, at (4, 15).
			String text = menuTargets[last].length() > 0 ? menuActions[last] + Camera.rowSeparator + menuTargets[last] : menuActions[last];
			EntitySyncDecoder.boldFont.draw(text, 4, 15, 16777215, 0);
		}
		// While the connection is re-established (game state 40) the world stays, under a message.
		if (gameState * 737163399 == 40) {
			SceneHelper.drawTooltip(Camera.reconnectText, false, 0);
		}
		// Any exception while drawing to the canvas, including a null graphics, falls back to
		// asking the canvas to repaint.
		try {
			java.awt.Graphics graphics = CanvasConfig.canvas.getGraphics();
			frame.drawImage(graphics, 0, 0, -97860839);
		} catch (Exception e) {
			CanvasConfig.canvas.repaint();
		}
	}
}
