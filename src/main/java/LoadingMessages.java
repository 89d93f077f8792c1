/** Texts of the loading bar. */
class LoadingMessages {
	/** The loading bar's text at each start-up stage (GameStateLoader.advanceLoadState). */
	static final String STATUS_STARTUP = "Starting up";
	static final String STATUS_MODELS = "Setting up the 3D view";
	static final String STATUS_FRAMES = "Opening the cache";
	/**
	 * Equals STATUS_PROGRESS_PREFIX with 100% appended.
	 */
	static final String STATUS_DONE_LOADING = "Checking for updates - 100%";
	/**
	 * Ends in "- " like the other prefixes; STATUS_DONE_LOADING shows its complete text at 100%.
	 */
	static final String STATUS_PROGRESS_PREFIX = "Checking for updates - ";
	static final String STATUS_AUDIO = "Sound started";
	/**
	 * Each prefix has a finished text declared beside it, here STATUS_SPRITES_DONE.
	 */
	static final String STATUS_SPRITES_PREFIX = "Loading fonts - ";
	static final String STATUS_SPRITES_DONE = "Fonts loaded";
	static final String STATUS_TITLE_PREFIX = "Loading title screen - ";
	static final String STATUS_TITLE_DONE = "Title screen loaded";
	static final String STATUS_INTERFACE_PREFIX = "Loading configuration - ";
	static final String STATUS_NETWORK = "Configuration loaded";
	static final String STATUS_ICONS_PREFIX = "Loading sprites - ";
	static final String STATUS_ICONS_DONE = "Sprites loaded";
	static final String STATUS_WORLD_PREFIX = "Loading textures - ";
	static final String STATUS_WORLD_DONE = "Textures loaded";
	static final String STATUS_NETWORK_PREFIX = "Mouse tracking started";
	static final String STATUS_HUFFMAN_PREFIX = "Loading chat compression - ";
	static final String STATUS_HUFFMAN_DONE = "Chat compression loaded";
	static final String STATUS_FONTS_PREFIX = "Loading interfaces - ";
	static final String STATUS_FONTS_DONE = "Interfaces loaded";
}
