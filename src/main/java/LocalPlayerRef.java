class LocalPlayerRef {
	static Player localPlayer;
}
