/**
 * Decodes the variable-width skip count in the bit stream of the player-info packet.
 */
class ItemDefinition {
	/**
	 * Reads how many more players of the player-info pass after this one have no update. Two bits
	 * give the width of the count that follows: 0 (the count is 0), 5, 8 or 11 bits, so any of
	 * the 2047 other player slots can be skipped at once.
	 *
	 * @param buffer the player-info packet, in bit access
	 * @param guard a dummy
	 */
	static int readSkipCount(PacketBuffer buffer, int guard) {
		int width = buffer.readBits(2, 1898926583);
		// Width code 1 reads 5 bits, so at most 31 players are skipped; code 2 reads 8 bits, up to
		// 255.
		if (width == 0) {
			return 0;
		} else if (width == 1) {
			return buffer.readBits(5, 1898926583);
		} else if (width == 2) {
			return buffer.readBits(8, 1898926583);
		}
		// Code 3 reads 11 bits, up to 2047, which covers every other player slot.
		return buffer.readBits(11, 1898926583);
	}
}
