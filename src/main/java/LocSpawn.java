/**
 * A loc change waiting in client.pendingSpawns (WorldComparator.updateEntry adds it): at a tile's
 * layer (0 wall, 1 wall decoration, 2 object, 3 ground decoration) the loc level (its id, or -1 to
 * remove), of shape rotation and turn scale, goes in once colour cycles have passed; the loc that
 * stood there (locId, shape, orientation, from AmbienceManager.computeLocFlags) comes back once
 * animation cycles have passed, or never while animation is -1. Each is stored times the inverse
 * of the constant its readers decode it with.
 */
class LocSpawn extends LinkedNode {
	int layer;
	/**
	 * plane, tileX and tileY locate the tile; with layer they pick which loc is swapped.
	 */
	int plane;
	int tileX;
	int tileY;
	int locId;
	int shape;
	int orientation;
	static int[] regionIds;
	int level;
	int rotation;
	int scale;
	int colour;
	int animation;
	/**
	 * Leaves every field at 0 until it is set, each already encoded.
	 */
	LocSpawn() {
	}
}
