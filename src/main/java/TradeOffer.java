/**
 * One of the player's exchange offers, as the offers packet sends it (its slot in
 * client.tradeOffers): a state byte, the item, the price asked for each, how many are wanted and
 * how many were traded so far, for how much in all. An empty slot is a TradeOffer with all 0.
 */
class TradeOffer {
	int state;
	int itemId;
	int unitPrice;
	int totalQuantity;
	int currentQuantity;
	int currentPrice;

	/**
	 * All fields 0: the value of an empty slot.
	 */
	TradeOffer() {
	}

	/**
	 * Reads an offer: state (byte), item (short), then unit price, total quantity, current quantity
	 * and current price (ints).
	 *
	 * @param buffer the offers packet, at the offer's state byte
	 * @param guard a dummy
	 */
	TradeOffer(PacketBuffer buffer, boolean guard) {
		// Reads 19 bytes in all, 1 + 2 + 4 × 4, in this fixed order, leaving the buffer at the
		// next offer.
		state = buffer.readUnsignedByte(0);
		itemId = buffer.readUnsignedShort(0);
		unitPrice = buffer.readInt(0);
		totalQuantity = buffer.readInt(0);
		currentQuantity = buffer.readInt(0);
		currentPrice = buffer.readInt(0);
	}
}
