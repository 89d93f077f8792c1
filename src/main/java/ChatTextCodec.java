class ChatTextCodec {
	static int decodeChatText(PacketBuffer arg0, int arg1, short arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
