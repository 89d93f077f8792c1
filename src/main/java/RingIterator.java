/*
 * Iterates a LinkedRing's nodes in link order and stops when the walk comes back round to the
 * sentinel, which it never returns.
 */
import java.util.Iterator;

/**
 * Walks a LinkedRing from the node after the sentinel to the one before it.
 */
public class RingIterator implements Iterator
{
    LinkedRing ring;
    // the node next() returns; the sentinel once the walk is over
    AbstractRecord next;
    
    /**
     * Starts at the first node of ring.
     */
    RingIterator(final LinkedRing ring) {
        this.ring = ring;
        this.next = ring.sentinel.next;
    }
    
    @Override
    public boolean hasNext() {
        return this.next != this.ring.sentinel;
    }
    
    /**
     * Running out yields null rather than NoSuchElementException.
     */
    @Override
    public Object next() {
        final AbstractRecord node = this.next;
        if (node == this.ring.sentinel) {
            return null;
        }
        // The successor is taken before the node is returned, so unlinking the returned node later
        // does not change where the walk goes next.
        this.next = node.next;
        return node;
    }
}
