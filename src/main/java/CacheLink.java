/**
 * An open sub-interface: a node of client.openInterfaces, keyed by the packed id of the component
 * it is mounted on, holding the interface group drawn there. Also holds the game host name and
 * persistent store statics.
 */
class CacheLink extends LinkedNode {
	/** The mounted interface group; read through -64772739. */
	int groupId;
	static String host;
	static PersistentStore store;
	static int entryCount;
	/** How the group was opened (0 modal, 1 overlay, 3 ...); read through 1654306503. */
	int type;
	/** Set while the open-interfaces packet still lists this link, so the rest can be closed. */
	boolean keep;
	/**
	 * Leaves groupId and type at 0 and keep at false.
	 */
	CacheLink() {
	}
}
