/**
 * Cache node with a second link pair. The LinkedNode links hold it in a hash table; prev and next
 * here hold it in a LinkedRing, which keeps the order of use. A null prev means it is in no ring.
 */
public class AbstractRecord extends LinkedNode {

	/** The ring neighbours; they hide LinkedNode's pair inside this class and its subclasses. */
	public AbstractRecord prev;
	public AbstractRecord next;

	/**
	 * Takes this record out of its LinkedRing and clears both ring links; does nothing when it is
	 * in none. The LinkedNode links, and any hash table they hold it in, are left alone (use
	 * unlinkNode for those).
	 */
	public void unlink() {
		// A null prev marks a record that is in no ring, so a second unlink, or one on a fresh
		// record, returns here without touching next.
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		// Clearing both links afterwards restores the null prev that marks the record as outside
		// any ring.
		next = null;
		prev = null;
	}

	public AbstractRecord() {
	}
}
