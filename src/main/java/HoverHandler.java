/**
 * Builds the right-click menu entries for the interface component under the mouse. process checks
 * the component's type: a type 2 component goes to addItemOptions, which finds the inventory slot
 * under the point, records it in DragState and adds that item's entries; any other type gets one
 * entry for each op text. Both pass every entry to MenuActions.addEntry, so the order of the calls
 * sets the menu order, with the last entry added shown on top.
 */
class HoverHandler {
	/**
	 * Offers the ops of the component under the mouse as menu entries: each op (1 to 10) that
	 * Widget.getWidgetText gives a text for, last op first so that op 1 ends on top, with menu
	 * opcode 57 for ops 1 to 5 and 1007 for the rest, the component's name as target, the op as
	 * identifier, the component's child index and id as arguments (as ActionUtil.sendCommand takes
	 * them back).
	 *
	 * @param widget the component
	 * @param x the mouse x within the component
	 * @param y the mouse y within the component
	 * @param guard a dummy
	 */
	static void process(LocType widget, int x, int y, short guard) {
		if (widget.typeCode * -1216198829 == 2) {
			addItemOptions(widget, x, y);
			return;
		}
		for (int op = 10; op >= 1; op--) {
			// getWidgetText takes the op's zero-based index, so op 3 asks for text 2; a null text
			// means the op is not offered.
			String action = Widget.getWidgetText(widget, op - 1, (byte) 1);
			if (action != null) {
				// The opcode splits at op 5: op 5 gives 57 and op 6 gives 1007.
				MenuActions.addEntry(action, widget.nameB, op <= 5 ? 57 : 1007, op, widget.parentId * -1122783279, widget.id * 595676643, 1093352485);
			}
		}
	}

	/**
	 * Offers the options of the item in the inventory slot under the mouse (a type 2 component,
	 * its slots 32 pixels square and spaced as ColorState draws them), and notes the slot for
	 * DragState: Examine (1005), the component's slot options (39 to 43, flag bits 23 to 27), Use
	 * (38, flag bit 31) and the item's inventory actions (33 to 37, flag bit 30), so that the
	 * item's first action ends on top; while an item is selected, only Use on this one (31). Each
	 * entry holds the slot, the component and the item.
	 *
	 * @param widget the inventory
	 * @param x the mouse x within it
	 * @param y the mouse y within it
	 */
	static void addItemOptions(LocType widget, int x, int y) {
		// slot counts row by row, so with four columns, row 1 column 2 is slot 6.
		int slot = 0;
		for (int row = 0; row < 683235289 * widget.spanY; row++) {
			for (int column = 0; column < 1739727059 * widget.spanX; column++, slot++) {
				int slotX = column * (32 + 1262796961 * widget.sampleA);
				int slotY = row * (32 + -57373867 * widget.sampleB);
				// Only slots 0 to 19 take the per-slot pixel offsets in sampleIdsA and sampleIdsB;
				// later slots sit on the plain grid.
				if (slot < 20) {
					slotX += widget.sampleIdsA[slot];
					slotY += widget.sampleIdsB[slot];
				}
				// The hit test is half-open: a slot at slotX 0 covers x 0 to 31, and x 32 is
				// tested against the next slot.
				if (x < slotX || y < slotY || x >= slotX + 32 || y >= slotY + 32) {
					continue;
				}
				// The slot is noted before the empty check, so DragState records an empty slot
				// too.
				DragState.hoveredComponent = widget;
				DragState.hoveredSlot = slot;
				// indexTableA holds the item id plus one, so 0 or less is an empty slot with no
				// entries, and 5 gives item 4.
				if (widget.indexTableA[slot] <= 0) {
					return;
				}
				int itemId = widget.indexTableA[slot] - 1;
				ItemEntry item = SequenceBuffer.loadDefinition(itemId, (short) 7919);
				String target = ClientHelpers.colorTag(16748608) + item.name;
				int component = widget.id * 595676643;
				int flags = ChunkedStreamReader.getSceneLevel(widget, 1544543755);
				// While another item is selected, the only entry is Use of that item on this one,
				// and nothing else is added.
				if (client.itemSelectionState * -692989321 == 1) {
					MenuActions.addEntry(Camera.useOption, client.selectedItemName + " " + ClientHelpers.arrow + " " + target, 31, slot, component, itemId, 1093352485);
					return;
				}
				MenuActions.addEntry(Camera.examineOption, target, 1005, slot, component, itemId, 1093352485);
				for (int option = 4; option >= 0; option--) {
					if (widget.slotNames != null && widget.slotNames[option] != null) {
						MenuActions.addEntry(widget.slotNames[option], target, 39 + option, slot, component, itemId, 1093352485);
					}
				}
				// Bit 31, the sign bit, allows Use; bit 30 allows the item's own inventory
				// actions.
				if ((flags & 0x80000000) != 0) {
					MenuActions.addEntry(Camera.useOption, target, 38, slot, component, itemId, 1093352485);
				}
				if ((flags & 0x40000000) != 0) {
					for (int option = 4; option >= 0; option--) {
						if (item.inventoryActions[option] != null) {
							MenuActions.addEntry(item.inventoryActions[option], target, 33 + option, slot, component, itemId, 1093352485);
						}
					}
				}
				return;
			}
		}
	}
}
