class HostState {
	static Player hostInstance;
	static int counter;
}
