class ClanChatState {
	static int clanMemberCount;
	static void playJingle(int arg0, int arg1, int arg2, int arg3, boolean arg4, int arg5) {
		throw new UnsupportedOperationException("J12");
	}
}
