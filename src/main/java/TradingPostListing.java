/**
 * The exchange's listing that packet 231 sends with its age (SocialPanel.tradingPostData): the
 * offers on it, each in the form TradeOffer reads.
 */
class TradingPostListing {
	/** The listed offers, in the packet's order. */
	TradeOffer[] offers;

	/**
	 * Reads a listing: the number of offers (short), then each offer.
	 *
	 * @param buffer the packet, at the listing's count
	 * @param guard a dummy
	 */
	TradingPostListing(PacketBuffer buffer, boolean guard) {
		// The count is an unsigned short, so 0 to 65535 offers, and 0 gives an empty array; a
		// listing of 3 offers takes 2 + 3 × 19 = 59 bytes.
		offers = new TradeOffer[buffer.readUnsignedShort(0)];
		for (int index = 0; index < offers.length; index++) {
			// Offers are read back to back, each starting where the previous one ended.
			offers[index] = new TradeOffer(buffer, guard);
		}
	}
}
