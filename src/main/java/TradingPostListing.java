class TradingPostListing {
	TradingPostListing(PacketBuffer arg0, boolean arg1) {
		throw new UnsupportedOperationException("J12");
	}
	TradingPostListing() {
	}
}
