/**
 * Keeps the client's item containers up to date one slot at a time. setContainerItem looks up the
 * container by id in ItemContainer.itemContainers, makes and registers it when it is absent, and
 * grows its two parallel arrays before writing the slot.
 */
class SceneState {
	/**
	 * Puts an item in a slot of a container, making the container, or growing it to the slot,
	 * as needed.
	 *
	 * @param containerId the container's id
	 * @param slot the slot
	 * @param itemId the item, -1 for none
	 * @param quantity how many
	 * @param guard a dummy
	 */
	static void setContainerItem(int containerId, int slot, int itemId, int quantity, int guard) {
		ItemContainer container = (ItemContainer) ItemContainer.itemContainers.findNode(containerId);
		if (container == null) {
			container = new ItemContainer();
			ItemContainer.itemContainers.putEntry(container, containerId);
		}
		// Growth is to exactly slot + 1. New slots get id -1 and quantity 0, so writing slot 9 of
		// a 4-slot container leaves slots 4 to 8 empty.
		if (container.itemIds.length <= slot) {
			int[] itemIds = new int[slot + 1];
			int[] quantities = new int[slot + 1];
			java.util.Arrays.fill(itemIds, -1);
			System.arraycopy(container.itemIds, 0, itemIds, 0, container.itemIds.length);
			System.arraycopy(container.quantities, 0, quantities, 0, container.quantities.length);
			container.itemIds = itemIds;
			container.quantities = quantities;
		}
		container.itemIds[slot] = itemId;
		container.quantities[slot] = quantity;
	}
}
