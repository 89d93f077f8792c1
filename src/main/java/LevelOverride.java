class LevelOverride {
	int level;
}
