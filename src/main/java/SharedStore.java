class SharedStore {
	static Object sharedStore;
}
