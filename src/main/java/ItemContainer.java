/**
 * An inventory as the server last sent it (the container packets): the item in each slot (-1 for
 * none) and its quantity. The containers are kept in itemContainers under their ids, and the
 * packet that drops one unlinks it from there.
 */
class ItemContainer extends LinkedNode {
	/**
	 * The table of all current containers, keyed by container id, with 32 buckets.
	 */
	static NodeHashTable itemContainers = new NodeHashTable(32);
	/**
	 * A new container holds one empty slot, item -1 with quantity 0.
	 */
	int[] itemIds = {-1};
	int[] quantities = {0};
}
