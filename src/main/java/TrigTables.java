class TrigTables {
	static int[] sine;
	static int[] cosine;
}
