class FriendList {
	static boolean isFriend(String arg0, boolean arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
