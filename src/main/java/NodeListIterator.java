import java.util.Iterator;

/**
 * Walks a NodeDeque from the node after its head sentinel to the one before it.
 */
public class NodeListIterator implements Iterator
{
    NodeDeque deque;
    // the node next() returns; the head sentinel once the walk is over
    LinkedNode next;
    
    /**
     * Starts at the first node of deque.
     */
    NodeListIterator(final NodeDeque deque) {
        this.deque = deque;
        this.next = deque.head.next;
    }
    
    @Override
    public boolean hasNext() {
        return this.next != this.deque.head;
    }
    
    /**
     * Running out yields null rather than NoSuchElementException.
     */
    @Override
    public Object next() {
        final LinkedNode node = this.next;
        if (node == this.deque.head) {
            return null;
        }
        this.next = node.next;
        return node;
    }
}
