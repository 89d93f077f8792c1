/**
 * The game a client plays. Its key names the files the client keeps its settings in.
 */
class Game {
	/** This client's game. */
	static final Game CLIENT = new Game("client");

	/** The name of the game's settings files. */
	final String key;

	Game(String key) {
		// The key is fixed at construction; CLIENT is the only instance made here.
		this.key = key;
	}
}
