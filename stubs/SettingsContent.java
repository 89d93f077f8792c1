// Part of the cache generator's stand-in content: the variable (varp) definitions the settings read.
// The real ones can't be had, so the config group of variable definitions holds the one setting the
// stand-in's commands and settings tab drive: the music volume.

/** Adds the variable definitions of the settings. */
final class SettingsContent {
	/** The config group of variable definitions (ConfigLoader.loadArchive). */
	static final int VARP_GROUP = 16;
	/** The variable that holds the music volume, 0 (loudest) to 4 (off). */
	static final int MUSIC_VOLUME_VARP = 3;
	/** The definition type that WorldComparator.applyConfigUpdate takes as the music volume. */
	static final int MUSIC_VOLUME_TYPE = 3;

	private SettingsContent() {
	}

	/** Adds the music volume's variable definition. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, VARP_GROUP, MUSIC_VOLUME_VARP, varp(MUSIC_VOLUME_TYPE));
	}

	/** A variable definition as Definition decodes it: opcode 5 and the type (a short), then 0. */
	static byte[] varp(int type) {
		return new byte[] {5, (byte) (type >> 8), (byte) type, 0};
	}
}
