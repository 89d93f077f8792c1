/**
 * Forwards an interface event to a group's components once the group's definitions can be loaded.
 */
class InterfaceEvents {
	/**
	 * Runs an event's listeners on an interface group's components when the group is loaded
	 * (EntitySyncDecoder.notifyWidgetChildren): 0 the close listeners, 1 the change listeners.
	 *
	 * @param group the interface group
	 * @param event 0 or 1
	 * @param guard a dummy
	 */
	static void notifyGroup(int group, int event, int guard) {
		// When loadDefinitions returns false, no listener runs and the event is not kept for
		// later.
		if (LocType.loadDefinitions(group)) {
			EntitySyncDecoder.notifyWidgetChildren(LocType.definitions[group], event, -1534085711);
		}
	}
}
