/**
 * The right-click menu's entries (held in client's menu arrays) and the packets their actions
 * send (DefinitionLoader.drawRegion). The stand-in game server reads the same opcode table.
 */
class MenuActions {
	/** The packets of loc options 1 to 5 (menu opcodes 3, 4, 5, 6 and 1001): loc id, x, y as shorts. */
	static final int[] locOptionPackets = {10, 11, 12, 13, 14};
	/** The packets of NPC options 1 to 5 (menu opcodes 9 to 13): the NPC's index as a short. */
	static final int[] npcOptionPackets = {15, 16, 17, 18, 19};
	/** The packets of player options 1 to 8 (menu opcodes 44 to 51): the player's index as a short. */
	static final int[] playerOptionPackets = {24, 25, 26, 27, 28, 29, 30, 31};
	/** The packets of ground item options 1 to 5 (menu opcodes 18 to 22): item id, x, y as shorts. */
	static final int[] groundItemOptionPackets = {32, 33, 34, 35, 36};
	/** The packet of Examine on a loc (1002), an NPC (1003) and a ground item (1004): the id as a short. */
	static final int[] examinePackets = {37, 38, 39};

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
		int count = client.menuOptionCount * 10157827;
		if (client.menuOpen || count >= 500) {
			return;
		}
		client.menuActions[count] = action;
		client.menuTargets[count] = target;
		client.menuOpcodes[count] = opcode;
		client.menuParam0[count] = param0;
		client.menuParam1[count] = param1;
		client.menuParam2[count] = param2;
		client.menuOptionCount = (count + 1) * -87497813;
	}
}
