class SocialPanel {
	static TradingPostListing tradingPostData;
	static int cameraLookX;
	static void refreshSocial(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("J12");
	}
}
