/**
 * Node of an intrusive doubly linked list, carrying a public expiration value. A node counts as
 * linked exactly when prev is non-null. Each of the four unlink-style methods returns at once when
 * prev is null; otherwise it joins prev and next to each other and clears both, so next must be
 * non-null whenever prev is.
 */
public class LinkedNode {

	public long expiration;
	public LinkedNode next;

	LinkedNode prev;

	public boolean isLinked() {
		return prev == null ? false : true;
	}

	public boolean isInList() {
		return prev == null ? false : true;
	}

	public boolean isAttached() {
		return prev == null ? false : true;
	}

	public void unlink() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public void removeFromList() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public void detach() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public void unlinkNode() {
		if (prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}

	public boolean isEnqueued() {
		return prev == null ? false : true;
	}

	protected LinkedNode() {
	}
}
