/**
 * Node of client.groupEntries; its key (expiration) holds the group id in its top 16 bits.
 */
class CacheEntry extends LinkedNode {
}
