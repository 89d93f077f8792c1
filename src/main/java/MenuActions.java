/**
 * The right-click menu's entries (held in client's menu arrays) and the packets their actions
 * send (DefinitionLoader.drawRegion). The stand-in game server reads the same opcode table.
 */
class MenuActions {
	/** The packets of loc options 1 to 5 (menu opcodes 3, 4, 5, 6 and 1001): loc id, x, y as shorts. */
	static final int[] locOptionPackets = {10, 11, 20, 13, 14};
	/** The packets of NPC options 1 to 5 (menu opcodes 9 to 13): the NPC's index as a short. */
	static final int[] npcOptionPackets = {15, 16, 17, 18, 19};
	/** The packets of player options 1 to 8 (menu opcodes 44 to 51): the player's index as a short. */
	static final int[] playerOptionPackets = {24, 25, 26, 27, 28, 29, 30, 31};
	/** The packets of ground item options 1 to 5 (menu opcodes 18 to 22): item id, x, y as shorts. */
	static final int[] groundItemOptionPackets = {32, 33, 34, 35, 36};
	/**
	 * The packets of Examine on a loc (1002), an NPC (1003), a ground item (1004) and an item in an
	 * interface (1005): the id as a short.
	 */
	static final int[] examinePackets = {37, 38, 39, 82};
	/**
	 * The packets of Use, with an item selected, on a loc (menu opcode 1), an NPC (7), a player
	 * (14) and a ground item (16): the target as its option packet above carries it, then the
	 * selected item's id and slot as shorts and its component as an int.
	 */
	static final int[] useItemPackets = {60, 62, 64, 66};
	/**
	 * The packets of a selected spell on a loc (2), an NPC (8), a player (15) and a ground item
	 * (17): the target as its option packet carries it, then the spell's component as an int.
	 */
	static final int[] castSpellPackets = {61, 63, 65, 67};
	/**
	 * The packets of an item's own options 1 to 5 on an item in an interface (menu opcodes 33 to
	 * 37): the item's id and slot as shorts, its component as an int. The entries of an item in an
	 * interface (33 to 43, 31, 32 and 1005) hold the slot, the component and the item's id.
	 */
	static final int[] itemOptionPackets = {70, 71, 72, 73, 74};
	/** The packets of the interface's options 1 to 5 on an item in its slots (39 to 43): as above. */
	static final int[] slotOptionPackets = {75, 76, 77, 78, 79};
	/**
	 * The packet of Use, with an item selected, on an item in an interface (31): the item's id, slot
	 * and component as above, then the selected item's.
	 */
	static final int USE_ON_ITEM_PACKET = 68;
	/** The packet of a selected spell on an item in an interface (32): the item, then the spell's component. */
	static final int CAST_ON_ITEM_PACKET = 80;
	/**
	 * The packets of a press on an interface button of button type 1 (ok, menu opcode 24), 3
	 * (close, 26), 4 (toggle, 28), 5 (select, 29) and 6 (continue, 30): its component as an int.
	 * Type 2 (select a spell, 25) sends nothing, as Use on an item (38) doesn't.
	 */
	static final int[] buttonPackets = {83, 84, 85, 86, 87};

	/** The selected item's id, its slot and its component (Use, menu opcode 38). */
	static int selectedItemId;
	/**
	 * Set together with selectedItemId; the Use packets send it as a short after the id.
	 */
	static int selectedItemSlot;
	/**
	 * Goes into the Use packets as an int, unlike the id and slot, which go as shorts.
	 */
	static int selectedItemComponent;
	/** The selected spell's component (menu opcode 25). */
	static int selectedSpellComponent;

	/**
	 * Adds an entry at the end of the menu (the end is its top, and the last entry is the one a
	 * left click runs). Nothing is added while the menu is open or once it holds 500 entries.
	 *
	 * @param action the option, as in Walk here
	 * @param target the thing it acts on, with its colour tag
	 * @param opcode the menu opcode that DefinitionLoader.drawRegion dispatches on
	 * @param param0 the identifier (a scene tag, an index or an op)
	 * @param param1 the first argument (a scene x or a child index)
	 * @param param2 the second argument (a scene y or a component id)
	 * @param guard a dummy
	 */
	static void addEntry(String action, String target, int opcode, int param0, int param1, int param2, int guard) {
		// The count is kept encoded: multiplying by 10157827 decodes it, and the -87497813 used to
		// store it back is the inverse modulo 2^32. For example, a count of 3 is stored as
		// -262493439 and read back as 3.
		int count = client.menuOptionCount * 10157827;
		// An open menu is left unchanged, so the box MenuHandler.openMenu sized from these entries
		// keeps matching them. At 500 entries a new one is dropped silently rather than
		// overwriting an older one.
		if (client.menuOpen || count >= 500) {
			return;
		}
		// All six arrays are written at the same index, so each entry's fields stay aligned across
		// them. The new entry goes above every earlier one and becomes the left-click default.
		client.menuActions[count] = action;
		client.menuTargets[count] = target;
		// Besides dispatch, MenuPosition.requiresMenu reads this opcode, treating opcode + 2000
		// the same as the opcode.
		client.menuOpcodes[count] = opcode;
		client.menuParam0[count] = param0;
		client.menuParam1[count] = param1;
		client.menuParam2[count] = param2;
		// Stores count + 1 re-encoded. Starting from an empty menu, the first call writes index 0
		// and stores 1 * -87497813.
		client.menuOptionCount = (count + 1) * -87497813;
	}
}
