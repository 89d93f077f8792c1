class PendingSpawn extends LinkedNode {
	int tileX;
	int tileY;
	int plane;
	int delay;
}
