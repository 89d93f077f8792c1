/**
 * Holds one method that sets every entry of client.redrawFlags to true.
 */
class DisplayMode {
	/**
	 * Marks every part of the interface to be drawn again, as the packets call it when something
	 * its CS1 values read (ScriptRunner.evaluateOps) changed: a stat, an inventory, the run energy,
	 * the weight or the variables.
	 *
	 * @param guard a dummy
	 */
	static void refreshSidebar(int guard) {
		// Covers the array whatever its length and clears nothing, so flags already set stay set.
		for (int index = 0; index < client.redrawFlags.length; index++) {
			client.redrawFlags[index] = true;
		}
	}
}
