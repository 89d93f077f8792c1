/**
 * A friend's login or logout that the friends list packet told of (client.friendLogins): the
 * friend's name and the world it is on now, 0 when it logged out.
 */
class FriendLogin extends LinkedNode {
	String name;
	/**
	 * 0 marks a logout; any other value is the world the friend is on.
	 */
	int world;

	/** Takes this entry off client.friendLogins. */
	void remove() {
		unlink();
	}

	/**
	 * A friend's login or logout.
	 *
	 * @param name the friend's name
	 * @param world the world it is on, or 0
	 */
	FriendLogin(String name, int world) {
		this.name = name;
		this.world = world;
	}
}
