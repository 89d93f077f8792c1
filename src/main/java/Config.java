class Config {
	static String label;
}
