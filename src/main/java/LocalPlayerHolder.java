class LocalPlayerHolder {
	static Player localPlayer;
}
