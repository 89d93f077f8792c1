/**
 * An item dragged in an inventory (a type 2 component whose flag bit 28 lets its items move):
 * AudioMixer.handleInput starts the drag on a press over a slot, ColorState draws the item at the
 * mouse, and processDrag ends it.
 */
class DragState {
	/** The client packet that moves an item to another slot: component, from slot, to slot. */
	static final int SWAP_PACKET = 88;
	/**
	 * The inventory a drag started in, or null when none runs; processDrag sets it back to null
	 * once the button is let go.
	 */
	static LocType draggedComponent;
	/** The inventory and slot under the mouse in this cycle's input pass (HoverHandler), or null and -1. */
	static LocType hoveredComponent;
	static int hoveredSlot = -1;

	/**
	 * Runs each cycle after the interface's input pass: counts the cycles of the drag and, once
	 * the button is let go, ends it. Let go over another slot of the same inventory after the item
	 * moved (5 pixels, after the first 5 cycles, as ColorState draws it), the two slots swap at
	 * once and the server is told; let go without moving, the option pressed on runs.
	 */
	static void processDrag() {
		// The hover is taken and then cleared, so it counts only when this cycle's input pass set
		// it again; a hover from an earlier cycle never swaps.
		LocType widget = draggedComponent;
		LocType hovered = hoveredComponent;
		int target = hoveredSlot;
		hoveredComponent = null;
		hoveredSlot = -1;
		if (widget == null) {
			return;
		}
		// The count grows on every cycle of the drag, held or not.
		client.dragDuration += -1966855533;
		// A held button keeps the drag going; nothing else changes this cycle.
		if (MouseInput.heldButton * 975889837 != 0) {
			return;
		}
		draggedComponent = null;
		int slot = client.draggedSlot * -1553833127;
		int startX = client.dragStartX * -633157593;
		int startY = client.dragStartY * -47672963;
		int deltaX = MouseInput.currentX * -802366445 - startX;
		int deltaY = MouseInput.currentY * -161869087 - startY;
		// Released on cycle 7 after moving 3 by 6 pixels, the item counts as moved (6 >= 5).
		// Released on cycle 4 it is a click, however far it went.
		boolean moved = client.dragDuration * -1167359077 >= 5 && (Math.abs(deltaX) >= 5 || Math.abs(deltaY) >= 5);
		if (moved) {
			// A drop outside this inventory or on its own slot leaves the items where they were.
			// The local swap comes before the packet, so the slots change at once.
			if (hovered == widget && target != slot && target >= 0) {
				widget.swapVertexSlotsAt(slot, target, 0);
				client.outBuffer.writeOpcode(SWAP_PACKET, 0);
				client.outBuffer.writeInt(widget.id * 595676643, 0);
				client.outBuffer.writeShort(slot, 0);
				client.outBuffer.writeShort(target, 0);
			}
		} else if (MenuSelection.selectedOption != null) {
			// A click runs the option chosen when the press began, at the press point rather than
			// the release point.
			InterfaceRenderer.applyLayout(MenuSelection.selectedOption, startX, startY, 1999141614);
		}
		// The chosen option is cleared on every release, and the component goes to
		// LocDefinition2.markVisibleBy either way.
		MenuSelection.selectedOption = null;
		LocDefinition2.markVisibleBy(widget, (byte) 5);
	}
}
