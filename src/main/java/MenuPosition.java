/**
 * Holds the open menu's encoded left edge and decides whether a left click must open the menu.
 */
class MenuPosition {
	static int menuX;

	/**
	 * Whether a left click on an entry opens the menu instead of running it: so it is for the
	 * interface ops 6 to 10 (menu opcode 1007, or 3007 when sorted down by 2000).
	 *
	 * @param index the entry, -1 for none
	 * @param guard a dummy
	 */
	static boolean requiresMenu(int index, byte guard) {
		if (index < 0) {
			return false;
		}
		int opcode = client.menuOpcodes[index];
		// Subtracting 2000 once maps a sorted-down opcode such as 3007 back to 1007.
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		return opcode == 1007;
	}
}
