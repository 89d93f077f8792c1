/**
 * Gathers this machine's facts for the login block and writes them out; it also holds two static
 * helpers. The constructor reads the facts from the runtime and the system properties. getSize
 * gives the exact number of bytes writeTo will emit, so a block can be sized before writing, and
 * writeTo writes the fields in a fixed order. showTitleScreen loads the title art once and
 * afterwards only switches login boxes. openFile opens a preferences file in the cache folder.
 */
class SceneRenderer {
	static ResourceGroup fileStore;
	static LinkedRing instance;
	static int frameWidth;
	/** The machine facts sent in the login block: the number of processors (at most 255). */
	int processors;
	/** The most memory the Java heap may take, in megabytes (at most 65535). */
	int maxMemory;
	/**
	 * None of the five strings is ever null once built, because the constructor defaults each
	 * missing system property to the empty string.
	 */
	String osName;
	String osVersion;
	String osArch;
	String javaVendor;
	String javaVersion;

	/** Returns how many bytes writeTo writes. guard is a dummy. */
	int getSize(byte guard) {
		// The 3 is the processors byte plus the two memory bytes; each string then adds its
		// encoded bytes and its terminator, as stringSize counts them.
		return 3 + stringSize(osName) + stringSize(osVersion) + stringSize(osArch) + stringSize(javaVendor) + stringSize(javaVersion);
	}

	/** The bytes writeString takes for text: its Windows-1252 bytes and the 0 after them. */
	private static int stringSize(String text) {
		return Priority.encodeWindows1252(text, (byte) -128).length + 1;
	}

	/**
	 * Writes the machine facts: processors (1 byte), memory (2 bytes), then the system's name,
	 * version and architecture and the Java vendor and version as strings. guard is a dummy.
	 */
	void writeTo(ByteReader buffer, int guard) {
		// This order must match the sum in getSize. processors fits one byte and maxMemory fits a
		// short because the constructor caps them at 255 and 65535.
		buffer.writeByte(processors, guard);
		buffer.writeShort(maxMemory, guard);
		buffer.writeString(osName, guard);
		buffer.writeString(osVersion, guard);
		buffer.writeString(osArch, guard);
		buffer.writeString(javaVendor, guard);
		buffer.writeString(javaVersion, guard);
	}
	/**
	 * Shows the title screen with login box loginState (Layout.loginState). The first time, and
	 * again after WorldComparator.resetClientState, it loads the title's art: the picture
	 * title.jpg from titleArchive, split into the two halves the flames burn in front of, and the
	 * logo, login box, button, runes, mute icons and check boxes from spriteArchive. It then makes
	 * the frame buffer the canvas is drawn from, sets up the flames and plays the title song
	 * unless it is muted. When the title is shown already, keepState leaves the login box as it
	 * is, so that a login reply's box stays, and false opens loginState. guard is a dummy.
	 */
	static void showTitleScreen(java.awt.Canvas canvas, ResourceGroup titleArchive, ResourceGroup spriteArchive, boolean keepState, int loginState, int guard) {
		// Once the art is loaded, later calls only switch the login box, so the picture and
		// sprites are never read twice.
		if (Layout.loaded) {
			if (!keepState) {
				Layout.loginState = loginState * -757402399;
			}
			return;
		}

		java.awt.image.BufferedImage picture;
		try {
			picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(titleArchive.loadFileByNamePair("title.jpg", "", (byte) 0)));
		} catch (java.io.IOException e) {
			// A failed read is rethrown unchecked, so the title is never set up without its
			// picture.
			throw new java.io.UncheckedIOException(e);
		}
		// The left half reaches one column past the middle, where the right half starts (382 on
		// the 765-pixel title).
		int width = picture.getWidth();
		Layout.leftBackground = new CacheBlock((width + 1) / 2, picture.getHeight());
		picture.getRGB(0, 0, (width + 1) / 2, picture.getHeight(), Layout.leftBackground.pixels, 0, (width + 1) / 2);
		// width - width / 2 always equals (width + 1) / 2. On the 765-pixel title both halves are
		// therefore 383 wide and share column 382, which lets the mask loop below step through
		// both arrays with one index.
		TitleBackground.rightHalf = new CacheBlock(width - width / 2, picture.getHeight());
		picture.getRGB(width / 2, 0, width - width / 2, picture.getHeight(), TitleBackground.rightHalf.pixels, 0, width - width / 2);
		// The sprites' pixels are 0xRRGGBB; getRGB gives the alpha too.
		for (int pixel = 0; pixel < Layout.leftBackground.pixels.length; ++pixel) {
			Layout.leftBackground.pixels[pixel] &= 0xffffff;
			TitleBackground.rightHalf.pixels[pixel] &= 0xffffff;
		}
		client.titleWidth = width * -280852949;
		// Only the first frame of the logo and title box groups is kept.
		TitleLogo.sprite = SpriteLoader.loadSpriteArray(spriteArchive, "logo", "", 0)[0];
		Layout.titleBox = SpriteLoader.loadSpriteArray(spriteArchive, "titlebox", "", 0)[0];
		Layout.buttonSprite = LoaderUtil.loadDefinition(spriteArchive, "titlebutton", "", 0);
		RuneImages.images = SpriteArchive.loadFrames(spriteArchive, "runes", "");
		TitleIcons.muteIcons = SpriteArchive.loadFrames(spriteArchive, "title_mute", "");
		Layout.uncheckedBox = LoaderUtil.loadDefinition(spriteArchive, "options_radio_buttons,0", "", 0);
		Layout.checkedBox = LoaderUtil.loadDefinition(spriteArchive, "options_radio_buttons,2", "", 0);

		PixelImageSource frame = new PixelImageSource();
		frame.paint(599022613 * DefinitionCache.sessionCounter, 2051271317 * BuildStage.stageCounter, canvas, (byte) 0);
		TileSprite.sharedLoader = frame;

		// The flames' colours run from black through two colours to white: red and yellow, with
		// green and blue ones that the flames change to now and then.
		BasePalette.colors = new int[256];
		PrimaryPalette.colors = new int[256];
		SecondaryPalette.colors = new int[256];
		// The three palettes rotate the channels of a single ramp. At heat 100, low is 255, middle
		// is 45 and high is 0, so the base colour is 0xFF2D00. Heat 0 is black in all three, and
		// at 255 all three channels reach 255, which is white.
		for (int heat = 0; heat < 256; ++heat) {
			int low = Math.min(heat, 85) * 3;
			int middle = Math.max(0, Math.min(heat - 85, 85)) * 3;
			int high = Math.max(0, heat - 170) * 3;
			BasePalette.colors[heat] = low << 16 | middle << 8 | high;
			PrimaryPalette.colors[heat] = high << 16 | low << 8 | middle;
			SecondaryPalette.colors[heat] = middle << 16 | high << 8 | low;
		}
		Flames.palette = new int[256];
		ChunkedStreamReader.tmpIndices = new int[32768];
		FlameRenderer.blurBuffer = new int[32768];
		NoiseMap.values = new int[32768];
		NoiseScratch.indexTable = new int[32768];
		Layout.flameWave = new int[256];
		IndexEntry.generateNoiseMap(null, -1600234541);

		// loginState is set before loaded, so the first title shown opens that box; after that,
		// loaded sends every later call down the early return.
		Layout.loginState = loginState * -757402399;
		Layout.loaded = true;
		client.instance.fullRedraw = true;
		if (!SettingLevel.cachedGroup.optionToggled) {
			GroupArchive music = GameStateLoader.modelRegistry;
			// The song's group is looked up by name, and its file by the empty name within that
			// group.
			int song = music.getGroupIdLower("scape main", 0);
			ActionUtil.configure(music, song, music.getFileIdByName(song, "", (short) 0), 255, false, 0);
		}
	}
	/**
	 * Opens the settings file preferences + prefix + name + ".dat" in the cache folder, making it
	 * when missing. Returns null when it can't be opened; the callers then go without it.
	 *
	 * @param prefix "" for the preferences, "2" for the saved client variables
	 * @param name the game's key (ClientState.current)
	 * @param write true to write the file anew, false to read it
	 * @param guard a dummy
	 */
	static RandomFileBuffer openFile(String prefix, String name, boolean write, byte guard) {
		// With no cache folder there is no settings file, and callers get the same null as for a
		// failed open.
		if (CacheStorage.folder == null) {
			return null;
		}
		// With prefix "2", the saved client variables go to preferences2 plus the key plus .dat,
		// next to the file with prefix "".
		java.io.File file = new java.io.File(CacheStorage.folder, "preferences" + prefix + name + ".dat");
		try {
			if (write) {
				// Deleting first makes a write start from an empty file, so a shorter save leaves
				// none of the old bytes behind. A failed delete is ignored.
				file.delete();
			}
			return new RandomFileBuffer(file, "rw", 10000L);
		} catch (java.io.IOException e) {
			return null;
		}
	}
	/** Reads this machine's facts. The loading stage passes true; it is not used. */
	SceneRenderer(boolean unused) {
		// The caps keep the values within the byte and the short that writeTo sends: 8 processors
		// stay 8, and a 4 GiB heap gives 4096 megabytes, since >> 20 divides bytes by 1048576. A
		// heap with no limit is capped at 65535.
		processors = Math.min(255, Runtime.getRuntime().availableProcessors());
		maxMemory = (int) Math.min(65535L, Runtime.getRuntime().maxMemory() >> 20);
		osName = System.getProperty("os.name", "");
		osVersion = System.getProperty("os.version", "");
		osArch = System.getProperty("os.arch", "");
		javaVendor = System.getProperty("java.vendor", "");
		javaVersion = System.getProperty("java.version", "");
	}
}
