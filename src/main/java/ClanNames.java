class ClanNames {
	static String formatClanName(long arg0) {
		throw new UnsupportedOperationException("J12");
	}
}
