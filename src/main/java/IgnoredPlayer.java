/**
 * A plain holder of a player's name and previous name, with no behaviour.
 */
class IgnoredPlayer {
	String name;
	String previousName;
	IgnoredPlayer() {
	}
}
