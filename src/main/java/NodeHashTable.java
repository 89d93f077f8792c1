/**
 * Stores LinkedNode entries in an array of sentinel-headed circular lists, chosen by the low bits
 * of a long key, and records the key in each node's expiration field. putEntry, insertNode and
 * addNode all append at the tail of the key's bucket without checking for an existing key.
 * Duplicates can therefore coexist, and findNode returns the earliest one added. findNode uses
 * cursor while a walk uses iterIndex and iterNext, so a lookup doesn't move a walk in progress. A
 * walk visits buckets in index order and each chain from head to tail.
 */
public final class NodeHashTable {

    /**
     * After findNode, holds the node following the match, or null on a miss.
     */
    LinkedNode cursor;

    LinkedNode[] buckets;

    /**
     * The node after the last one returned, saved before returning so that the caller may unlink
     * the returned node mid-walk.
     */
    LinkedNode iterNext;

    /**
     * One past the bucket currently being walked.
     */
    int iterIndex = 0;

    // used as a mask for the key, so expected to be a power of two
    int bucketCount;

    public LinkedNode startIteration() {
        this.iterIndex = 0;
        return nextEntry();
    }

    public LinkedNode findNode(long key) {
        // Example with 8 buckets: key 21 gives 21 & 7 = 5, and key -3 also lands in bucket 5,
        // since only the low bits are kept.
        LinkedNode sentinel = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
        this.cursor = sentinel.next;
        while (this.cursor != sentinel) {
            if (this.cursor.expiration == key) {
                LinkedNode found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }
            this.cursor = this.cursor.next;
        }
        this.cursor = null;
        return null;
    }

    public LinkedNode nextEntry() {
        // Continue in the current bucket until its sentinel comes back around.
        if (this.iterIndex > 0 && this.iterNext != this.buckets[this.iterIndex - 1]) {
            LinkedNode node = this.iterNext;
            this.iterNext = node.next;
            return node;
        }
        // Otherwise scan forward for the next non-empty bucket, returning null once every bucket
        // has been passed.
        while (this.iterIndex < this.bucketCount) {
            LinkedNode node = this.buckets[this.iterIndex++].next;
            if (node != this.buckets[this.iterIndex - 1]) {
                this.iterNext = node.next;
                return node;
            }
        }
        return null;
    }

    void clearBuckets() {
        for (int i = 0; i < this.bucketCount; i++) {
            LinkedNode sentinel = this.buckets[i];
            // Reads sentinel.next again on each step because unlinking the current node changes
            // it.
            for (LinkedNode node = sentinel.next; node != sentinel; node = sentinel.next) {
                node.unlinkNode();
            }
        }
        this.cursor = null;
        this.iterNext = null;
    }

    public LinkedNode beginIteration() {
        return startIteration();
    }

    /**
     * Tail insertion keeps each bucket in insertion order, which is why findNode finds the oldest
     * duplicate first.
     */
    public void putEntry(LinkedNode node, long key) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        LinkedNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
        node.prev = bucket.prev;
        node.next = bucket;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = key;
    }

    public LinkedNode getNodeFirst(long key) {
        return findNode(key);
    }

    public LinkedNode getNodeLast(long key) {
        return findNode(key);
    }

    public LinkedNode getNodeAlt(long key) {
        return findNode(key);
    }

    public void insertNode(LinkedNode node, long key) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        LinkedNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
        node.prev = bucket.prev;
        node.next = bucket;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = key;
    }

    public void addNode(LinkedNode node, long key) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        LinkedNode bucket = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
        node.prev = bucket.prev;
        node.next = bucket;
        node.prev.next = node;
        node.next.prev = node;
        node.expiration = key;
    }

    void clearAll() {
        for (int i = 0; i < this.bucketCount; i++) {
            LinkedNode sentinel = this.buckets[i];
            for (LinkedNode node = sentinel.next; node != sentinel; node = sentinel.next) {
                node.unlinkNode();
            }
        }
        this.cursor = null;
        this.iterNext = null;
    }

    public LinkedNode resetIteration() {
        return startIteration();
    }

    public LinkedNode rewindIteration() {
        return startIteration();
    }

    public LinkedNode nextEntryB() {
        return nextEntry();
    }

    public LinkedNode restartIteration() {
        return startIteration();
    }

    public LinkedNode nextEntryAlt() {
        return nextEntry();
    }

    public LinkedNode nextEntryC() {
        return nextEntry();
    }

    public LinkedNode nextNode() {
        return nextEntry();
    }

    /**
     * Each bucket starts as a sentinel linked to itself, which is an empty chain.
     */
    public NodeHashTable(int size) {
        this.bucketCount = size;
        this.buckets = new LinkedNode[size];
        for (int i = 0; i < size; i++) {
            LinkedNode sentinel = this.buckets[i] = new LinkedNode();
            sentinel.next = sentinel;
            sentinel.prev = sentinel;
        }
    }
}
