/*
 * Walks every node of a LongHashTable bucket by bucket. bucket holds one past the index of the
 * bucket being walked, so buckets[bucket - 1] is its sentinel; next is the upcoming node in that
 * bucket, or that sentinel once the bucket is used up; last is the node most recently returned,
 * which remove unlinks. The has-methods may advance to a later bucket without consuming a node,
 * and the next-methods advance on their own, so either can be called first.
 */
import java.util.Iterator;

public class LongHashTableIterator implements Iterator
{
    LinkedNode next;
    LongHashTable table;
    int bucket;
    LinkedNode last;
    
    /**
     * While the current bucket still has a node, answers true at once; otherwise moves to the next
     * non-empty bucket and points next at its first node.
     */
    public boolean hasMoreNodes() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            return true;
        }
        while (this.bucket < this.table.bucketCount) {
            // The left side is read before bucket++ takes effect and the right side after, so both
            // refer to the same bucket.
            if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                this.next = this.table.buckets[this.bucket - 1].next;
                return true;
            }
            // Keeps next equal to the current sentinel for an empty bucket, so the test at the top
            // still holds on the following call.
            this.next = this.table.buckets[this.bucket - 1];
        }
        return false;
    }
    
    /**
     * Starting bucket at 1 makes buckets[0] the bucket being walked; the table needs at least one
     * bucket.
     */
    void reset() {
        this.next = this.table.buckets[0].next;
        this.bucket = 1;
        this.last = null;
    }
    
    /**
     * Returns the next node and records it in last; when no later bucket has a node it returns
     * null rather than throwing.
     */
    @Override
    public Object next() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            final LinkedNode next = this.next;
            // next moves ahead before the node is returned, so unlinking that node through remove
            // does not cut the walk.
            this.next = next.next;
            return this.last = next;
        }
        while (this.bucket < this.table.bucketCount) {
            final LinkedNode next2 = this.table.buckets[this.bucket++].next;
            if (next2 != this.table.buckets[this.bucket - 1]) {
                this.next = next2.next;
                return this.last = next2;
            }
        }
        return null;
    }
    
    /**
     * Same as next.
     */
    public Object nextNode() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            final LinkedNode next = this.next;
            this.next = next.next;
            return this.last = next;
        }
        while (this.bucket < this.table.bucketCount) {
            final LinkedNode next2 = this.table.buckets[this.bucket++].next;
            if (next2 != this.table.buckets[this.bucket - 1]) {
                this.next = next2.next;
                return this.last = next2;
            }
        }
        return null;
    }
    
    /**
     * Unlinks the node last returned; calling it twice in a row, or before any node has been
     * returned, throws IllegalStateException.
     */
    @Override
    public void remove() {
        if (this.last == null) {
            throw new IllegalStateException();
        }
        this.last.unlinkNode();
        this.last = null;
    }
    
    public void removeCurrent() {
        if (this.last == null) {
            throw new IllegalStateException();
        }
        this.last.unlinkNode();
        this.last = null;
    }
    
    /**
     * Same as reset.
     */
    void rewind() {
        this.next = this.table.buckets[0].next;
        this.bucket = 1;
        this.last = null;
    }
    
    void restart() {
        this.next = this.table.buckets[0].next;
        this.bucket = 1;
        this.last = null;
    }
    
    public Object nextEntry() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            final LinkedNode next = this.next;
            this.next = next.next;
            return this.last = next;
        }
        while (this.bucket < this.table.bucketCount) {
            final LinkedNode next2 = this.table.buckets[this.bucket++].next;
            if (next2 != this.table.buckets[this.bucket - 1]) {
                this.next = next2.next;
                return this.last = next2;
            }
        }
        return null;
    }
    
    @Override
    public boolean hasNext() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            return true;
        }
        while (this.bucket < this.table.bucketCount) {
            if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                this.next = this.table.buckets[this.bucket - 1].next;
                return true;
            }
            this.next = this.table.buckets[this.bucket - 1];
        }
        return false;
    }
    
    public boolean hasMoreEntries() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            return true;
        }
        while (this.bucket < this.table.bucketCount) {
            if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                this.next = this.table.buckets[this.bucket - 1].next;
                return true;
            }
            this.next = this.table.buckets[this.bucket - 1];
        }
        return false;
    }
    
    void resetCursor() {
        this.next = this.table.buckets[0].next;
        this.bucket = 1;
        this.last = null;
    }
    
    public boolean hasMoreItems() {
        if (this.next != this.table.buckets[this.bucket - 1]) {
            return true;
        }
        while (this.bucket < this.table.bucketCount) {
            if (this.table.buckets[this.bucket++].next != this.table.buckets[this.bucket - 1]) {
                this.next = this.table.buckets[this.bucket - 1].next;
                return true;
            }
            this.next = this.table.buckets[this.bucket - 1];
        }
        return false;
    }
    
    /**
     * Starts at the first bucket with nothing yet to remove.
     */
    LongHashTableIterator(final LongHashTable table) {
        this.last = null;
        this.table = table;
        this.reset();
    }
}
