class HoverHandler {
	/**
	 * Offers the ops of the component under the mouse as menu entries: each op (1 to 10) that
	 * Widget.getWidgetText gives a text for, last op first so that op 1 ends on top, with menu
	 * opcode 57 for ops 1 to 5 and 1007 for the rest, the op as identifier, the component's child
	 * index and id as arguments (as ActionUtil.sendCommand takes them back).
	 *
	 * @param widget the component
	 * @param x the mouse x within the component
	 * @param y the mouse y within the component
	 * @param guard a dummy
	 */
	static void process(LocType widget, int x, int y, short guard) {
		for (int op = 10; op >= 1; op--) {
			String action = Widget.getWidgetText(widget, op - 1, (byte) 1);
			if (action != null) {
				MenuActions.addEntry(action, widget.nameA, op <= 5 ? 57 : 1007, op, widget.parentId * -1122783279, widget.id * 595676643, 1093352485);
			}
		}
	}
}
