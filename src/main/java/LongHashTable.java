/*
 * Hashes nodes by a long key into circular bucket lists, each headed by a sentinel, and stores the
 * key in the node's expiration field. The bucket is key & (bucketCount - 1), which reaches every
 * bucket only when bucketCount is a power of two: with 32 buckets, key 70 lands in bucket 6.
 * Lookups walk one bucket and leave cursor just past the match, or null on a miss; inserts append
 * at the bucket's tail without checking for an existing key.
 */
import java.util.Iterator;

public final class LongHashTable implements Iterable
{
    // each bucket is the sentinel head of a circular list
    LinkedNode[] buckets;
    int bucketCount;
    /**
     * Set by each lookup to the node after the match, or null when the lookup missed; clear also
     * resets it.
     */
    LinkedNode cursor;
    
    /**
     * When several nodes share a key, the earliest inserted one is returned, since inserts go to
     * the tail.
     */
    public LinkedNode get(final long n) {
        final LinkedNode head = this.buckets[(int)(n & (long)(this.bucketCount - 1))];
        for (this.cursor = head.next; this.cursor != head; this.cursor = this.cursor.next) {
            if (this.cursor.expiration == n) {
                final LinkedNode cursor = this.cursor;
                this.cursor = this.cursor.next;
                return cursor;
            }
        }
        return this.cursor = null;
    }
    
    /**
     * Same as get.
     */
    public LinkedNode find(final long n) {
        final LinkedNode head = this.buckets[(int)(n & (long)(this.bucketCount - 1))];
        for (this.cursor = head.next; this.cursor != head; this.cursor = this.cursor.next) {
            if (this.cursor.expiration == n) {
                final LinkedNode cursor = this.cursor;
                this.cursor = this.cursor.next;
                return cursor;
            }
        }
        return this.cursor = null;
    }
    
    /**
     * Removes the node from any list it is in, then links it before the sentinel, at the bucket's
     * tail; a node already stored under the same key stays in place.
     */
    public void put(final LinkedNode node, final long n) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        final LinkedNode head = this.buckets[(int)(n & (long)(this.bucketCount - 1))];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = n;
    }
    
    /**
     * Unlinks nodes one at a time so each ends with a null prev and can be inserted again.
     */
    public void clear() {
        for (int i = 0; i < this.bucketCount; ++i) {
            final LinkedNode head = this.buckets[i];
            while (true) {
                final LinkedNode next = head.next;
                if (next == head) {
                    break;
                }
                next.unlinkNode();
            }
        }
        this.cursor = null;
    }
    
    public void clearAll() {
        for (int i = 0; i < this.bucketCount; ++i) {
            final LinkedNode head = this.buckets[i];
            while (true) {
                final LinkedNode next = head.next;
                if (next == head) {
                    break;
                }
                next.unlinkNode();
            }
        }
        this.cursor = null;
    }
    
    @Override
    public Iterator iterator() {
        return new LongHashTableIterator(this);
    }
    
    /**
     * Same as put.
     */
    public void putLast(final LinkedNode node, final long n) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        final LinkedNode head = this.buckets[(int)(n & (long)(this.bucketCount - 1))];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = n;
    }
    
    /**
     * Like put, this also appends at the bucket's tail.
     */
    public void putFirst(final LinkedNode node, final long n) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        final LinkedNode head = this.buckets[(int)(n & (long)(this.bucketCount - 1))];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = n;
    }
    
    /**
     * Every bucket gets its own self-linked sentinel, so an empty bucket is one whose sentinel
     * points to itself.
     */
    public LongHashTable(final int bucketCount) {
        this.bucketCount = bucketCount;
        this.buckets = new LinkedNode[bucketCount];
        for (int i = 0; i < bucketCount; ++i) {
            final LinkedNode buckets = new LinkedNode();
            this.buckets[i] = buckets;
            buckets.next = buckets;
            buckets.prev = buckets;
        }
    }
    
    public Iterator newIterator() {
        return new LongHashTableIterator(this);
    }
}
