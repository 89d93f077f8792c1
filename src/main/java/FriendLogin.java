class FriendLogin {
	LongKeyComparator name;
	int world;
	void remove() {
		throw new UnsupportedOperationException("J12");
	}
	FriendLogin(String arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
	FriendLogin() {
	}
}
