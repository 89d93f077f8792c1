class EntityLayer {
	static EntityLayer BASE;
	static EntityLayer LOCAL;
	static EntityLayer WITH_LOCAL;
	static EntityLayer WITHOUT_LOCAL;
	static void drawMessage(int arg0, boolean arg1, int arg2) {
		throw new UnsupportedOperationException("J12");
	}
}
