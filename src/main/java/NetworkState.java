class NetworkState {
	static int baseX;
}
