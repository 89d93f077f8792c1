class Base64Alphabet {
	static boolean[] table;
}
