/**
 * An intrusive doubly linked node: prev and next point at neighbours in a circular list, and a
 * null prev means the node is in no list. Each unlink method splices the node out and clears both
 * pointers, so a repeat call does nothing and the node can be added again.
 */
public class Link
{
    Link prev;
    Link next;
    
    public void unlink() {
        if (this.prev == null) {
            return;
        }
        this.prev.next = this.next;
        // Assumes next is non-null whenever prev is, as holds for a node placed in a circular
        // list.
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }
    
    /**
     * Same as unlink.
     */
    public void remove() {
        if (this.prev == null) {
            return;
        }
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }
    
    protected Link() {
        try {
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "gv.<init>(" + ')');
        }
    }
    
    public void detach() {
        if (this.prev == null) {
            return;
        }
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }
    
    public void unlinkSelf() {
        if (this.prev == null) {
            return;
        }
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }
    
    public void unlinkNode() {
        if (this.prev == null) {
            return;
        }
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
    }
}
