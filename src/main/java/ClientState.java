/**
 * Client statics, among them the 128-slot ring of key presses: KeyboardHandler adds at tail and
 * ImageRenderer.pollQueue takes at head, both holding lock. keys holds the client's key codes and
 * values the characters, plain; tail is stored encoded (read × -362453861), head likewise (read ×
 * 1973677161). The ring is empty when head equals tail.
 */
class ClientState {
	static int listenerState;
	static Object lock = new Object();
	static int tail;
	static int head;
	/**
	 * keys[i] and values[i] belong to the same press; since head equal to tail means empty, the
	 * ring can hold at most 127 presses and still tell full from empty.
	 */
	static int[] keys = new int[128];
	static char[] values = new char[128];
	static Object instance;
	/** The game this client plays. */
	static Game current = Game.CLIENT;
}
