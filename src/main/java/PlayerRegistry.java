class PlayerRegistry {
	static LevelOverride localPlayer;
}
