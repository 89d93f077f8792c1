/**
 * A plain record of one friend: current and previous name, world, rank and two flags, with no
 * behaviour.
 */
class Friend {
	String name;
	int world;
	String previousName;
	int rank;
	boolean highlighted;
	boolean recruited;
	Friend() {
	}
}
