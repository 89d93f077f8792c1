class ChatTextCodec {
	/**
	 * Reads Huffman-coded chat text: the same as BitFlags.readString.
	 *
	 * @param buffer the buffer, at the text's length
	 * @param maxLength the longest text kept
	 * @param check BitFlags.readString's check
	 */
	static String decodeChatText(ByteReader buffer, int maxLength, short check) {
		return BitFlags.readString(buffer, maxLength, check);
	}
}
