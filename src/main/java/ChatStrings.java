class ChatStrings {
	static String openParen;
	static String closeParen;
	static String arrow;
}
