// circular doubly linked list headed by a sentinel node
public class LinkedNodeList {

    /**
     * Walk position used by first, last, next and previous: the node the next step returns, set to
     * null once a walk reaches the sentinel. Start each walk with first or last.
     */
    LinkedNode cursor;

    /**
     * Holds no data. Every walk and removal stops when it comes back around to this node.
     */
    public LinkedNode sentinel = new LinkedNode();

    /**
     * Returns null when empty; the cursor is left as it is.
     */
    public LinkedNode takeFirst() {
        LinkedNode node = this.sentinel.next;
        if (node == this.sentinel) {
            return null;
        }
        node.unlinkNode();
        return node;
    }

    /**
     * Unlinks nodes one at a time from the head, so each one goes through unlinkNode, then clears
     * the cursor.
     */
    public void clearList() {
        while (true) {
            LinkedNode node = this.sentinel.next;
            if (node == this.sentinel) {
                this.cursor = null;
                return;
            }
            node.unlinkNode();
        }
    }

    public LinkedNode popLast() {
        LinkedNode node = this.sentinel.prev;
        if (node == this.sentinel) {
            return null;
        }
        node.unlinkNode();
        return node;
    }

    /**
     * A node that is already linked (prev non-null) is unlinked first, so it can be moved here
     * from another list. Its own links are set before its neighbours are pointed at it.
     */
    public void addFirst(LinkedNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        node.prev = this.sentinel;
        node.next = this.sentinel.next;
        node.prev.next = node;
        node.next.prev = node;
    }

    public LinkedNode first() {
        LinkedNode node = this.sentinel.next;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        // The cursor moves past the returned node, so the caller may unlink that node and keep
        // walking.
        this.cursor = node.next;
        return node;
    }

    public LinkedNode pollFirst() {
        return takeFirst();
    }

    public LinkedNode previous() {
        LinkedNode node = this.cursor;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        // After last, repeated calls return nodes from tail to head and then null at the sentinel.
        this.cursor = node.prev;
        return node;
    }

    public void clearNodes() {
        clearList();
    }

    public LinkedNode last() {
        LinkedNode node = this.sentinel.prev;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        this.cursor = node.prev;
        return node;
    }

    public LinkedNode next() {
        LinkedNode node = this.cursor;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        this.cursor = node.next;
        return node;
    }

    public LinkedNode prevCursor() {
        return previous();
    }

    public void addLast(LinkedNode node) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Like last, this moves the cursor, so it changes walk state; peekFirst does the same through
     * first.
     */
    public LinkedNode peekLast() {
        return last();
    }

    public void clearItems() {
        clearList();
    }

    public void clearAllNodes() {
        clearList();
    }

    /** Adds a node at the tail: the same as addLast. */
    public void add(LinkedNode node) {
        addLast(node);
    }

    public void pushBack(LinkedNode node) {
        addLast(node);
    }

    /**
     * The sentinel linked to itself is the empty list.
     */
    public LinkedNodeList() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public LinkedNode getFirst() {
        return first();
    }

    public void pushFront(LinkedNode node) {
        addFirst(node);
    }

    public void linkFront(LinkedNode node) {
        addFirst(node);
    }

    /**
     * Links node just before target in whatever list target belongs to; with a list's sentinel as
     * target, this appends to that list.
     */
    public static void insertBefore(LinkedNode node, LinkedNode target) {
        if (node.prev != null) {
            node.unlinkNode();
        }
        node.prev = target.prev;
        node.next = target;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void clearRemaining() {
        clearList();
    }

    public static void linkBefore(LinkedNode node, LinkedNode target) {
        insertBefore(node, target);
    }

    public void addTail(LinkedNode node) {
        addLast(node);
    }

    public LinkedNode popFirst() {
        return takeFirst();
    }

    public static void linkBeforeAlt(LinkedNode node, LinkedNode target) {
        insertBefore(node, target);
    }

    public LinkedNode pollLast() {
        return popLast();
    }

    public LinkedNode takeLast() {
        return popLast();
    }

    public LinkedNode peekFirst() {
        return first();
    }

    public LinkedNode startAtHead() {
        return first();
    }

    public void appendNode(LinkedNode node) {
        addLast(node);
    }

    public static void insertBeforeNode(LinkedNode node, LinkedNode target) {
        insertBefore(node, target);
    }

    public LinkedNode nextCursor() {
        return next();
    }

    public LinkedNode currentNext() {
        return next();
    }

    public LinkedNode nextCursorAlt() {
        return next();
    }

    public LinkedNode currentPrev() {
        return previous();
    }

    public LinkedNode currentPrevAlt() {
        return previous();
    }

    public static void linkAt(LinkedNode node, LinkedNode target) {
        insertBefore(node, target);
    }
}
