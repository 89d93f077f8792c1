/*
 * Keeps AbstractRecord nodes in a circular doubly linked list around one sentinel, whose next is
 * the first node and prev the last. Both push methods first unlink the node from any list it is
 * in, then splice it in at the tail or head. The clearing methods unlink the first node until the
 * sentinel points back to itself, and iteration goes through RingIterator.
 */
import java.util.Iterator;

public class LinkedRing implements Iterable
{
    public AbstractRecord sentinel = new AbstractRecord();
    
    public void pushBack(final AbstractRecord node) {
        if (node.prev != null) {
            node.unlink();
        }
        // node.prev is set first because the next two lines reach the neighbour through it.
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }
    
    public void clear() {
        while (this.sentinel.next != this.sentinel) {
            this.sentinel.next.unlink();
        }
    }
    
    public void pushFront(final AbstractRecord node) {
        if (node.prev != null) {
            node.unlink();
        }
        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }
    
    @Override
    public Iterator iterator() {
        return new RingIterator(this);
    }
    
    public Iterator newIterator() {
        return new RingIterator(this);
    }
    
    /**
     * Self-links the sentinel so the list starts empty and the push methods always find non-null
     * neighbours.
     */
    public LinkedRing() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }
    
    public void clearAll() {
        while (this.sentinel.next != this.sentinel) {
            this.sentinel.next.unlink();
        }
    }
    
    public void drain() {
        while (this.sentinel.next != this.sentinel) {
            this.sentinel.next.unlink();
        }
    }
}
