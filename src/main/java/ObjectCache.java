/**
 * Least-recently-used cache of AbstractRecords keyed by long. A record sits in table through its
 * LinkedNode links and in order through its ring links; order runs from the least recently used
 * (just after the sentinel) to the most recently used (just before it).
 */
public final class ObjectCache {

	/** A scattered static that WorldComparator frees on unload; nothing else uses it yet. */
	static Object cache;

	/** The most records the cache holds. */
	int capacity;
	/** How many more records fit before put must evict one. */
	int remaining;
	NodeHashTable table;
	LinkedRing order = new LinkedRing();

	/**
	 * An empty cache holding at most capacity records. The table gets the smallest power of two
	 * of buckets that is at least capacity.
	 */
	public ObjectCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int buckets = 1;
		while (buckets < capacity) {
			buckets += buckets;
		}
		this.table = new NodeHashTable(buckets);
	}

	/**
	 * Returns the record stored under key, or null, and makes it the most recently used.
	 */
	public AbstractRecord get(long key) {
		AbstractRecord record = (AbstractRecord) this.table.findNode(key);
		if (record != null) {
			this.order.pushBack(record);
		}
		return record;
	}

	/**
	 * Stores record under key as the most recently used, in place of any record already there.
	 * When the cache is full, the least recently used record is dropped first.
	 */
	public void put(AbstractRecord record, long key) {
		remove(key);
		if (this.remaining == 0) {
			AbstractRecord oldest = this.order.sentinel.next;
			oldest.unlinkNode();
			oldest.unlink();
		} else {
			this.remaining--;
		}
		this.table.putEntry(record, key);
		this.order.pushBack(record);
	}

	/**
	 * Drops the record stored under key, if there is one.
	 */
	public void remove(long key) {
		AbstractRecord record = (AbstractRecord) this.table.findNode(key);
		if (record != null) {
			record.unlinkNode();
			record.unlink();
			this.remaining++;
		}
	}

	/**
	 * Drops every record.
	 */
	public void clear() {
		this.order.clear();
		this.table.clearBuckets();
		this.remaining = this.capacity;
	}
}
