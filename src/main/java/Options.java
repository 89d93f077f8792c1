class Options {
	static boolean enabled;
}
