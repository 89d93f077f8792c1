class FriendList {
	/**
	 * Whether a name is a friend's or the local player's: the same as NameCheck.isNameListed.
	 *
	 * @param name the name
	 * @param onlineOnly whether only a friend who is online counts
	 * @param guard NameCheck.isNameListed's dummy
	 */
	static boolean isFriend(String name, boolean onlineOnly, int guard) {
		return NameCheck.isNameListed(name, onlineOnly, guard);
	}
}
