/**
 * Reports a variable that a script changed: WorldComparator.applyConfigUpdate applies its setting,
 * then its id goes into client.changedVars, a 32-slot ring indexed by the change count.
 */
class VarpHandler {
	/**
	 * Tells the client a script (Layout.runEvent) changed a variable, as the variable packets do:
	 * its setting follows it, and the components listening for it are told on the next input pass
	 * (client.changedVars).
	 *
	 * @param varpId the variable's id
	 */
	static void onScriptVarpChanged(int varpId) {
		WorldComparator.applyConfigUpdate(varpId, (byte) 0);
		client.changedVars[(client.varChangeCount += 1791863443) * -1679948901 - 1 & 31] = varpId;
	}
}
