class TradeOffer {
	TradeOffer() {
	}
	TradeOffer(PacketBuffer arg0, boolean arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
