/*
 * Holds LinkedNode objects in a circular list around a head sentinel. addFirst and addLast take
 * the node out of any list it is in before splicing it next to the head, and iteration goes
 * through NodeListIterator. getFirst and peekFirst return the first node, or null when the list is
 * empty.
 */
import java.util.Iterator;

public class NodeDeque implements Iterable
{
    LinkedNode head;
    
    @Override
    public Iterator iterator() {
        return new NodeListIterator(this);
    }
    
    /**
     * A self-linked head means an empty list.
     */
    public NodeDeque() {
        this.head = new LinkedNode();
        this.head.next = this.head;
        this.head.prev = this.head;
    }
    
    public LinkedNode getFirst() {
        return this.nodeAfter(null);
    }
    
    /**
     * With a null argument returns the first node; with any other node returns that same node, not
     * its successor, and returns null only when it is the head itself.
     */
    LinkedNode nextOf(final LinkedNode node) {
        LinkedNode next;
        if (node == null) {
            next = this.head.next;
        }
        else {
            next = node;
        }
        if (next == this.head) {
            return null;
        }
        return next;
    }
    
    /**
     * Same as nextOf.
     */
    LinkedNode nextOrFirst(final LinkedNode node) {
        LinkedNode next;
        if (node == null) {
            next = this.head.next;
        }
        else {
            next = node;
        }
        if (next == this.head) {
            return null;
        }
        return next;
    }
    
    public Iterator newIterator() {
        return new NodeListIterator(this);
    }
    
    public void addLast(final LinkedNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        node.prev = this.head.prev;
        node.next = this.head;
        node.prev.next = node;
        node.next.prev = node;
    }
    
    public LinkedNode peekFirst() {
        return this.nodeAfter(null);
    }
    
    /**
     * Same as nextOf.
     */
    LinkedNode nodeAfter(final LinkedNode node) {
        LinkedNode next;
        if (node == null) {
            next = this.head.next;
        }
        else {
            next = node;
        }
        if (next == this.head) {
            return null;
        }
        return next;
    }
    
    public void addFirst(final LinkedNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        node.prev = this.head;
        node.next = this.head.next;
        node.prev.next = node;
        node.next.prev = node;
    }
}
