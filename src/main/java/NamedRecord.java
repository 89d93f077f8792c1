/**
 * A linked record holding a name, a short index and its creation time. clearCaches resets
 * GameStateManager's controller and state and clears SettingLevel.activeHandle.
 */
public class NamedRecord extends Link {
	static final int LIMIT_8 = 8;
	static final int LIMIT_35 = 35;
	public static final int LIMIT_2 = 2;
	static PollTask recordStore;
	short index;
	int timestamp;
	String name;
	static ResourceGroup recordCache;
	static int[] recordIndexes;

	public static void clearCaches(byte b) {
		try {
			GameStateManager.controller.resetState((byte) 14);
			GameStateManager.state = 48223605;
			SettingLevel.activeHandle = null;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "aq.x(" + ')');
		}
	}

	NamedRecord(String name, int index) {
		// creation time in seconds
		this.timestamp = (int) (Priority.nowMillis(780546663) / 1000L) * -269371529;
		this.name = name;
		// Narrowed to short, so indexes outside -32768 to 32767 wrap around.
		this.index = (short) index;
	}
}
