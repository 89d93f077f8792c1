public final class client extends GameShell {
	static PacketBuffer outBuffer = new PacketBuffer(5000);
	static LinkedNodeList groupEntries = new LinkedNodeList();
	static int rootGroupId;
	/** The area-sound volume, 0 to 127 (read × 1776476947); 127 until the settings change it. */
	static int ambientVolume = 1064644197;
	static int npcCount;
	static int[] npcIndices = new int[32768];
	static Npc[] npcs = new Npc[32768];
	static int[][] tileLastDrawn = new int[104][104];
	static int drawCycle;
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
	static int menuOptionCount;
	/** The right-click menu's entries, 500 at most (MenuActions.addEntry); the last is its top. */
	static int[] menuOpcodes = new int[500];
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuParam0 = new int[500];
	static int[] menuParam1 = new int[500];
	static int[] menuParam2 = new int[500];
	static Object pendingComponent;
	static boolean menuOpen;
	static boolean dragStarted;
	static int mouseButtonMode;
	static int dragStartX;
	static int dragStartY;
	static int dragTicks;
	static int dragArgument;
	static int packetOpcode;
	static int idleNetCycles;
	static int thirdLastOpcode;
	static int secondLastOpcode;
	static int lastOpcode;
	static NodeHashTable openInterfaces = new NodeHashTable(8);
	static LocType activeWidget;
	static boolean customCamera;
	static int cameraMoveToX;
	/** The interface group open as the root of the screen (read × 117067229), -1 for none. */
	static int rootInterface = 1597607307;
	static boolean[] redrawFlags = new boolean[100];
	static TradeOffer[] tradeOffers;
	static int offerUpdateCycle;
	static int cycleCount;
	static int nameFormat;
	static int clanUpdateCycle;
	static int tradingPostUpdateCycle;
	static int minimapFlagX;
	static int minimapFlagY;
	static Object clanChatName;
	static Object clanChatOwner;
	static int varpChangeCount;
	static int friendCount;
	/** The friends list and the ignore list, up to 400 names each (as their packets fill them). */
	static Friend[] friends = new Friend[400];
	static AudioNode friendLogins;
	static int friendListState;
	static int friendUpdateCycle;
	static int currentWorld;
	static int weight;
	static int statsUpdateCycle;
	static int playerStatus;
	static LinkedNodeList[][][] groundItems = new LinkedNodeList[4][104][104];
	static LinkedNodeList pendingSpawns = new LinkedNodeList();
	static long[] recentMessageIds;
	static int chatBlockMode;
	static int recentMessageIndex;
	static int minimapState;
	static int[] experience;
	static int[] currentLevels;
	static int[] levels;
	static int[] changedSkills;
	static int skillChangeCount;
	static long gcSampleTime;
	static long gcLastCollectionTime;
	static int pingCounter;
	static boolean[] cameraShaking;
	/** The last 32 variables changed, indexed by varpChangeCount (decoded) modulo 32. */
	static int[] changedVarps = new int[32];
	static NodeHashTable widgetFlags = new NodeHashTable(512);
	static int[] changedContainers;
	static int containerChangeCount;
	static int ignoreCount;
	static IgnoredPlayer[] ignores = new IgnoredPlayer[400];
	static boolean jinglePlaying;
	static int currentSong;
	/** The music volume, 0 to 255 (read × -178482881); 255 until the settings change it. */
	static int musicVolume = -912727999;
	static int[] shakeIntensity = new int[5];
	static int[] shakeRandomness = new int[5];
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
	static ItemDefinitions levelOverrides;
	static int[] entryCommands;
	static int[] entryArguments;
	static int[] entryParameters;
	static int[] entryIdentifiers;
	static int[] entryOptions;
	static int[] entryTargets;
	static int rootInterfaceId;
	static boolean interfaceChanged;
	static int packetType;
	static PacketBuffer packetBuffer;
	static int gameCycle;
	/** The projectiles in flight (EntityUpdater). */
	static LinkedNodeList projectiles = new LinkedNodeList();
	static int areaSoundVolume = 1064644197;
	static int areaSoundCount;
	static int[] areaSoundIds;
	static int[] areaSoundLoops;
	static int[] areaSoundDelays;
	static Object[] areaSounds;
	static int[] areaSoundPositions;
	static int[] typeToLayer;
	static int localPlayerIndex;
	static boolean lowDetail;
	static int unloadedCount;
	static int frameDelta;
	static int loginState;
	static boolean connectionFlag;
	static int loginTimer;
	static ByteReader loginBuffer = new ByteReader(5000);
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
	static int friendListCycle;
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
	static int tickCount;
	static String settings;
	static int scriptState;
	static PlayerAppearance appearance;
	static int loadingStep;
	static int loadingCount;
	static int loadingTotal;
	static int loadingRetries;
	static int loadingPercent;
	static int[] widgetX;
	static int[] widgetY;
	static int[] widgetWidth;
	static int[] widgetHeight;
	static int[] widgetScrollX;
	static int[] widgetScrollY;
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
	static int rectCount;
	static int[] rectYs = new int[100];
	static int[] rectWidths = new int[100];
	static int[] rectHeights = new int[100];
	static int designSpriteA;
	static int designSpriteB;
	static PlayerAppearance designAppearance;
	static boolean draggingWidget;
	static int dragOffsetX;
	static int dragOffsetY;
	static int dragAreaX;
	static SpriteMask dragArea;
	static int dragAreaY;
	static boolean showFps;
	static int fps;
	static boolean lowMemory;
	static int viewportOriginX;
	static int viewportOriginY;
	static int viewportCycle;
	static int viewportX;
	static int viewportY;
	static int viewportWidth;
	static int viewportHeight;
	static boolean cinematicCamera;
	static int cameraPitch;
	static int cameraPitchFloor;
	/** Camera shake per axis (x, height, y, yaw, pitch). */
	static boolean[] shakeEnabled = new boolean[5];
	static int cameraAngleOffset;
	static int cameraAngle;
	static int cameraHeightOffset;
	static int[] shakeJitter = new int[5];
	static double[] shakeSpeed = new double[5];
	static int viewportZoom;
	static int textEffectsDisabled;
	static int[] overheadPalette;
	static int elapsedCycles;
	/** The last click in the world: its canvas position, 1 for a walk or 2 for an action (0 none), and the cycles since. */
	static int crossX;
	static int crossY;
	static int crossState;
	static int crossCycle;
	static boolean showLoading;
	static boolean[] rectDrawn = new boolean[100];
	static ItemDefinitions subInterfaces;
	static boolean redrawAll;
	static boolean[] rectDirty = new boolean[100];
	static int redrawCounter;
	static int draggedSlot;
	static int itemSelected;
	static int dragDuration;
	static int highlightedSlot;
	static LocType maskedWidget;
	static int tooltipTimer;
	static int tooltipDelay;
	static int minimapAngleOffset;
	static int minimapZoom;
	static boolean displayFps;
	static int playerRights;
	static int disconnectCounter;
	static PacketBuffer outgoingPacket;
	static int loopCycle;
	static String chatFilter;
	static boolean instanced;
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
	static boolean musicInterrupted;
	static int musicTrackId;
	static int environment;
	static String partnerId;
	static boolean[] pendingFlags = new boolean[100];
	static int redrawCycle;
	static boolean[] dirtyRoots;
	static boolean planeRestricted;
	static int focusedX;
	static int selectionMode;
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
	static client instance;
	static FileStore archiveLoader;
	static int pendingObjects;
	static int loadingStage;
	static boolean loadingActive;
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
	static SearchOffset renderBuffer;
	static LocType pendingSprite;
	static int[] varps;
	static int[] skillLevels;
	static int[] varbits;
	static boolean membersEnabled;
	/** The route target BlockLoader.findPath is given (VarbitManager.getTempPoint fills it in). */
	static ClientSession tempPoint = new CommandHandler();
	static int scrollbarTrackColor;
	static int scrollbarKnobColor;
	static int scrollbarLightColor;
	static int scrollbarDarkColor;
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
	static int varChangeCount;
	static int[] changedVars;
	static int invChangeCount;
	static int[] changedInvs;
	static int statChangeCount;
	static int[] changedStats;
	static int chatTransmitCycle;
	static int friendTransmitCycle;
	static int clanTransmitCycle;
	static int stockTransmitCycle;
	static int miscTransmitCycle;
	static int tradeTransmitCycle;
	static int transmitCycle;
	static int keyCount;
	static int[] keyCodes;
	static int[] keyChars;
	static int titleWidth;
	static int cycleDelta;
	static AudioNode spawnList;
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
			instance.getAppletContext().showDocument(new java.net.URL(url), mode == 3 ? "_top" : "_blank");
		} catch (java.net.MalformedURLException e) {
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
	 * the world-list URL (BlockLoader.label). rsamodulus, when given, is the game server's RSA
	 * modulus in hex (ClientLogic.rsaModulus), in place of the built-in one. cachedir is the
	 * folder of the disk cache (CacheStorage) and of the random file (SessionFiles), by default
	 * .client_cache in the user's home, where the preferences file is read from too. The
	 * update server is reached at the game server's host and port (see SceneCache.connect).
	 */
	@Override
	public void init() {
		instance = this;
		currentWorld = Integer.parseInt(getParameter("worldid")) * -340834413;
		CacheLink.host = getParameter("worldhost");
		int port = Integer.parseInt(getParameter("worldport"));
		BufferedFileAccess.sequence = port * 1533747307;
		IntArrayCacheEntry.counter = port * 148582583;
		ChunkedStreamReader.sharedCount = Integer.parseInt(getParameter("worldport2")) * -768363143;
		BlockLoader.label = getParameter("worldlist");
		String modulus = getParameter("rsamodulus");
		if (modulus != null) {
			ClientLogic.rsaModulus = new java.math.BigInteger(modulus, 16);
		}
		if (PlayerSyncHandler.playerOps == null) {
			PlayerSyncHandler.playerOps = new AsyncRequestQueue();
		}
		String cacheFolder = getParameter("cachedir");
		if (cacheFolder == null || cacheFolder.isEmpty()) {
			cacheFolder = new java.io.File(System.getProperty("user.home"), ".client_cache").getPath();
		}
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
		SceneCache.process();
		// The music player: the fade-out step, then the loading of a waiting song.
		TransformUtil.resetLoadState(0);
		GameStateManager.loadPendingSong();
		int state = gameState * 737163399;
		if (state == 0 || state == 5) {
			GameStateLoader.advanceLoadState(0);
		}
		if (state == 20 || state == 40) {
			ClientLogic.updateLoginState((byte) 0);
		}
		if (state == 5 || state == 10 || state == 11 || state == 20) {
			// The title screen takes the mouse and keys: the mute button, the login box and the
			// world list.
			LoginScreenHandler.handleLoginInput(this, -713893447);
		}
		if (state == 25 && loadRegionGroups()) {
			buildRegion();
		}
		if (state == 30) {
			tickGame();
		}
	}

	/**
	 * One cycle in the world (game state 30): reads the server's waiting packets, moves the camera
	 * by the arrow keys and after the local player, plays the queued sound effects and the area
	 * sounds near the player, and sends what the cycle queued, with the keep-alive every 50 cycles
	 * (ClientUtils.flushOutput).
	 */
	static void tickGame() {
		for (int count = 0; count < 100 && Bzip2Decoder.handlePendingPackets(-400000000); count++) {
		}
		// The menu starts each cycle with Cancel alone; the input pass adds what is under the mouse
		// (CommandHandler.buildTileMenu, HoverHandler), then a click opens or runs it (AudioMixer.handleInput).
		if (!menuOpen) {
			menuActions[0] = GameStrings.cancelLabel;
			menuTargets[0] = "";
			menuOpcodes[0] = 1006;
			menuOptionCount = -87497813;
		}
		// The interface input pass: hover, clicks and drags on the root interface's components.
		if (rootInterface * 117067229 != -1) {
			ScriptInterpreter.drawGroup(rootInterface * 117067229, 0, 0, 765, 503, 0, 0, 0);
		}
		AudioMixer.handleInput(0);
		ChatInput.processKeys();
		turnCamera();
		placeCamera();
		LocDefinition.updateAllNpcs(0);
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
			AmbienceManager.updateNearbyAmbience(InterfaceRenderer.frameCounter * 1207919055, player.retryCount * -1071095075, player.bufferOffset * 1042197395, 1);
			// The walk's flag (destinationX, 0 for none) goes once the player stands on its tile.
			if (destinationX * -994446941 == player.retryCount * -1071095075 >> 7 && destinationY * 1038522409 == player.bufferOffset * 1042197395 >> 7) {
				destinationX = 0;
			}
		}
		ClientUtils.flushOutput(false, -1696658474);
		if (AssetLoader.connection != null && outBuffer.position * 780546663 > 0) {
			try {
				AssetLoader.connection.writeBuffered(outBuffer.data, 0, outBuffer.position * 780546663, -1686137617);
				outBuffer.position = 0;
			} catch (java.io.IOException e) {
				connectionLost = true;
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
		int pitch = Math.max(128, cameraPitch * -2037977229);
		if (KeyInput.pressedKeys[96]) {
			yaw += 24;
		}
		if (KeyInput.pressedKeys[97]) {
			yaw -= 24;
		}
		if (KeyInput.pressedKeys[98]) {
			pitch = Math.min(383, pitch + 4);
		}
		if (KeyInput.pressedKeys[99]) {
			pitch = Math.max(128, pitch - 4);
		}
		cameraAngle = (yaw & 2047) * -1462863893;
		cameraPitch = pitch * -812593733;
	}

	/**
	 * Points the camera's focus (SceneData.focusX, SceneView.focusY) at the local player, whom the
	 * viewport's camera (SceneView.setCamera) looks at.
	 */
	static void placeCamera() {
		Player player = IntArrayCacheEntry.hostInstance;
		if (player != null) {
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
		int baseX = AssetLoader.baseX * 241426479;
		int baseY = SettingLevel.pendingTotal * -1969721939;
		for (int index = 0; index < SpriteLoader.landscapeData.length; index++) {
			if (SpriteLoader.landscapeData[index] != null && !SceneBuilder2.checkLocationsRange(SpriteLoader.landscapeData[index], regionOffsetX(index, baseX), regionOffsetY(index, baseY))) {
				return;
			}
		}
		Scene scene = new Scene(4, 104, 104, SceneBuilder2.heightMap);
		StringMatcher.nameTable = scene;
		for (int plane = 0; plane < 4; plane++) {
			collisionMaps[plane].reset(914836480);
		}
		SceneBuilder2.unloadScene();
		for (int index = 0; index < CacheIndex.terrainData.length; index++) {
			int offsetX = regionOffsetX(index, baseX);
			int offsetY = regionOffsetY(index, baseY);
			byte[] terrain = CacheIndex.terrainData[index];
			if (terrain == null) {
				SceneBuilder2.smoothRegion(offsetX, offsetY, 64, 64);
				continue;
			}
			ByteReader buffer = new ByteReader(terrain);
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
		for (int index = 0; index < SpriteLoader.landscapeData.length; index++) {
			if (SpriteLoader.landscapeData[index] != null) {
				placeLocs(SpriteLoader.landscapeData[index], regionOffsetX(index, baseX), regionOffsetY(index, baseY), scene);
			}
		}
		SceneBuilder2.applyShadingAlt(scene, collisionMaps);
		ClientStateCache.setState(30, -508186653);
	}

	/** The scene x of the west edge of the region listed at index, for the scene based at baseX. */
	static int regionOffsetX(int index, int baseX) {
		return (LocSpawn.regionIds[index] >> 8) * 64 - baseX;
	}

	/** The scene y of the south edge of the region listed at index, for the scene based at baseY. */
	static int regionOffsetY(int index, int baseY) {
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
		int id = -1;
		for (int idStep = buffer.readSmart(0); idStep != 0; idStep = buffer.readSmart(0)) {
			id += idStep;
			int position = 0;
			for (int positionStep = buffer.readSmart(0); positionStep != 0; positionStep = buffer.readSmart(0)) {
				position += positionStep - 1;
				int attributes = buffer.readUnsignedByte(0);
				int plane = position >> 12 & 3;
				int x = (position >> 6 & 63) + offsetX;
				int y = (position & 63) + offsetY;
				if (x > 0 && y > 0 && x < 103 && y < 103) {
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
		for (int index = 0; index < CacheIndex.terrainData.length; index++) {
			int terrainGroup = EventDispatcher.terrainGroupIds[index];
			if (terrainGroup != -1 && CacheIndex.terrainData[index] == null) {
				CacheIndex.terrainData[index] = CanvasConfig.cachedFont.loadFileWithKeys(terrainGroup, 0, null, (byte) 1);
				complete &= CacheIndex.terrainData[index] != null;
			}
			int locGroup = RangeTable.tempBuffer[index];
			if (locGroup != -1 && SpriteLoader.landscapeData[index] == null) {
				SpriteLoader.landscapeData[index] = CanvasConfig.cachedFont.loadFileWithKeys(locGroup, 0, PacketQueue.LOOKUP_TABLE[index], (byte) 1);
				complete &= SpriteLoader.landscapeData[index] != null;
			}
		}
		return complete;
	}

	/**
	 * Draws the canvas. In game state 0 that is the loading bar, with the percent and text the
	 * loading stages set in LoadingScreen; in 5, 10, 11 and 20 the title screen; in 30 the world.
	 */
	@Override
	void draw(boolean fullRedraw) {
		int state = gameState * 737163399;
		if (state == 0) {
			Drawing.drawProgressBar(LoadingScreen.statusStamp * -1759973059, LoadingScreen.statusText, null, fullRedraw, 0);
		} else if (state == 5 || state == 10 || state == 11 || state == 20) {
			// In the fonts p12_full, p11_full and b12_full.
			WidgetRenderer.drawLoginScreen(ScriptInterpreter.tileClipper, LoadingScreen.font11, EntitySyncDecoder.boldFont, fullRedraw, 0);
		} else if (state == 30) {
			drawGame();
		}
	}

	/**
	 * Draws the world (game state 30): the root interface the server opened, whose viewport
	 * component draws the scene, into the canvas-sized frame, which then goes to the canvas.
	 */
	static void drawGame() {
		Sprite frame = TileSprite.sharedLoader;
		frame.syncPixels();
		Draw.fillRect(0, 0, Draw.width, Draw.height, 0);
		int root = rootInterface * 117067229;
		rectCount = 0;
		// The frame is drawn whole each time, so every component is drawn, laid out first.
		redrawAll = true;
		if (root != -1) {
			PacketQueue.dispatchEvent(false, 0);
			ImageRenderer.openInterface(root, 0, 0, Draw.width, Draw.height, 0, 0, -1, 0);
		}
		// The open menu, or else the top entry (the one a left click runs) at the top left.
		int last = menuOptionCount * 10157827 - 1;
		if (menuOpen) {
			InterfaceRenderer.drawChatPanel(0);
		} else if (last > 0) {
			String text = menuTargets[last].length() > 0 ? menuActions[last] + Camera.rowSeparator + menuTargets[last] : menuActions[last];
			EntitySyncDecoder.boldFont.draw(text, 4, 15, 16777215, 0);
		}
		try {
			java.awt.Graphics graphics = CanvasConfig.canvas.getGraphics();
			frame.drawImage(graphics, 0, 0, -97860839);
		} catch (Exception e) {
			CanvasConfig.canvas.repaint();
		}
	}
}
